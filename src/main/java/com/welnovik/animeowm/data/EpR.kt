/*
 * Gson-mapped episode list response: a status plus Data records, each with a required integer id
 * and nullable anime id, number, title, type, status and timestamps.
 */
package com.welnovik.animeowm.data

import com.google.gson.annotations.SerializedName

data class EpR(
    @SerializedName("data")
    var `data`: List<Data>,
    @SerializedName("status")
    val status: Int?
) {
    data class Data(
        @SerializedName("anime_id")
        val animeId: Int?,
        @SerializedName("created_at")
        val createdAt: String?,
        @SerializedName("id")
        val id: Int,
        @SerializedName("no")
        val no: String?,
        @SerializedName("status")
        val status: Int?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("type")
        val type: Int?,
        @SerializedName("updated_at")
        val updatedAt: String?
    )
}
