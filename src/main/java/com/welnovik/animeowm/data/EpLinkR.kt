/*
 * Gson-mapped episode link response: a status plus one Data payload holding Google URL entries,
 * mp4upload URL strings and optional source and stream URLs.
 */
package com.welnovik.animeowm.data

import com.google.gson.annotations.SerializedName

data class EpLinkR(
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("status")
    val status: Int?
) {
    /**
     * The list fields are non-nullable in Kotlin, but Gson sets them by reflection, so a missing
     * key can still leave them null.
     */
    data class Data(
        @SerializedName("googleUrl")
        val googleUrl: List<GoogleUrl>,
        @SerializedName("mp4uploadUrl")
        val mp4uploadUrl: List<String>,
        @SerializedName("sourceUrl")
        val sourceUrl: String?,
        @SerializedName("status")
        val status: Int?,
        @SerializedName("vidStream")
        val vidStream: String?
    )

    /**
     * Pairs each Google URL with its cookie string.
     */
    data class GoogleUrl(
        @SerializedName("cookie")
        val cookie: String,
        @SerializedName("url")
        val url: String
    )
}
