package com.landetor.core.utils

import android.util.Log

/**
 * Timber-like logger over android.util.Log: `tag(x)` sets the tag of the next lines; a message with
 * further arguments is a format string.
 */
object Logger {
    private var tag = "Logger"

    fun tag(tag: Any?): Logger = apply { this.tag = tag.toString() }

    fun debug(vararg args: Any?) = print(Log.DEBUG, args)

    fun info(vararg args: Any?) = print(Log.INFO, args)

    fun warn(vararg args: Any?) = print(Log.WARN, args)

    fun error(vararg args: Any?) = print(Log.ERROR, args)

    private fun print(priority: Int, args: Array<out Any?>) {
        if (args.isEmpty()) return
        val first = args[0]
        val message = if (first is String && args.size > 1) first.format(*args.copyOfRange(1, args.size))
        else args.joinToString(" ")
        Log.println(priority, tag, message)
    }

    fun startTrace(name: String?) = debug("start $name")

    fun endTrace() = debug("end")

    fun logDebug(vararg args: Any?) = debug(*args)

    fun logError(vararg args: Any?) = error(*args)

    fun logException(e: Exception) = error(Log.getStackTraceString(e))
}
