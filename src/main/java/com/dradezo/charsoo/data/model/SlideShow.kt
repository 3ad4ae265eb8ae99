/*
 * Carries one slide's title and image, which Gson reads from the keys shown.
 */
package com.dradezo.charsoo.data.model

import com.google.gson.annotations.SerializedName

data class SlideShow (
    @SerializedName("title")
    val title: String,
    @SerializedName("image")
    val link: String
)
