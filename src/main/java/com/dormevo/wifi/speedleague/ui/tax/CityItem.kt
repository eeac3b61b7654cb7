package com.dormevo.wifi.speedleague.ui.tax

/**
 * A row of the indexed city list: the shown name and the pinyin it is indexed by.
 */
class CityItem(
    val id: Int,
    val name: String?,
    val pinyin: String,
    val flagIcon: String?,
    val currencyName: String?
) {
    /** The index letter: the first letter of the pinyin, upper case. */
    fun getIndexLetter(): String = pinyin.take(1).uppercase()
}
