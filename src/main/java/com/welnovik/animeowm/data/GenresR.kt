/*
 * Gson maps a JSON response into a status code and a list of entries; every field is nullable, so
 * an absent key becomes null.
 */
package com.welnovik.animeowm.data

import com.google.gson.annotations.SerializedName

data class GenresR(
    @SerializedName("data")
    val `data`: List<Data>?,
    @SerializedName("status")
    val status: Int?
) {
    /**
     * One entry; its timestamps stay raw strings.
     */
    data class Data(
        @SerializedName("created_at")
        val createdAt: String?,
        @SerializedName("id")
        val id: Int?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("slug")
        val slug: String?,
        @SerializedName("updated_at")
        val updatedAt: String?
    )
}
