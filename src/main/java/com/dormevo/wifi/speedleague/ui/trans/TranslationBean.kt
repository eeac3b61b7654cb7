/*
 * One wheel entry: its content text and lable, both returned on confirm.
 */
package com.dormevo.wifi.speedleague.ui.trans

data class TranslationBean(var content: String, var lable: String)
