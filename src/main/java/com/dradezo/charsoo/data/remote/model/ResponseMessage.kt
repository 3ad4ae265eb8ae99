/*
 * Gson model for a reply carrying a message, an integer code and two string payloads.
 */
package com.dradezo.charsoo.data.remote.model

import com.google.gson.annotations.SerializedName

data class ResponseMessage(
    @SerializedName("message")
    val message: String,

    @SerializedName("code")
    val code: Int,

    @SerializedName("data")
    val data: String,

    @SerializedName("data2")
    val data2: String
)
