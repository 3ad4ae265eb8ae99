/*
 * Gson model of a typed link tied to a goods-order id and an order id; every field, ids included,
 * is a string.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

data class GOImage(
        @SerializedName("goods_orders_id") val goods_orders_id: String,
        @SerializedName("type") val type: String,
        @SerializedName("link") val link: String,
        @SerializedName("order_id") val order_id: String


    )
