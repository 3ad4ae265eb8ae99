/*
 * Gson decodes a user summary into these properties, matching each to its annotated JSON key.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

/**
 * Score and orders stay strings; parse them before any arithmetic.
 */
data class Personal(
    @SerializedName("name")
    val name: String,
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("score")
    val score: String,
    @SerializedName("history")
    val history: String,
    @SerializedName("orders")
    val orders: String,
    @SerializedName("special_score")
    val special_score: List<SpecialScore>,
    @SerializedName("offer")
    val offer: Offer
)
