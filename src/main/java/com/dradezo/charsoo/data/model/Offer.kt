/*
 * Gson model of one offer record whose amount, date, time and read fields all arrive as strings,
 * with the offering person nested as a Personal object.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each property keeps its JSON key as its name, so SerializedName keeps the mapping even if a
 * property is renamed.
 */
data class Offer(
        @SerializedName("id") val id: String,
        @SerializedName("personal_id") val personal_id: String,
        @SerializedName("order_id") val order_id: String,
        @SerializedName("amount") val amount: String,
        @SerializedName("description") val description: String,
        @SerializedName("date") val date: String,
        @SerializedName("time") val time: String,
        @SerializedName("read") val read: String,
        @SerializedName("offerdate") val offerdate: String,
        @SerializedName("personal_info") val personal_info: Personal,
        @SerializedName("electedpersonal") val electedpersonal: String
)
