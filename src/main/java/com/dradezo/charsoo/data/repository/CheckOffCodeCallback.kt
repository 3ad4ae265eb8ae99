/*
 * Delivers the outcome of a Retrofit call that returns a ResponseMessage as a Resourse on a
 * LiveData. Network failures and non-2xx replies give an error with null data, and 2xx replies
 * give a success holding the body.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.model.ResponseMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckOffCodeCallback(
    private val result: MutableLiveData<Resourse<ResponseMessage>>
) : Callback<ResponseMessage> {

    override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    /**
     * A 2xx reply with an empty body, such as 204, still counts as success, with null data.
     */
    override fun onResponse(call: Call<ResponseMessage>, response: Response<ResponseMessage>) {
        if (response.isSuccessful) {
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        } else {
            result.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
        }
        // Runs after either branch, so the body and the status code are logged for every reply
        // that arrives.
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }

}
