package com.landetor.core.events

/** One key/value parameter of an analytics event. */
class AnalyticsParam(val key: String, val value: String)
