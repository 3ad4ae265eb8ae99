/*
 * Maps the result of a Retrofit call that returns a DataResponse of Order to a Resourse set on the
 * given LiveData. The error path covers failures and non-2xx codes, and the success path covers
 * 2xx codes with the body attached.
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

/**
 * result belongs to the caller, and each completed call replaces its value once.
 */
class GetArchiveOrdersCallback(private val result: MutableLiveData<Resourse<DataResponse<Order>>>) :
    Callback<DataResponse<Order>> {
    override fun onFailure(call: Call<DataResponse<Order>>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(call: Call<DataResponse<Order>>, response: Response<DataResponse<Order>>) {
        // isSuccessful is true only for codes 200 to 299, so a 404 reply falls to the error
        // branch.
        if (response.isSuccessful) {
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        } else {
            result.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
        }
        // On the error branch body() is null, so this log prints "null".
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
