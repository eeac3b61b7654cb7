/*
 * Clamps a wage into a fixed per-city range, using a separate floor and cap table in each of its
 * two methods. Both methods match the same thirteen city names with a when and return early from
 * the matching branch. Any other name, including null, yields 0.0. Neither method keeps or shares
 * state, so calls may come in any order.
 */
package com.dormevo.wifi.speedleague.ui.tax

object CalTaxTools {
    //社保额度
    @JvmStatic
    fun getFiveInsurance(wage: Double, city: String?): Double {
        var c = wage
        // Matching is exact string equality, so a prefixed title such as "aa北京" matches no branch
        // and falls through to 0.0.
        when (city) {
            "上海" -> {
                // Below the floor gives the floor. At or above the cap gives the cap.
                // Otherwise the value is returned unchanged. Example: 5000 -> 5975.0, 40000 ->
                // 31014.0, 10000 -> 10000.0.
                c = if (wage < 5975) 5975.0 else if (wage >= 31014) 31014.0 else wage
                return c
            }
            "北京" -> {
                // Same clamp as above with floor 5360 and cap 28221: 3000 -> 5360.0, 28221 ->
                // 28221.0 because the cap test uses >=, and 20000 stays 20000.0. A NaN wage fails
                // both comparisons and is returned as is.
                c = if (wage < 5360) 5360.0 else if (wage >= 28221) 28221.0 else wage
                return c
            }
            "南京" -> {
                c = if (wage < 3368) 3368.0 else if (wage >= 19335) 19335.0 else wage
                return c
            }
            "合肥" -> {
                c = if (wage < 3017) 3017.0 else if (wage >= 15085) 15085.0 else wage
                return c
            }
            "太原" -> {
                c = if (wage < 3235) 3235.0 else if (wage >= 16176) 16176.0 else wage
                return c
            }
            "天津" -> {
                c = if (wage < 3364) 3364.0 else if (wage >= 18969) 18969.0 else wage
                return c
            }
            "广州" -> {
                c = if (wage < 2100) 2100.0 else if (wage >= 30876) 30876.0 else wage
                return c
            }
            "成都" -> {
                c = if (wage < 2193) 2193.0 else if (wage >= 16445) 16445.0 else wage
                return c
            }
            "杭州" -> {
                c = if (wage < 3222) 3222.0 else if (wage >= 17881) 17881.0 else wage
                return c
            }
            "济南" -> {
                c = if (wage < 3746) 3746.0 else if (wage >= 18726) 18726.0 else wage
                return c
            }
            "福州" -> {
                c = if (wage < 1800) 1800.0 else if (wage >= 17442) 17442.0 else wage
                return c
            }
            "西安" -> {
                c = if (wage < 3121) 3121.0 else if (wage >= 19710) 19710.0 else wage
                return c
            }
            "长沙" -> {
                c = if (wage < 2859) 2859.0 else if (wage >= 15162) 15162.0 else wage
                return c
            }
        }
        // Reached only when city is null or not one of the thirteen names above.
        return 0.0

    }

    //公积金最大额度
    @JvmStatic
    fun getProvidentFund(wage: Double, city: String?): Double {
        var c = wage
        // Same city set and clamp shape as the first method, but with its own floors and caps.
        when (city) {
            "上海" -> {
                // For 上海 the floor here is 2480 rather than 5975 while the cap stays 31014, so a
                // wage of 3000 gives 3000.0 here but 5975.0 from the first method.
                c = if (wage < 2480) 2480.0 else if (wage >= 31014) 31014.0 else wage
                return c
            }
            "北京" -> {
                c = if (wage < 2320) 2320.0 else if (wage >= 28221) 28221.0 else wage
                return c
            }
            "南京" -> {
                c = if (wage < 2280) 2280.0 else if (wage >= 34500) 34500.0 else wage
                return c
            }
            "合肥" -> {
                c = if (wage < 1550) 1550.0 else if (wage >= 24207) 24207.0 else wage
                return c
            }
            "太原" -> {
                c = if (wage < 1620) 1620.0 else if (wage >= 21636) 21636.0 else wage
                return c
            }
            "天津" -> {
                c = if (wage < 2050) 2050.0 else if (wage >= 29730) 29730.0 else wage
                return c
            }
            "广州" -> {
                c = if (wage < 2100) 2100.0 else if (wage >= 33786) 33786.0 else wage
                return c
            }
            "成都" -> {
                c = if (wage < 1780) 1780.0 else if (wage >= 25499) 25499.0 else wage
                return c
            }
            "杭州" -> {
                c = if (wage < 2010) 2010.0 else if (wage >= 32077) 32077.0 else wage
                return c
            }
            "济南" -> {
                c = if (wage < 1730) 1730.0 else if (wage >= 27098) 27098.0 else wage
                return c
            }
            "福州" -> {
                c = if (wage < 1720) 1720.0 else if (wage >= 24120) 24120.0 else wage
                return c
            }
            "西安" -> {
                c = if (wage < 1950) 1950.0 else if (wage >= 24829) 24829.0 else wage
                return c
            }
            "长沙" -> {
                c = if (wage < 1700) 1700.0 else if (wage >= 26400) 26400.0 else wage
                return c
            }
        }
        // An unknown or null city yields 0.0, as in the first method.
        return 0.0

    }
}
