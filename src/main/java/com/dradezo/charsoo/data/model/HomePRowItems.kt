/*
 * Gson model of a recursive item tree: each entry holds an id, type, title, icon and its own list
 * of child entries.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

data class HomePRowItems(
    @SerializedName("iditem") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("items") val items: List<HomePRowItems>
)
