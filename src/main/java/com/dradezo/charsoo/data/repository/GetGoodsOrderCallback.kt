/*
 * Sends the goods-order request's result to the caller's LiveData as one Resourse. isSuccessful,
 * true only for codes 200–299, decides between success with the body and error with null data.
 * Each step is written to the debug log.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.model.GoodsOrder
import com.dradezo.charsoo.data.remote.Resourse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetGoodsOrderCallback(private val result: MutableLiveData<Resourse<GoodsOrder>>) :
    Callback<GoodsOrder> {

    override fun onFailure(call: Call<GoodsOrder>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(call: Call<GoodsOrder>, response: Response<GoodsOrder>) {

        if (response.isSuccessful) {

            result.value = Resourse.success(response.body())
            Log.d("tag", "${response.body()}")

        } else {
            result.value = Resourse.error("error mide", null)
            Log.d("tag", "${response.body()}")

        }


        // This runs after either branch. For a non-2xx reply, Retrofit leaves body() null and
        // keeps the server's text in errorBody(), which is never read here.
        Log.d("tag", "${response.body()}")

        Log.d("TAG", "${response.code()}")
    }

}
