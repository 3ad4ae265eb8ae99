/*
 * Gson model of one stored address with its id, title, street text, city and neighbourhood.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("id") val id: Long,
    @SerializedName("title") val title: String,
    @SerializedName("address") val address: String,
    @SerializedName("city") val city: String,
    @SerializedName("latitude") val latitude: String,
    @SerializedName("longitude") val longitude: String,
    @SerializedName("neighbourhood") val neighbourhood: String

    )
