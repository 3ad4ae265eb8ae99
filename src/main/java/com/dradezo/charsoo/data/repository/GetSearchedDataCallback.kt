/*
 * Hands the search request's rows to the caller's LiveData as a Resourse. isSuccessful, true for
 * codes 200–299, picks success with the body. Every other status, and any exception Retrofit
 * reports through onFailure, becomes an error with null data. Value assignment runs on the main
 * thread via the Clients executor.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.model.HomePRows
import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetSearchedDataCallback(private val result: MutableLiveData<Resourse<DataResponse<HomePRows>>>) : Callback<DataResponse<HomePRows>>{
    override fun onFailure(call: Call<DataResponse<HomePRows>>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(call: Call<DataResponse<HomePRows>>, response: Response<DataResponse<HomePRows>>) {
        if (response.isSuccessful){
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        }
        else{
            result.value = Resourse.error("error mide",null)
            // body() is null here for a non-2xx reply; toString on it logs "null" rather than
            // throwing.
            Log.d("tag", response.body().toString())

        }

        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
