/*
 * Gson-mapped reply holding a verification code string and an error string.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

data class VerifyCode(
    @SerializedName("code")
    val code: String,
    @SerializedName("error")
    val error: String
)
