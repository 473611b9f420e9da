package com.landetor.core.inapp.billing

/** The in-app product and its price, filled from the SKU details billing returns. */
class InappDetailData(var sku: String) {
    var formattedPrice = ""
    var priceMicros = 0L
    var currencyCode = ""
    var price = ""
}
