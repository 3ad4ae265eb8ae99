/*
 * Reports the personal-profile request's outcome on a LiveData that, unlike in most of these
 * callbacks, is exposed as a public property. Success with the Personal body follows a 2xx status,
 * and an error with null data follows anything else or a failure.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.model.Personal
import com.dradezo.charsoo.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetPersonalProfileCallback(val result: MutableLiveData<Resourse<Personal>>) : Callback<Personal> {
    override fun onFailure(call: Call<Personal>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(call: Call<Personal>, response: Response<Personal>) {
        if (response.isSuccessful){
            result.value = Resourse.success(response.body())
            // Kotlin's toString on a null receiver returns "null", so these log calls never throw
            // when body() is null.
            Log.d("tag", response.body().toString())
        }
        else{
            result.value = Resourse.error("error mide",null)
            Log.d("tag", response.body().toString())

        }

        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
