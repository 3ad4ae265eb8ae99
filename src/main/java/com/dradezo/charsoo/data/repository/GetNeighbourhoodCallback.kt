/*
 * Posts the reverse-address lookup's result to the caller's LiveData as one Resourse. A 2xx status
 * gives success with the parsed ReverseAddress. Any other status or a failed connection gives an
 * error with null data. The body and code are logged on every reply.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.model.ReverseAddress
import com.dradezo.charsoo.data.remote.Resourse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetNeighbourhoodCallback(private val result: MutableLiveData<Resourse<ReverseAddress>>) :
    Callback<ReverseAddress> {

    override fun onFailure(call: Call<ReverseAddress>, t: Throwable) {

        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())

    }

    override fun onResponse(call: Call<ReverseAddress>, response: Response<ReverseAddress>) {
        if (response.isSuccessful) {

            // A 2xx reply without a body still produces success with null data, which observers
            // must allow for.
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
