/*
 * Holds the list of promo periods, each with a start and an end.
 */
package com.landetor.core.firebase.json.dataclasses

data class PromoNotifPeriodsConfiguration(val promoPeriods: List<PromoPeriod>)
