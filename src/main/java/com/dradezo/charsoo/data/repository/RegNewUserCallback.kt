/*
 * Turns the result of a Retrofit call that returns a VerifyCode into a Resourse placed on the
 * LiveData passed to the constructor. Observers of that LiveData receive either success carrying
 * the parsed body or an error with a fixed message and no data.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.model.VerifyCode
import com.dradezo.charsoo.data.remote.Resourse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegNewUserCallback(private val result: MutableLiveData<Resourse<VerifyCode>>) : Callback<VerifyCode> {

    /**
     * Runs when no HTTP response arrived, for example on a network or parsing fault, so there is
     * no status code to log here.
     */
    override fun onFailure(call: Call<VerifyCode>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
    }

    /**
     * Any status from 200 to 299 counts as success, even if the body is null. Other codes, such as
     * 404, post an error with null data, and the code is logged after either branch.
     */
    override fun onResponse(call: Call<VerifyCode>, response: Response<VerifyCode>) {
        if(response.isSuccessful) {
            result.value = Resourse.success(response.body())
        }
        else{
            result.value = Resourse.error("server problem", null)
        }
        Log.d("Server Connection", response.code().toString())
    }
}
