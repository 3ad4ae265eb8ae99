package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.remote.Resourse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Converts the completion of a Void image-upload call into a Resourse on the given LiveData. It
 * logs the body, the status code and the error body after each response.
 */
class UploadGoImageCallback(private val result:MutableLiveData<Resourse<Void>> ) : Callback<Void> {

    /**
     * No response was received, so only the Throwable can be logged.
     */
    override fun onFailure(call: Call<Void>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag",t.toString())
    }

    /**
     * For a 2xx code the errorBody log at the end prints null. For other codes the body logs print
     * null instead.
     */
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if(response.isSuccessful){
            result.value = Resourse.success(response.body())
            Log.d("tag",response.body().toString())
        }else{
            result.value=Resourse.error("error mide",null)
            Log.d("tag",response.body().toString())
        }
        Log.d("tag",response.body().toString())
        Log.d("TAG",response.code().toString())
        // The call prints the ResponseBody object itself, not the text the server sent.
        Log.d("TAG",response.errorBody().toString())


    }
}
