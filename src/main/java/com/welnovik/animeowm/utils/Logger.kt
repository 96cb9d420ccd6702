/*
 * Thin wrapper over android.util.Log with one function pair per level. One form takes a tag
 * source: a String is used as the tag, and any other object gives its simple class name. The other
 * form always uses a fixed tag. The l functions split long messages into 1000-character pieces and
 * log each piece at verbose level.
 */
package com.welnovik.animeowm.utils

import android.util.Log

object Logger {

    /**
     * Passing an instance of a class named Foo logs under the tag "Foo", while passing "Net" logs
     * under "Net".
     */
    fun v(any: Any, string: String) =
        Log.v((if (any is String) any else any::class.java.simpleName), string)

    fun v(string: String) =
        Log.v("Animeow.me", string)

    fun d(any: Any, string: String) =
        Log.d((if (any is String) any else any::class.java.simpleName), string)

    fun d(string: String) =
        Log.d("Animeow.me", string)


    /**
     * Loops from 0 to length/1000, clamping the last end to the length; a 2500-character message
     * logs [0,1000), [1000,2000) and [2000,2500).
     */
    fun l(any: Any, string: String) {
        for (i in 0..string.length / 1000) {

            val s = string.substring((i * 1000), if (((i + 1) * 1000) <= string.length) ((i + 1) * 1000) else string.length)
            Log.v((if (any is String) any else any::class.java.simpleName), s)
        }
    }

    fun l(string: String) {
        for (i in 0..string.length / 1000) {

            val s = string.substring((i * 1000), if (((i + 1) * 1000) <= string.length) ((i + 1) * 1000) else string.length)
            Log.v("Animeow.me", s)
        }
    }

    fun i(any: Any, string: String) =
        Log.i((if (any is String) any else any::class.java.simpleName), string)

    fun i(string: String) =
        Log.i("Animeow.me", string)

    fun w(any: Any, string: String) =
        Log.w((if (any is String) any else any::class.java.simpleName), string)

    fun w(string: String) =
        Log.w("Animeow.me", string)

    fun e(any: Any, string: String) =
        Log.e((if (any is String) any else any::class.java.simpleName), string)

    fun e(string: String) = Log.e("Animeow.me", string)

    /**
     * Passes the throwable to Log.e so its stack trace is written with the message.
     */
    fun e(any: Any, string: String, throwable: Throwable) =
        Log.e((if (any is String) any else any::class.java.simpleName), string, throwable)

    fun e(string: String, throwable: Throwable) = Log.e("Animeow.me", string, throwable)

}
