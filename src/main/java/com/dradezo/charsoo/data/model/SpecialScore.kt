/*
 * Holds one special score entry from JSON, with id and positive kept as strings rather than
 * numbers or booleans.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

data class SpecialScore(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("adjective")
    val adjective: String,
    @SerializedName("positive")
    val positive: String
)
