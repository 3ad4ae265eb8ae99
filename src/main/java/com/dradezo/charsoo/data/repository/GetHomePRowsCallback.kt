/*
 * Feeds the home-rows request's result into the caller's LiveData: success carrying the parsed
 * body when the status is 2xx, and an error with null data otherwise. It also logs the status code
 * of every reply that arrives.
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

internal class GetHomePRowsCallback(private val result: MutableLiveData<Resourse<DataResponse<HomePRows>>>) :
    Callback<DataResponse<HomePRows>> {

    override fun onFailure(call: Call<DataResponse<HomePRows>>, t: Throwable) {

        // Network errors, timeouts and bodies the converter cannot parse all end up here, and
        // observers see only the fixed message, never the cause.
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد",null)
        Log.d("SERVER", t.toString())

    }

    override fun onResponse(
        call: Call<DataResponse<HomePRows>>,
        response: Response<DataResponse<HomePRows>>
    ) {
        if (response.isSuccessful) {

            result.value = Resourse.success(response.body())

        } else {

            result.value = Resourse.error("server problem",null)

        }

        Log.d("Server Connection", "${response.code()}")
    }

}
