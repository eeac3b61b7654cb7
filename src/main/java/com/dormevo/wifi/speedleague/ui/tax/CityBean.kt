package com.dormevo.wifi.speedleague.ui.tax

import java.io.Serializable

/**
 * A city with its contribution rates in percent, personal and unit side by side, in TaxBean's order.
 */
class CityBean(
    val id: Int,
    val title: String,
    val personalPension: String,
    val unitPension: String,
    val personalTreatment: String,
    val unitTreatment: String,
    val personalUnemployment: String,
    val unitUnemployment: String,
    val personalInjury: String,
    val unitInjury: String,
    val personalFertility: String,
    val unitFertility: String,
    val personalProvidentFund: String,
    val unitProvidentFund: String
) : Serializable
