/*
 * Handles the reply of a request whose response is a DataResponse of Address and posts it as one
 * Resourse on the caller's LiveData. A 2xx status gives success with the body, and any other
 * status gives an error with null data. A failure gives the fixed message, with its cause only
 * logged.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.model.Address
import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetdeletedCallback(private val result: MutableLiveData<Resourse<DataResponse<Address>>>) : Callback<DataResponse<Address>>{
    override fun onFailure(call: Call<DataResponse<Address>>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(
        call: Call<DataResponse<Address>>,
        response: Response<DataResponse<Address>>
    ) {
        if (response.isSuccessful){
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        }
        else{
            // For non-2xx replies the server's explanation stays in errorBody(), unread here.
            result.value = Resourse.error("error mide",null)
            Log.d("tag", response.body().toString())

        }

        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
