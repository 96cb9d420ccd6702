/*
 * Models a paged JSON response for Gson: a FilmR envelope holds a status code, a page-size limit
 * and a total page count, and wraps a list of Data entries. Each Data entry describes one title
 * with its text, images, counts and dates. Gson matches each @SerializedName key, so the Kotlin
 * property names can differ from the JSON keys.
 */
package com.welnovik.animeowm.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and keys missing
 * from the JSON leave the counts at 0 and the list null.
 */
data class FilmR(
    @SerializedName("data")
    val `data`: List<Data>? = null,
    @SerializedName("limit")
    val limit: Int = 0,
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("total_page")
    val totalPage: Int = 0
) {
    data class Data(
        @SerializedName("aired")
        val aired: String? = "",
        @SerializedName("alter_title")
        val alterTitle: Any?,
        @SerializedName("background")
        val background: Any?,
        @SerializedName("broadcast")
        val broadcast: Any?,
        @SerializedName("completed")
        val completed: Int = 0,
        @SerializedName("completed_on")
        val completedOn: Any?,
        @SerializedName("created_at")
        val createdAt: String? = "",
        @SerializedName("description")
        val description: String? = "",
        @SerializedName("dub")
        val dub: Int = 0,
        @SerializedName("duration")
        val duration: String? = null,
        @SerializedName("episodes")
        val episodes: Int = 0,
        @SerializedName("favorite")
        val favorite: Any?,
        @SerializedName("genre")
        val genre: Any?,
        @SerializedName("id")
        val id: Int = 1,
        @SerializedName("image")
        val image: String? = "",
        @SerializedName("licensor")
        val licensor: Any?,
        @SerializedName("member")
        val member: Any?,
        @SerializedName("name")
        val name: String? = "",
        @SerializedName("popularity")
        val popularity: Any?,
        @SerializedName("premiered")
        val premiered: String? = null,
        @SerializedName("rating")
        val rating: Int = 0,
        @SerializedName("released_on")
        val releasedOn: Any?,
        @SerializedName("scored")
        val scored: String? = "",
        @SerializedName("scoredBy")
        val scoredBy: Int = 0,
        @SerializedName("status")
        val status: Any?,
        @SerializedName("studio")
        val studio: Any?,
        @SerializedName("thumbnail")
        val thumbnail: String? = "",
        @SerializedName("title")
        val title: String? = "",
        @SerializedName("type")
        val type: String? = "",
        @SerializedName("type_id")
        val typeId: Int = 0,
        @SerializedName("unsign_name")
        val unsignName: Any?,
        @SerializedName("updated_at")
        val updatedAt: String? = "",
        @SerializedName("viewed")
        val viewed: Int = 0,
        var isShowPlay:Boolean = false
    )
}
