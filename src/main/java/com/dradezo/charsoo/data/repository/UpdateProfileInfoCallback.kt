package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.remote.Resourse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Turns the reply to a Void profile-update call into a Resourse on the given LiveData. Every log
 * it writes uses one tag, so its output can be filtered apart from the other callbacks.
 */
class UpdateProfileInfoCallback(private val result:MutableLiveData<Resourse<Void>>): Callback<Void> {

    /**
     * Runs without any HTTP response, posting the fixed message and logging the cause.
     */
    override fun onFailure(call: Call<Void>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag updateprofpic",t.toString())
    }

    /**
     * With a Void call, both branches log null for the body. Only the status code logged at the
     * end tells a 200 apart from a 400.
     */
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if(response.isSuccessful){
            result.value=Resourse.success(response.body())
            Log.d("tag updateprofpic", response.body().toString())
        }else{
            result.value=Resourse.error("error mide",null)
            Log.d("tag updateprofpic", response.body().toString())

        }
        Log.d("TAG updateprofpic", response.body().toString())
        Log.d("TAG updateprofpic",response.code().toString())
    }
}
