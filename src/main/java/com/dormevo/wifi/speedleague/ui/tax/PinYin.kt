package com.dormevo.wifi.speedleague.ui.tax

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType

/**
 * Chinese characters to lower-case pinyin without tones (pinyin4j); other characters are kept.
 */
object PinYin {
    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
    }

    fun getPinYin(s: String?): String {
        val sb = StringBuilder()
        for (c in s ?: "") {
            sb.append(PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull() ?: c.lowercase())
        }
        return sb.toString()
    }
}
