/*
 * Holds one goods order as parsed from JSON by Gson: identity, store and customer details, item
 * and count lists, money amounts, delivery data, status timestamps, images and products. Each
 * @SerializedName string fixes the JSON key, so a property can be renamed freely, but changing an
 * annotation string silently leaves that field unfilled. Some property names differ from their
 * keys, such as personal_mobile read from "tell" and uniquecode from "orderuniquecode".
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

/**
 * All amounts and times are Strings, so arithmetic needs parsing first. The var properties can be
 * changed after parsing. Gson fills this class without calling its constructor, so non-null
 * properties can still hold null when a key is missing.
 */
data class GoodsOrder (
    @SerializedName("id") val id : Long,
    @SerializedName("store_id") val store_id : String,
    @SerializedName("store_name") val store_name : String,
    @SerializedName("tell") val personal_mobile : String,
    @SerializedName("off_code") var off_code: String,
    @SerializedName("customer_name") var customername: String,
    @SerializedName("customer_mobile") var customer_mobile: String,
    @SerializedName("items") var items: List<Int>,
    @SerializedName("counts") var counts: List<Int>,
    @SerializedName("totalamountitems") val totalamountitems: String,
    @SerializedName("off_amount") val off_amount: String,
    @SerializedName("packingprice") val packingprice: String,
    @SerializedName("sendingprice") val sendingprice: String,
    @SerializedName("creditamount") val creditamount: String,
    @SerializedName("cashamount") val cashamount: String,
    @SerializedName("address") var address: String,
    @SerializedName("address_id") var address_id: String,
    @SerializedName("deliverdate") var deliverdate: String,
    @SerializedName("delivertime") var delivertime: String,
    @SerializedName("description") var description: String,
    @SerializedName("status") val status: String,
    @SerializedName("cancelreason") val cancelreason: String,
    @SerializedName("delivercode") val delivercode: String,
    @SerializedName("questions") var questions: List<String>,
    @SerializedName("answers") var answers: List<String>,
    @SerializedName("orderuniquecode") val uniquecode: String,
    @SerializedName("created_at") val created_at: String,
    @SerializedName("images") val images: List<GOImage>,
    @SerializedName("accept_time") val accept_time: String,
    @SerializedName("preparation_time") val preparation_time: String,
    @SerializedName("send_time") val send_time: String,
    @SerializedName("deliver_time") val deliver_time: String,
    @SerializedName("cancel_time") val cancel_time: String,
    @SerializedName("products") val products: List<Product>,

    @SerializedName("offreason") val offreason: String,
    @SerializedName("charge") val charge: String
)
