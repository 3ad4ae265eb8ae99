/*
 * Gson-mapped weekly schedule: each day's JSON key, listed from saturday through friday, maps to
 * its own list of strings.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

data class WrkngHour(
    @SerializedName("saturday")
    val saturday: List<String>,
    @SerializedName("sunday")
    val sunday: List<String>,
    @SerializedName("monday")
    val monday: List<String>,
    @SerializedName("tuesday")
    val tuesday: List<String>,
    @SerializedName("wednesday")
    val wednesday: List<String>,
    @SerializedName("thursday")
    val thursday: List<String>,
    @SerializedName("friday")
    val friday: List<String>
)
