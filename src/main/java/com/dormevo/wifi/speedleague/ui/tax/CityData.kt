/*
 * Provides fixed city data and turns it, or a currency list, into CityItem rows for pickable
 * menus. cityList is a static table of CityBean entries. getSampleContactList maps that table one
 * to one, in order, into CityItem rows with a pinyin key built from each title. getCurrencyList
 * builds rows from currency entries, putting copies of the first five on top with a "#" prefix.
 * SelectCityActivitySL shows the city rows and maps a tapped row back to cityList by index.
 */
package com.dormevo.wifi.speedleague.ui.tax

import org.json.JSONException
import java.util.Locale

object CityData {
    /**
     * Holds 21 entries whose id equals their index. Entries 0 to 7 carry a two-letter prefix in
     * the title and repeat the values of the same-named entries further down. The unprefixed
     * titles, 8 to 20, are the same thirteen names that CalTaxTools matches. Numeric values are
     * kept as strings.
     */
    val cityList: ArrayList<CityBean> = arrayListOf(
            CityBean(0, "aa北京", "8", "20", "2",
                "10", "0.2", "1", "0",
                "1", "0", "0.8", "12", "12")

            , CityBean(1, "ab上海", "8", "21", "2",
                "11", "0.5", "1.5", "0",
                "0.5", "0", "1", "7", "7")

            , CityBean(2, "ac广州", "8", "12", "2",
                "7", "0.5", "1.5", "0",
                "0.5", "0", "0.85", "5", "5")

            , CityBean(3, "ad南京", "8", "20", "2",
                "9", "1", "2", "0",
                "0.5", "0", "0.8", "8", "8")

            , CityBean(4, "ae天津", "8", "20", "2",
                "10", "1", "2", "0",
                "0.5", "0", "0.8", "11", "11")

            , CityBean(5, "af杭州", "8", "14", "2",
                "11.5", "1", "2", "0",
                "0.5", "0", "0.6", "12", "12")

            , CityBean(6, "ag长沙", "8", "20", "2",
                "8", "1", "2", "0", "0.5",
                "0", "0.7",
                "8", "8")

            , CityBean(7, "ah成都", "20", "20", "2", "7.5",
                "1", "2", "0",
                "0.6", "0", "0.6", "6", "6")


            , CityBean(8, "北京", "8", "20", "2", "10", "0.2",
                "1", "0", "1",
                "0", "0.8", "12", "12")

            , CityBean(9, "上海", "8", "21", "2", "11",
                "0.5", "1.5", "0", "0.5",
                "0", "1", "7", "7")

            , CityBean(10, "广州", "8", "12", "2", "7",
                "0.5", "1.5", "0", "0.5",
                "0", "0.85", "5", "5")
            , CityBean(11, "合肥", "8", "20", "2", "8", "1", "1",
                "0", "0.5", "0",
                "0.8", "5", "5")

            , CityBean(12, "南京", "8", "20", "2", "9", "1",
                "2", "0", "0.5", "0",
                "0.8", "8", "8")

            , CityBean(13, "天津", "8", "20", "2", "10",
                "1", "2", "0", "0.5",
                "0", "0.8", "11", "11")

            , CityBean(14, "杭州", "8", "14", "2", "11.5", "1",
                "2", "0", "0.5", "0",
                "0.6", "12", "12")

            , CityBean(
                15, "西安", "8", "20", "2", "7", "1", "2",
                "0", "1", "0", "0.5", "10", "10")

            , CityBean(
                16, "太原", "8", "20",
                "2", "7", "1",
                "2", "0", "0.6", "0", "0.5", "10", "6"
            )

            , CityBean(17, "济南", "8", "20", "2", "8", "1", "2",
                "0", "0.5", "0", "0.8", "8", "8")

            , CityBean(18, "福州", "8", "18", "2", "8", "1",
                "1", "0", "0.5", "0",
                "0.7", "12", "12")

            , CityBean(19, "长沙", "8", "20", "2", "8", "1",
                "2", "0", "0.5", "0",
                "0.7", "8", "8")

            , CityBean(20, "成都", "20", "20", "2", "7.5", "1", "2",
                "0","0.6", "0", "0.6",
                "6", "6")
    )

    //菜单汇率
    fun getCurrencyList(currencyList: List<Currency.DataDTO>): List<CityItem> {
        val list: MutableList<CityItem> = ArrayList()
        try {
            // Requires at least five entries: with fewer, currencyList[i] throws
            // IndexOutOfBoundsException, which the JSONException catch does not handle. A null
            // currency gives the title "#null", because the null result of the safe call is
            // concatenated.
            for (i in 0..4) {
                list.add(
                    CityItem(
                        i,
                        "#" + currencyList[i].currency
                            ?.uppercase(Locale.getDefault()),
                        PinYin.getPinYin("#" + currencyList[i].currency),
                        currencyList[i].flagIcon,
                        currencyList[i].currencyName
                    )
                )
            }
            // Every entry, including the first five, is added again here with ids continuing from
            // 5. For example, 7 entries give ids 0 to 4 and then 5 to 11, 12 rows in all.
            var num = 5
            for (dto in currencyList) {
                val cityItem = CityItem(
                    num,
                    dto.currency?.uppercase(Locale.getDefault()), PinYin.getPinYin(dto.currency),
                    dto.flagIcon, dto.currencyName
                )
                list.add(cityItem)
                num += 1
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return list
    }

    //菜单城市
    fun getSampleContactList(): List<CityItem> {
        val list: MutableList<CityItem> = ArrayList()
        try {
            for (bean in cityList) {
                // Cities have no icon or secondary name, so both are empty strings. The row id is
                // the bean id, which matches the index in cityList.
                val cityItem = CityItem(bean.id, bean.title, PinYin.getPinYin(bean.title), "", "")
                list.add(cityItem)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return list
    }
}
