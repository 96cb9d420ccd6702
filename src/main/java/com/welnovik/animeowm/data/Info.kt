/*
 * Holds a label and value pair, stored unchanged in read-only fields.
 */
package com.welnovik.animeowm.data

class Info(title: String, value: String) {
    val lable = title
    val info = value
}
