/*
 * Reports the outcome of a Retrofit call for category rows near a location as a single Resourse on
 * the caller's LiveData. A 2xx status gives success with the parsed body. Any other status, or a
 * transport failure, gives an error with null data. Assigning value needs the main thread, which
 * the Clients callback executor supplies.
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

internal class GetCategoriesByLocationCallback(private val result: MutableLiveData<Resourse<DataResponse<HomePRowItems>>>) :
    Callback<DataResponse<HomePRowItems>> {

    override fun onFailure(call: Call<DataResponse<HomePRowItems>>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(call: Call<DataResponse<HomePRowItems>>, response: Response<DataResponse<HomePRowItems>>) {

        if (response.isSuccessful) {

            // A 2xx reply without a body, such as 204, still counts as success but carries null
            // data.
            result.value = Resourse.success(response.body())
            Log.d("tag", "${response.body()}")

        } else {
            result.value = Resourse.error("error mide", null)
            Log.d("tag", "${response.body()}")

        }


        Log.d("tag", "${response.body()}")

        Log.d("TAG", "${response.code()}")
    }

}
