/*
 * A plain holder of one tax input. It keeps the city, pre-tax income and an Int special item
 * value. It also keeps personal and employer amounts for pension, medical, unemployment, injury,
 * fertility and provident fund. All of these amounts are stored as strings.
 */
package com.dormevo.wifi.speedleague.ui.tax

class TaxBean(
        var city: String,
        var preTaxIncome: String,
        var specialItem: Int,
        var personalPension: String,    //个人养老金额
        var unitPension: String,        //单位养老金额
        var personalTreatment: String,  //个人医疗金额
        var unitTreatment: String,      //单位医疗金额
        var personalUnemployment: String,  //个人失业金额
        var unitUnemployment: String,      //单位失业金额
        var personalInjury: String,     //个人工作工伤金额
        var unitInjury: String,         //单位工作工伤金额
        var personalFertility: String,  //个人生育金额
        var unitFertility: String,      //单位生育金额
        var personalProvidentFund: String,  //个人公积金阿金额
        var unitProvidentFund: String       //单位公积金阿金额
)
