/*
 * Reports the result of a Retrofit call that returns a DataResponse of HomePRowItems onto a
 * LiveData as a Resourse. It follows the same paths as GetCategoriesArrangeCallback: error for
 * failures and non-2xx codes, and success with the body for 2xx codes.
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

class GetCategoriesCallback(private val result: MutableLiveData<Resourse<DataResponse<HomePRowItems>>>) : Callback<DataResponse<HomePRowItems>> {
    /**
     * Only the throwable's text is logged, and observers get the fixed message with no data.
     */
    override fun onFailure(call: Call<DataResponse<HomePRowItems>>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد",null)
        Log.d("tag",t.toString())
    }

    override fun onResponse(call: Call<DataResponse<HomePRowItems>>, response: Response<DataResponse<HomePRowItems>>) {
        // For example, a 200 reply gives a success with the parsed items, and a 503 reply gives an
        // error with null data.
        if (response.isSuccessful){
            result.value = Resourse.success(response.body())
            Log.d("tag",response.body().toString())
        }else{
            // The server's error body is not read, so observers receive only the fixed message.
            result.value = Resourse.error("error mide",null)
            Log.d("tag",response.body().toString())
        }
        Log.d("tag",response.body().toString())
        Log.d("TAG",response.code().toString())
    }
}
