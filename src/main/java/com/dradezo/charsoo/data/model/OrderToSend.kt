/*
 * Gson-annotated order data pairing first and second time and date fields with an address, a
 * description and an off code.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

/**
 * Short Kotlin names map to longer JSON keys, such as time1 to "order_time_first" and desc to
 * "order_desc", and only id is numeric.
 */
data class OrderToSend(
        @SerializedName("id") val id:Int,
        @SerializedName("order_desc") val desc: String,
        @SerializedName("order_time_first") val time1:String,
        @SerializedName("order_time_second") val time2:String,
        @SerializedName("order_date_first") val date1: String,
        @SerializedName("order_date_second") val date2: String,
        @SerializedName("order_address") val address:String,
        @SerializedName("off_code") val off_code:String
)
