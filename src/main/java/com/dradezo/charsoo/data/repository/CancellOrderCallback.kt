/*
 * Maps the result of a bodiless Retrofit call to a Resourse on the given LiveData. It gives an
 * error for a network failure or a non-2xx status and a success otherwise.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CancellOrderCallback(private val result: MutableLiveData<Resourse<Void>>) : Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    /**
     * isSuccessful covers codes 200 to 299, so a 400 or 500 reply lands in the error branch even
     * though the server answered.
     */
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        } else {
            // The server's error body is not read, so observers receive only the fixed message.
            result.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
        }
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }

}
