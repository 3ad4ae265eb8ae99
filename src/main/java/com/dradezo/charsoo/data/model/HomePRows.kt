/*
 * One row read from JSON through Gson, carrying header fields and a nested list of HomePRowItems.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from some JSON keys, so id reads "iditem", special reads "special_offer"
 * and items reads "item".
 */
data class HomePRows(
        @SerializedName("iditem") val id:String,
        @SerializedName("title") val title: String,
        @SerializedName("titlecat") val titlecat: String,
        @SerializedName("type") val type: String,
        @SerializedName("special_offer") val special: Int,
        @SerializedName("icon") val icon: String,
        @SerializedName("item") val items: MutableList<HomePRowItems>

)
