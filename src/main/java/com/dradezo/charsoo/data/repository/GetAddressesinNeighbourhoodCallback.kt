/*
 * Turns the outcome of a Retrofit call that returns a DataResponse of Address into a Resourse on a
 * LiveData. It takes the same two paths as GetAddressesCallback: failures and non-2xx replies give
 * an error, and 2xx replies give a success with the body.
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

class GetAddressesinNeighbourhoodCallback(private val result: MutableLiveData<Resourse<DataResponse<Address>>>) :
    Callback<DataResponse<Address>> {
    /**
     * Called for I/O or conversion problems with no usable reply, so the error carries no data.
     */
    override fun onFailure(call: Call<DataResponse<Address>>, t: Throwable) {
        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        Log.d("tag", t.toString())
    }

    override fun onResponse(
        call: Call<DataResponse<Address>>,
        response: Response<DataResponse<Address>>
    ) {
        // Only codes 200 to 299 pass; a redirect or a client or server error reply goes to the
        // else branch.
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
