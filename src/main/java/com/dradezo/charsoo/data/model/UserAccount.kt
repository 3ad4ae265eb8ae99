/*
 * Gson-mapped account summary: cash, expenses, deductions and the transaction count all arrive as
 * strings, and count is read from "transactionsc".
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

data class UserAccount(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("cash")
    val cash: String,
    @SerializedName("expenses")
    val expenses: String,
    @SerializedName("deductions")
    val deductions: String,
    @SerializedName("transactionsc")
    val count: String,

    )
