/*
 * Mutable, nullable, Serializable holder that pairs code, message and obj with a data list of
 * entries, each carrying a currency, currencyName and flagIcon.
 */
package com.dormevo.wifi.speedleague.ui.tax

import java.io.Serializable

class Currency : Serializable {
    var code:kotlin.Int? = null
    var message:kotlin.String? = null
    var obj:Any? = null
    var data:List<DataDTO>? = null

    class DataDTO : Serializable {
        var currency:kotlin.String? = null
        var currencyName:kotlin.String? = null
        var flagIcon:kotlin.String? = null
    }
}
