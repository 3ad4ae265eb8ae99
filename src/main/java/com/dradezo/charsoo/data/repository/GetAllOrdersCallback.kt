/*
 * Reports the result of a Retrofit call for a DataResponse of Order onto a LiveData as a Resourse.
 * Transport failures and non-2xx replies give an error with null data, and 2xx replies give a
 * success that wraps the body.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.model.Order
import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetAllOrdersCallback(private val result: MutableLiveData<Resourse<DataResponse<Order>>>) :
    Callback<DataResponse<Order>> {
    override fun onFailure(call: Call<DataResponse<Order>>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    /**
     * Retrofit calls this for every HTTP reply, including 4xx and 5xx replies, so the status check
     * below decides between success and error.
     */
    override fun onResponse(call: Call<DataResponse<Order>>, response: Response<DataResponse<Order>>) {
        if (response.isSuccessful) {
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        } else {
            // Any error body the server sent is not read here, and observers see only the fixed
            // message.
            result.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
        }
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
