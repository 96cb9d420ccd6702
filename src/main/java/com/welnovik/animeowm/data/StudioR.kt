package com.welnovik.animeowm.data

import com.google.gson.annotations.SerializedName

data class StudioR(
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("status")
    val status: Int?
) {
    /**
     * studioList holds one group of studios per title of paramsList, in the same order.
     */
    data class Data(
        @SerializedName("studioList")
        val studioList: List<List<Studio>>
    )

    data class Studio(
        @SerializedName("id")
        val id: Int?,
        @SerializedName("name")
        val name: String?
    )

    companion object {
        /**
         * Group titles: "#" for names that start with no letter, then ranges of first letters.
         */
        val paramsList = listOf("#", "A-E", "F-J", "K-O", "P-T", "U-Z")
    }
}
