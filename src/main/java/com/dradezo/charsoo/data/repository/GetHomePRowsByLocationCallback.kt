/*
 * Turns the location-filtered home-rows call into a Resourse for the given LiveData. Retrofit
 * invokes exactly one of the two methods per call, so observers get one terminal value: success
 * with the body for a 2xx status, or an error with null data.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.model.HomePRows
import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.model.DataResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetHomePRowsByLocationCallback(private val result: MutableLiveData<Resourse<DataResponse<HomePRows>>>) :
    Callback<DataResponse<HomePRows>> {

    override fun onFailure(call: Call<DataResponse<HomePRows>>, t: Throwable) {

        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد",null)
        Log.d("SERVER", t.toString())

    }

    override fun onResponse(
        call: Call<DataResponse<HomePRows>>,
        response: Response<DataResponse<HomePRows>>
    ) {
        if (response.isSuccessful) {

            // An empty 2xx body yields success(null), so observers must handle null data in the
            // success state too.
            result.value = Resourse.success(response.body())

        } else {

            result.value = Resourse.error("server problem",null)

        }

        Log.d("Server Connection", "${response.code()}")
    }

}
