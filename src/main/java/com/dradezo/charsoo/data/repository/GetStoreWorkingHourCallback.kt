/*
 * Delivers a store's working hours, parsed as WrkngHour, to the caller's LiveData. A 2xx reply
 * gives success with the body, which may be null when the reply is empty. Any other status gives
 * an error with null data, and onFailure gives the fixed message.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.model.WrkngHour
import com.dradezo.charsoo.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetStoreWorkingHourCallback(private val result: MutableLiveData<Resourse<WrkngHour>>) : Callback<WrkngHour>{

    override fun onFailure(call: Call<WrkngHour>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(call: Call<WrkngHour>, response: Response<WrkngHour>) {
        if (response.isSuccessful){
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        }
        else{
            result.value = Resourse.error("error mide",null)
            Log.d("tag", response.body().toString())

        }

        // Logged whatever the outcome; toString on a null body yields "null" instead of throwing.
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
