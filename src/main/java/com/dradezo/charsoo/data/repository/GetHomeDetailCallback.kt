/*
 * Publishes the home-detail request's outcome as one Resourse on the given LiveData: success with
 * the body on a 2xx status, otherwise an error with null data. A failure's Throwable is logged
 * under the SERVER tag.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.model.HomeDetail
import com.dradezo.charsoo.data.remote.Resourse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetHomeDetailCallback(private val result: MutableLiveData<Resourse<HomeDetail>>) :
    Callback<HomeDetail> {

    override fun onFailure(call: Call<HomeDetail>, t: Throwable) {

        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد",null)

        Log.d("SERVER", t.toString())
    }

    override fun onResponse(call: Call<HomeDetail>, response: Response<HomeDetail>) {
        if (response.isSuccessful) {

            result.value = Resourse.success(response.body())

        } else {

            result.value = Resourse.error("server problem",null)

        }

        // Reached only when a reply arrived, so every HTTP status, successful or not, is logged
        // here.
        Log.d("Server Connection", "${response.code()}")
    }

}
