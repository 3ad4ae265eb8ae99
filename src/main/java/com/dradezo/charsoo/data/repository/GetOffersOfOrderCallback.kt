/*
 * Receives the offer list for an order and publishes it on the caller's LiveData. The wrapped body
 * goes out as success when the status is 2xx. Otherwise an error with null data goes out, and a
 * failure's Throwable is only logged. One Resourse is set per call, from the main thread through
 * Clients' executor.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.model.Offer
import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.model.DataResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetOffersOfOrderCallback(private val result: MutableLiveData<Resourse<DataResponse<Offer>>>) :
    Callback<DataResponse<Offer>> {

    override fun onFailure(call: Call<DataResponse<Offer>>, t: Throwable) {

        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())

    }

    override fun onResponse(call: Call<DataResponse<Offer>>, response: Response<DataResponse<Offer>>) {

        if (response.isSuccessful) {

            result.value = Resourse.success(response.body())
            Log.d("tag", "${response.body()}")

        } else {
            // The server's error payload stays in errorBody(), which this callback never reads.
            result.value = Resourse.error("error mide", null)
            Log.d("tag", "${response.body()}")

        }


        Log.d("tag", "${response.body()}")

        Log.d("TAG", "${response.code()}")
    }

}
