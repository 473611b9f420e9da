package app.ads.config

/** One remote value: its Remote Config key and the app's default (JSON text or a number). */
class ConfigParameter(val key: String, val defaultValue: Any)
