/*
 * Delivers the last-order request's outcome to the caller's LiveData as a Resourse. On a 2xx
 * status it posts success with the parsed Order, on any other status an error with null data, and
 * on a transport failure the fixed message.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.model.Order
import com.dradezo.charsoo.data.remote.Resourse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetLastOrderCallback(private val result: MutableLiveData<Resourse<Order>>) :
    Callback<Order> {
    override fun onFailure(call: Call<Order>, t: Throwable) {

        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())

    }

    override fun onResponse(call: Call<Order>, response: Response<Order>) {
        if (response.isSuccessful) {

            result.value = Resourse.success(response.body())
            Log.d("tag", "${response.body()}")

        } else {
            result.value = Resourse.error("error mide", null)
            Log.d("tag", "${response.body()}")

        }


        // Logged after either branch. On non-2xx replies body() is null, so this prints null.
        Log.d("tag", "${response.body()}")

        Log.d("TAG", "${response.code()}")

    }

}
