/*
 * Publishes the transaction list, wrapped in DataResponse, as a Resourse on the caller's LiveData.
 * Retrofit invokes onResponse or onFailure once per call, so observers receive one terminal value:
 * success with the body for a 2xx status, or an error with null data for other statuses and
 * failures.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.model.Transaction
import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetTransactionsCallback(private val result: MutableLiveData<Resourse<DataResponse<Transaction>>>) : Callback<DataResponse<Transaction>>{
    override fun onFailure(call: Call<DataResponse<Transaction>>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(call: Call<DataResponse<Transaction>>, response: Response<DataResponse<Transaction>>) {
        if (response.isSuccessful){
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        }
        else{
            // The status code goes only to the log below; the Resourse carries just this fixed
            // text.
            result.value = Resourse.error("error mide",null)
            Log.d("tag", response.body().toString())

        }

        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
