/*
 * Gson model pairing a city id with the name read from the city_name key.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

data class City(
        @SerializedName("id") val id: Long,
        @SerializedName("city_name") val city_name: String
)
