/*
 * Keeps speed test history as one JSON array under a single MMKV key, with the newest record first
 * and at most 20 kept by addNetSpeed.
 */
package com.dormevo.wifi.speedleague.ui.netspeed

import com.dormevo.wifi.speedleague.util.MmkvUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object NetSpeedHistoryUtils {
    /**
     * 添加测速记录
     */
    fun addNetSpeed(bean: NetSpeedBean) {

        val historyList = getHistoryList()

        // At 20 or more records, the last and oldest one is dropped before the new one goes to the
        // front, so a list of 20 stays at 20.
        if (historyList.size >= 20) {
            historyList.removeAt(historyList.size - 1)

            historyList.add(0, bean)
        } else {
            historyList.add(0, bean)
        }

        val json = Gson().toJson(historyList)
        MmkvUtil.set("net_speed_history_list", json)
    }

    /**
     * 读取网络数据记录
     */
    fun getHistoryList(): MutableList<NetSpeedBean> {


        val json = MmkvUtil.getString("net_speed_history_list")
        // Missing or empty storage, including what removeAll writes, yields a new empty list, so
        // callers can add to the result and save it back.
        if (json.isNullOrEmpty()) {
            return ArrayList();
        }

        val infos: MutableList<NetSpeedBean>? = Gson().fromJson(
            json,
            object : TypeToken<MutableList<NetSpeedBean>>() {}.type
        )


        if (infos == null || infos.isEmpty()) {
            return ArrayList();
        }

        return infos
    }

    fun removeAll(){

        MmkvUtil.set("net_speed_history_list", "")

    }
}
