package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson reads name from "name"; lname has no annotation, so it comes from "lname". Missing keys
 * leave non-null fields null.
 */
data class Transaction(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("id")
    val id: String,
    @SerializedName("from_to")
    val from_to: String ,
    @SerializedName("type")
    val type: String,
    @SerializedName("order_unique_code")
    val order_unique_code: String,
    @SerializedName("name")
    val name: String,
    val lname: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("method")
    val method: String,
    @SerializedName("created_at")
    val date: String,
    @SerializedName("for")
    val about: String,
    @SerializedName("personal_name")
    val personal_name: String
)
