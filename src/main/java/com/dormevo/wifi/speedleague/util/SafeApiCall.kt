package com.dormevo.wifi.speedleague.util

import com.dormevo.wifi.speedleague.bean.base.ResultData

/** Runs the call; an exception becomes ResultData.Error. */
suspend fun <T> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> =
    try {
        call()
    } catch (e: Exception) {
        ResultData.Error(e)
    }
