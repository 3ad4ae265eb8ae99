/*
 * Publishes the store-by-location request's outcome as a Resourse on the caller's LiveData. A 2xx
 * status posts success with the parsed Store. Any other status posts an error with null data, and
 * a connection or parse failure posts the fixed message. Status codes are logged for each reply.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.model.Store
import com.dradezo.charsoo.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetStoreByLocationCallback(private val result: MutableLiveData<Resourse<Store>>) : Callback<Store>{
    override fun onFailure(call: Call<Store>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(call: Call<Store>, response: Response<Store>) {
        if (response.isSuccessful){
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        }
        else{
            // body() is always null on this path for a non-2xx reply, so the log line shows null.
            result.value = Resourse.error("error mide",null)
            Log.d("tag", response.body().toString())

        }

        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
