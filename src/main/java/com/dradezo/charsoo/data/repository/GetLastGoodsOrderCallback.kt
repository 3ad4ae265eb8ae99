/*
 * Wraps the latest-goods-order request's result in a Resourse for the supplied LiveData. The
 * choice rests on isSuccessful alone: 2xx gives success with the body, anything else gives an
 * error with null data. The body and status code are logged for each reply.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.model.GoodsOrder
import com.dradezo.charsoo.data.remote.Resourse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetLastGoodsOrderCallback(private val result: MutableLiveData<Resourse<GoodsOrder>>) :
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
            // A 404 or 500, for example, lands here; the status code only reaches the log below,
            // not the Resourse.
            result.value = Resourse.error("error mide", null)
            Log.d("tag", "${response.body()}")

        }


        Log.d("tag", "${response.body()}")

        Log.d("TAG", "${response.code()}")
    }

}
