/*
 * Reports a Retrofit call with a Void body as a Resourse on the given LiveData. Success and error
 * carry no data, so observers can only tell whether the request was accepted.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.remote.Resourse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SaveAddressCallback(private val result:MutableLiveData<Resourse<Void>> ): Callback<Void> {

    /**
     * Posts the fixed message and logs the Throwable for a call that produced no HTTP response.
     */
    override fun onFailure(call: Call<Void>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag",t.toString())
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if(response.isSuccessful){
            result.value=Resourse.success(response.body())
            // Retrofit yields a null body for Void, and calling toString on a nullable in Kotlin
            // gives the text null, so every body log here prints that.
            Log.d("tag", response.body().toString())
        }else{
            result.value=Resourse.error("error mide",null)
            Log.d("tag", response.body().toString())

        }
            Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
