/*
 * Bundles a caught Throwable with an optional numeric code and message.
 */
package com.welnovik.animeowm.data

data class ER(
    val throwable:Throwable,
    val code:Int=0,
    val message:String="",
)
