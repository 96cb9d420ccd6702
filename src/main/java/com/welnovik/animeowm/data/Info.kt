package com.welnovik.animeowm.data

/**
 * Pairs lable text with its info text; both are non-null.
 */
class Info(val lable: String, val info: String)
