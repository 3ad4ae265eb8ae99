/*
 * Gson model of one payload that joins the user's name, mobile, charge, city and picture with
 * support contacts, link URLs and a list of SlideShow entries.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

data class HomeDetail(
    @SerializedName("name") val name: String,
    @SerializedName("mobile") val mobile: String,
    @SerializedName("charge") val charge: String,
    @SerializedName("city") val city: String,
    @SerializedName("profilepic") val pic: String,
    @SerializedName("shomareposhtibani") val supportphone: String,
    @SerializedName("shomareoperator") val operatorhone: String,
    @SerializedName("telegramposhtibani") val supporttelegram: String,
    @SerializedName("linkappworker") val linkworkerapp: String,
    @SerializedName("linklaw") val linklaw: String,
    @SerializedName("linkfaq") val linkfaq: String,
    @SerializedName("slideshow") val slideshow: List<SlideShow>

)
