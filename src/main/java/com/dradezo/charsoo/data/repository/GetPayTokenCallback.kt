/*
 * Publishes the result of the payment-token request, parsed as VerifyCode, on the caller's
 * LiveData. A 2xx status yields success with that body. Other statuses yield an error with null
 * data, and connection or parse failures yield the fixed message with the cause only in the log.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.model.VerifyCode
import com.dradezo.charsoo.data.remote.Resourse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetPayTokenCallback(private val result: MutableLiveData<Resourse<VerifyCode>>) :
    Callback<VerifyCode> {
    override fun onFailure(call: Call<VerifyCode>, t: Throwable) {

        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())

    }

    override fun onResponse(call: Call<VerifyCode>, response: Response<VerifyCode>) {

        if (response.isSuccessful) {

            // A 2xx reply without a body yields success(null), so observers must allow for null
            // data.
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
