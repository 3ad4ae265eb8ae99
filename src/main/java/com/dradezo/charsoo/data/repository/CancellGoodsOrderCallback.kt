/*
 * Reports the outcome of a Retrofit call that has no response body onto a LiveData as a Resourse.
 * Transport failures and non-2xx codes become an error, and every other reply becomes a success.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CancellGoodsOrderCallback(private val result: MutableLiveData<Resourse<Void>>) :
    Callback<Void> {

    /**
     * LiveData's value setter must run on the main thread, which is where Retrofit on Android
     * delivers enqueue callbacks.
     */
    override fun onFailure(call: Call<Void>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            // Retrofit's built-in Void converter yields null, so this success carries null data
            // and only its state matters.
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        } else {
            result.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
        }
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }

}
