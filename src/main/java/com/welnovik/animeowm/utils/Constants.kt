/*
 * Shared literals: short UI strings, a zero value, a connect timeout and a delay, a preferences
 * file name, and two store prefixes that an app id is appended to.
 */
package com.welnovik.animeowm.utils

object Constants {
    //Variable
    const val EMPTY = ""
    const val SPACE = " "
    const val YES = "Yes"
    const val NO = "No"
    const val OK = "Ok"
    const val PLUS = "+"
    const val ZERO_TEXT = "0"
    const val ELLIPSIS = "…"
    const val ZERO = 0

    //Time
    const val CONNECT_TIMEOUT = 30L
    const val CONNECT_DELAY: Long = 500

    //SharedPreferences
    const val APP_PREFERENCES = "SharedPreferences"

    //Network
    const val MARKET_PREFIX = "market://details?id="
    const val PLAYSTORE_PREFIX = "https://play.google.com/store/apps/details?id="
}
