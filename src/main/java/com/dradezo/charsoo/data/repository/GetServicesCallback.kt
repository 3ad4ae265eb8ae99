/*
 * Publishes the list of service items, wrapped in DataResponse, on the caller's LiveData. Retrofit
 * calls exactly one method per request, so one Resourse is set: success with the body when the
 * status is 2xx, otherwise an error with null data. Assigning value requires the main thread,
 * which Clients' executor ensures.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.model.HomePRowItems
import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetServicesCallback(private val result: MutableLiveData<Resourse<DataResponse<HomePRowItems>>>) : Callback<DataResponse<HomePRowItems>>{
    override fun onFailure(call: Call<DataResponse<HomePRowItems>>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(call: Call<DataResponse<HomePRowItems>>, response: Response<DataResponse<HomePRowItems>>) {
        if (response.isSuccessful){
            // An empty 2xx body still counts as success, with null data.
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        }
        else{
            result.value = Resourse.error("error mide",null)
            Log.d("tag", response.body().toString())

        }

        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
