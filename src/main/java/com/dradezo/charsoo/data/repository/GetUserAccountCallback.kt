/*
 * Reports the user-account request on the supplied LiveData: success with the parsed UserAccount
 * for a 2xx status, and an error with null data for any other status or a transport failure.
 * Replies are logged with their body and code, and the failure's Throwable is logged too.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.model.UserAccount
import com.dradezo.charsoo.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetUserAccountCallback(private val result: MutableLiveData<Resourse<UserAccount>>): Callback<UserAccount> {
    override fun onFailure(call: Call<UserAccount>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(call: Call<UserAccount>, response: Response<UserAccount>) {
        if (response.isSuccessful){
            // A 2xx reply without a body gives success(null), so observers must check data for
            // null.
            result.value = Resourse.success(response.body())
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
