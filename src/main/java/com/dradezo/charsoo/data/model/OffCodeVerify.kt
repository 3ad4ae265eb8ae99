/*
 * Gson model of a reply with a message, an integer off, a type and an integer code.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

data class OffCodeVerify(
        @SerializedName("message") val message: String,
        @SerializedName("off") val off: Int,
        @SerializedName("type") val type: String,
        @SerializedName("code") val code: Int
)
