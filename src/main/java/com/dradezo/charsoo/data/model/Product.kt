/*
 * Gson fills one product from JSON keys that differ from several property names.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

/**
 * Price is kept as a string, while status is an Int.
 */
data class Product(
    @SerializedName("id")
    val id: Long,
    @SerializedName("product_name")
    val name: String,
    @SerializedName("product_price")
    val price: String,
    @SerializedName("product_picture")
    val picture: String,
    @SerializedName("product_description")
    val desc: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("product_status")
    val status: Int
)
