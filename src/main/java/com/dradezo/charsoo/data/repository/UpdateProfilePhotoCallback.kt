package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.remote.Resourse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts a Resourse to the constructor's LiveData when a Void profile-photo request finishes.
 * Observers receive success with null data, or an error with null data and a fixed message.
 */
class UpdateProfilePhotoCallback(private val result: MutableLiveData<Resourse<Void>>) : Callback<Void> {
    /**
     * Called for I/O or conversion failures, where no status code exists.
     */
    override fun onFailure(call: Call<Void>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag",t.toString())
    }

    /**
     * Success is a status of 200 to 299. The body, logged three times across the branches and the
     * trailing lines, is always null because the call type is Void.
     */
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if(response.isSuccessful){
            result.value=Resourse.success(response.body())
            Log.d("tag", response.body().toString())

        }else{
            result.value=Resourse.error("error mide",null)
            Log.d("tag", response.body().toString())

        }
        Log.d("tag", response.body().toString())
        Log.d("TAG",response.code().toString())

    }
}
