/*
 * Converts the store-detail request's result into one Resourse on the given LiveData: success with
 * the Store body for codes 200–299, and an error with null data for other codes or transport
 * failures. The failure's cause reaches only the log, never the observer.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.model.Store
import com.dradezo.charsoo.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetStoreCallback(private val result: MutableLiveData<Resourse<Store>>) : Callback<Store>{
    override fun onFailure(call: Call<Store>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(call: Call<Store>, response: Response<Store>) {
        if (response.isSuccessful){
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        }
        else{
            result.value = Resourse.error("error mide",null)
            Log.d("tag", response.body().toString())

        }

        // Runs after both branches, so a successful body appears twice in the log.
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
