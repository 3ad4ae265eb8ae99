/*
 * Holds one store record that Gson parses from JSON, including a products array that becomes a
 * list of Product objects.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

/**
 * Id and status are Long values, while the packing and sending prices stay strings, so totals need
 * parsing first.
 */
data class Store(
    @SerializedName("id")
    val id: Long,
    @SerializedName("store_name")
    val name: String,
    @SerializedName("tell")
    val phone: String,
    @SerializedName("store_status")
    val status: Long,
    @SerializedName("store_address")
    val address: String,
    @SerializedName("store_description")
    val desc: String,
    @SerializedName("store_picture")
    val picture: String,
    @SerializedName("packing_price")
    val boxingprice: String,
    @SerializedName("sending_price")
    val deliveryprice: String,
    @SerializedName("products")
    val product: List<Product>
)
