/*
 * Converts the outcome of a Retrofit call for a DataResponse of GoodsOrder into a Resourse on a
 * LiveData. A network failure or a non-2xx status gives an error with no data, and a 2xx status
 * gives a success with the parsed response.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.model.GoodsOrder
import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetArchiveGoodsOrdersCallback(private val result: MutableLiveData<Resourse<DataResponse<GoodsOrder>>>) :
    Callback<DataResponse<GoodsOrder>> {
    /**
     * Runs when no reply arrived, so only the throwable's text is logged.
     */
    override fun onFailure(call: Call<DataResponse<GoodsOrder>>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(
        call: Call<DataResponse<GoodsOrder>>,
        response: Response<DataResponse<GoodsOrder>>
    ) {
        // For example, a 200 reply sets a success holding the parsed orders, and a 500 reply sets
        // an error with null data.
        if (response.isSuccessful) {
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        } else {
            result.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
        }
        // Runs after either branch, so every reply logs its body, which is "null" on non-2xx, and
        // its status code.
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
