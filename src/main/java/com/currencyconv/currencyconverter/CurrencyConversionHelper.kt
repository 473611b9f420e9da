package com.currencyconv.currencyconverter

import android.content.Context

/** Converts purchase prices to USD for the revenue events. */
class CurrencyConversionHelper(private val context: Context)
