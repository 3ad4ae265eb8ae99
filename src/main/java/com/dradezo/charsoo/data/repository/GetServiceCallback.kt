/*
 * Wraps the single-service request's result in a Resourse on the supplied LiveData: success with
 * the parsed Service on a 2xx status, and an error with null data on any other status or on
 * failure. Both outcomes, and the status code, go to the debug log.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.model.Service
import com.dradezo.charsoo.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetServiceCallback(private val result: MutableLiveData<Resourse<Service>>) : Callback<Service>{
    override fun onFailure(call: Call<Service>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(call: Call<Service>, response: Response<Service>) {
        if (response.isSuccessful){
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        }
        else{
            // The server's error body is left unread in errorBody(), so observers get only this
            // text.
            result.value = Resourse.error("error mide",null)
            Log.d("tag", response.body().toString())

        }

        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
