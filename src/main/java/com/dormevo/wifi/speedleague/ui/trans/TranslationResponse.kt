package com.dormevo.wifi.speedleague.ui.trans

/**
 * Read-only data holder: a list of Content plus five string fields.
 */
data class TranslationResponse(
        val content: List<Content>,
        val from: String,
        val pasteImg: String,
        val sumDst: String,
        val sumSrc: String,
        val to: String
)
