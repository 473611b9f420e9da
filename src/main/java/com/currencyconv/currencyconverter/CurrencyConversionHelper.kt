package com.currencyconv.currencyconverter

import android.content.Context

/**
 * Converts purchase prices to USD for the revenue events. No exchange rates reach the app, so only a price
 * already in USD converts (read from billing's formatted price, e.g. "$1.99" or "1,99 US$"); a price in any
 * other currency counts as no revenue (0.0).
 */
class CurrencyConversionHelper(private val context: Context) {
    fun GetRevenueInUSD(currencyCode: String, price: String): Double {
        if (currencyCode != "USD") return 0.0
        val number = price.filter { it.isDigit() || it == '.' || it == ',' }
        // the last separator with at most two digits after it is the decimal point, the others group thousands
        val point = number.lastIndexOfAny(charArrayOf('.', ',')).takeIf { it >= 0 && number.length - it <= 3 } ?: number.length
        return (number.take(point).filter { it.isDigit() } + "." + number.drop(point + 1)).toDoubleOrNull() ?: 0.0
    }
}
