/*
 * Reports a Void Retrofit call as a Resourse on the supplied LiveData. On rejection it passes the
 * HTTP reason phrase through to observers instead of a fixed text.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.remote.Resourse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendCallback(private val result: MutableLiveData<Resourse<Void>>) : Callback<Void> {

    override fun onFailure(call: Call<Void>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("TAG", t.toString())
    }

    /**
     * Success carries a null body, because the call type is Void.
     */
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if(response.isSuccessful){
           result.value=Resourse.success(response.body())
        }else{
           // The message is the status line's reason text, such as Not Found for a 404, and it can
           // be empty if the server sends none.
           result.value=Resourse.error(response.message(),null)
        }
        Log.d("TAG",response.code().toString())
    }
}
