package com.welnovik.animeowm.utils

import java.lang.reflect.Type

/**
 * Class to transfer and save data between activities, fragments, dialogs
 */
object Data {
    /**
     * Shared across the whole process; entries stay until removed.
     */
    val global = mutableMapOf<String, Any>()
    val transfer = mutableMapOf<Type, MutableMap<String, Any>>()
}
