/*
 * Maps the city-list call onto the LiveData it was handed: a 2xx status becomes success with the
 * parsed body, and any other status or a transport failure becomes an error with null data.
 * Nothing is logged, so the Throwable in onFailure goes nowhere.
 */
package com.dradezo.charsoo.data.repository

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsoo.data.model.City
import com.dradezo.charsoo.data.remote.Resourse
import com.dradezo.charsoo.data.remote.model.DataResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetCitiesCallback(private val result: MutableLiveData<Resourse<DataResponse<City>>>) :
    Callback<DataResponse<City>> {
    override fun onFailure(call: Call<DataResponse<City>>, t: Throwable) {

        result.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد",null)
    }

    override fun onResponse(call: Call<DataResponse<City>>, response: Response<DataResponse<City>>) {
        if (response.isSuccessful)
            result.value = Resourse.success(response.body())
        else
            result.value = Resourse.error("server problem",null)

    }

}
