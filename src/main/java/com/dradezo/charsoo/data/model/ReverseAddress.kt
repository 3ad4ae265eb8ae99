/*
 * Gson reads four place-name parts of an address, county through city, from identically named JSON
 * keys.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

data class ReverseAddress(
    @SerializedName("county")
    val county: String,
    @SerializedName("neighbourhood")
    val neighbourhood: String,
    @SerializedName("district")
    val district: String,
    @SerializedName("city")
    val city: String
)
