package com.dradezo.charsoo.data.repository

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.remote.Resourse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reports a Void order-image upload as a Resourse on the LiveData passed in, and logs the body,
 * code and error body of each response. Callers observing that LiveData see success or a
 * fixed-message error, both without data.
 */
class UploadOrderImageCallback (private val result:MutableLiveData<Resourse<Void>>):Callback<Void>{
    override fun onFailure(call: Call<Void>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag",t.toString())
    }

    /**
     * The branch depends only on the status range 200 to 299. For example, 201 is success and 413
     * is an error.
     */
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
      if(response.isSuccessful){
          result.value=Resourse.success(response.body())
            Log.d("tag",response.body().toString())
      }else{
          result.value=Resourse.error("error mide",null)
            Log.d("tag",response.body().toString())
      }
        Log.d("tag",response.body().toString())
        Log.d("TAG",response.code().toString())
        // This prints null after a successful upload, because errorBody is only set for non-2xx
        // codes.
        Log.d("TAG",response.errorBody().toString())

    }
}
