/*
 * Turns dates and calendars into strings and back with a caller-supplied SimpleDateFormat, and
 * formatDate chains parsing and formatting to convert between two patterns.
 */
package com.welnovik.animeowm.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

fun Date.format(format: SimpleDateFormat) = try {
    format.format(this)
} catch (e: ParseException) {
    Constants.EMPTY
}

fun Calendar.format(format: SimpleDateFormat) = try {
    format.format(time)
} catch (e: ParseException) {
    Constants.EMPTY
}

/**
 * A null parse result becomes the current moment; parse failures are not caught here, so
 * parseCalendar and formatDate pass them on.
 */
fun String.parseDate(format: SimpleDateFormat) = format.parse(this) ?: Date()

fun String.parseCalendar(format: SimpleDateFormat) = Calendar.getInstance()
    .also { it.time = parseDate(format) }

fun String.formatDate(formatFrom: SimpleDateFormat, formatTo: SimpleDateFormat) = parseDate(formatFrom).format(formatTo)
