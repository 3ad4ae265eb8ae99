/*
 * Sets the profile request's outcome on the caller's LiveData. A 2xx status gives success with the
 * parsed Profile. Any other status gives an error with null data. A transport or parsing failure
 * gives the fixed message. Every reply's body and status code are logged.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.model.Profile
import com.dradezo.charsoo.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetProfileInfoCallback(val result: MutableLiveData<Resourse<Profile>>) : Callback<Profile> {
    override fun onFailure(call: Call<Profile>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(call: Call<Profile>, response: Response<Profile>) {
        if (response.isSuccessful){
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        }
        else{
            // Any non-2xx status, 401 included, ends here with nothing distinguishing it.
            result.value = Resourse.error("error mide",null)
            Log.d("tag", response.body().toString())

        }

        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
