/*
 * Holds an error message that Gson reads from the JSON "message" key.
 */
package com.dradezo.charsoo.data.remote.model

import com.google.gson.annotations.SerializedName

data class ApiError(
    @SerializedName("message")
    val message: String
)
