package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.model.ResponseMessage

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Publishes the outcome of a call that answers with a ResponseMessage as a Resourse on the given
 * LiveData. It then logs several views of the response for debugging. Observers get the body on a
 * 2xx status and an error with null data otherwise.
 */
class SaveGoodsOrderCallback (private val result:MutableLiveData<Resourse<ResponseMessage>>):Callback<ResponseMessage>{

    override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag",t.toString())
    }

    /**
     * For non-2xx codes Retrofit leaves body null and fills errorBody instead. On success the
     * reverse holds, so each log below prints null for one of them without throwing.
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
        Log.d("tag", response.errorBody().toString())
        Log.d("tag", response.message().toString())
        // Logs the response's own summary, which contains the status and the request URL.
        Log.d("tag", response.toString())

    }
}
