/*
 * Turns the outcome of a Retrofit call returning a ResponseMessage into a Resourse set on the
 * caller's MutableLiveData, so observers get either success with the body or an error with a fixed
 * message and null data.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.model.ResponseMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RateOrderCallback(private val result: MutableLiveData<Resourse<ResponseMessage>>) :
    Callback<ResponseMessage> {
    /**
     * This runs on a network or conversion failure, when no HTTP response exists.
     */
    override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(
        call: Call<ResponseMessage>,
        response: Response<ResponseMessage>
    ) {
        // Only 2xx codes count as success, and the body may still be null.
        if (response.isSuccessful){
            // Setting value directly requires the main thread, where Retrofit's enqueue delivers
            // callbacks on Android.
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        }
        else{
            // For non-2xx codes, body() is null and the error body is never read.
            result.value = Resourse.error("error mide",null)
            Log.d("tag", response.body().toString())

        }

        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
