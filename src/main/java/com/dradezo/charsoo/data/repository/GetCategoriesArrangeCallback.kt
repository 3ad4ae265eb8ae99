/*
 * Sets a Resourse on a LiveData from the outcome of a Retrofit call for a DataResponse of
 * HomePRowItems. Network failures and non-2xx replies become an error with a fixed message and
 * null data, and 2xx replies become a success with the parsed body.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.model.HomePRowItems
import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetCategoriesArrangeCallback(private val result: MutableLiveData<Resourse<DataResponse<HomePRowItems>>>) :
    Callback<DataResponse<HomePRowItems>> {
    /**
     * The value setter here must run on the main thread, where Retrofit on Android delivers
     * enqueue callbacks.
     */
    override fun onFailure(call: Call<DataResponse<HomePRowItems>>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(
        call: Call<DataResponse<HomePRowItems>>,
        response: Response<DataResponse<HomePRowItems>>
    ) {
        // A 2xx reply with an empty body, for example 204, still counts as success, with null
        // data.
        if (response.isSuccessful) {
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        } else {
            result.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
        }
        // Runs after either branch, so every reply logs its body and its status code.
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
