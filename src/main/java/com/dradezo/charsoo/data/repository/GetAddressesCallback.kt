/*
 * Converts the outcome of a Retrofit call for a DataResponse of Address into a Resourse on a
 * LiveData. A transport failure or a non-2xx code gives an error with null data, and a 2xx code
 * gives a success wrapping the parsed response.
 */
package com.dradezo.charsoo.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsoo.data.model.Address
import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state besides result, so each outcome overwrites whatever the LiveData showed before.
 */
class GetAddressesCallback(private val result: MutableLiveData<Resourse<DataResponse<Address>>>) :
    Callback<DataResponse<Address>> {
    override fun onFailure(call: Call<DataResponse<Address>>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(
        call: Call<DataResponse<Address>>,
        response: Response<DataResponse<Address>>
    ) {
        // For example, a 200 reply gives a success with the parsed addresses, and a 404 reply
        // gives an error with null data.
        if (response.isSuccessful) {
            result.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        } else {
            result.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
        }
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
