/*
 * Pairs a list of T from the JSON "data" array with an ApiError from "error".
 */
package com.dradezo.charsoo.data.remote.model

import com.google.gson.annotations.SerializedName

data class DataResponse<T>(
    @SerializedName("data")
    val data: List<T>,

    @SerializedName("error")
    val error: ApiError
)
