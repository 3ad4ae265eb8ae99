/*
 * Gson decodes a profile; the JSON keys hafte and orders map to differently named properties.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every value is a string, so any numeric use of charge or orders needs parsing.
 */
data class Profile(
    @SerializedName("pic")
    val pic: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("lname")
    val lname: String,
    @SerializedName("charge")
    val charge: String,
    @SerializedName("hafte")
    val hafteozviat: String,
    @SerializedName("orders")
    val countsefaresh: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("codemelli")
    val codemelli: String

)
