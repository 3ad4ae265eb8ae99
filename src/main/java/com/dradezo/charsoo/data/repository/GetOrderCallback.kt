/*
 * Converts the single-order request's outcome into a Resourse on the supplied LiveData: success
 * with the Order for a 2xx status, and an error with null data for other statuses or transport
 * failures. The body and status code are logged afterward.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.model.Order
import com.dradezo.charsoo.data.remote.Resourse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetOrderCallback(private val result: MutableLiveData<Resourse<Order>>) : Callback<Order> {

    override fun onFailure(call: Call<Order>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(call: Call<Order>,response: Response<Order>) {

        if (response.isSuccessful) {

            result.value = Resourse.success(response.body())
            Log.d("tag", "${response.body()}")

        } else {
            // Observers cannot tell a 404 from a 500, because only the fixed text is passed on.
            result.value = Resourse.error("error mide", null)
            Log.d("tag", "${response.body()}")

        }


        Log.d("tag", "${response.body()}")

        Log.d("TAG", "${response.code()}")
    }

}
