/*
 * Holds one service record that Gson fills from JSON, matching each property to the key in its
 * SerializedName annotation rather than its Kotlin name.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

/**
 * Prices stay raw strings, and the slideshow array is parsed element by element into SlideShow
 * objects.
 */
data class Service (
    @SerializedName("id")
    val id: Int,
    @SerializedName("service_title")
    val title: String,
    @SerializedName("service_desc")
    val desc: String,
    @SerializedName("service_alerts")
    val alert: String,
    @SerializedName("price_type")
    val pricetype: String,
    @SerializedName("service_price")
    val price: String,
    @SerializedName("service_pic_first")
    val pricepic1: String,
    @SerializedName("service_pic_second")
    val pricepic2: String,
    @SerializedName("slideshow")
    val slideshow: List<SlideShow>,
    @SerializedName("paytype")
    val paytype: String
)
