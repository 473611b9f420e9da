/*
 * Bundles an event name, its float value and an AppEventsHelper instance.
 */
package app.analytics

import com.landetor.core.events.AppEventsHelper

data class LtvEvent(val name: String, val value: Float, val appEventsHelper: AppEventsHelper)
