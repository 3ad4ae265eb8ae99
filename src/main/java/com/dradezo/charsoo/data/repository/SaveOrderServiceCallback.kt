package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.model.ResponseMessage

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts the result of a ResponseMessage call to the LiveData given at construction, wrapped as a
 * Resourse, and logs the response details. It works the same way as the goods-order callback, with
 * a separate class for the service-order request.
 */
class SaveOrderServiceCallback (private val result:MutableLiveData<Resourse<ResponseMessage>>) :Callback<ResponseMessage>{

    override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag",t.toString())
    }

    /**
     * A 2xx code yields success with the body, which may be null. Any other code yields an error
     * whose data is null.
     */
    override fun onResponse(call: Call<ResponseMessage>, response: Response<ResponseMessage>) {
        if(response.isSuccessful){
            result.value=Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        }else{
            result.value=Resourse.error("error mide",null)
            Log.d("tag", response.body().toString())
        }
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
        // errorBody is null after a 2xx response, so this log prints null in that case.
        Log.d("tag", response.errorBody().toString())
        Log.d("tag", response.message().toString())
        Log.d("tag", response.toString())

    }

}
