/*
 * Shows a monthly salary breakdown built from a TaxBean that reaches this screen through a static
 * companion field, not through the Intent. actionStart stores the bean and launches the screen,
 * and initData then reads its string rate fields. Each percentage is scaled by a multiplier from
 * CalTaxTools that depends on the income and the city, and the results fill the personal and
 * employer insurance, provident fund, tax and take-home figures. Income tax is the pre-tax income
 * minus personal insurance, provident fund, the special deduction and a 5000 threshold, passed
 * through the tiered taxAwards. Insurance shares are computed as Doubles and shown with two
 * decimals, while the tax chain uses BigDecimal.
 */
package com.dormevo.wifi.speedleague.ui.tax

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.util.StatusBarUtil

import java.math.BigDecimal

/**
 * Overrides three hooks of SLBaseActivity: setLayoutId gives the layout, initView sets up the
 * title bar, and initData fills every figure from taxBean.
 */
class TaxSalaryResultActivitySL : SLBaseActivity() {

    companion object {
        /**
         * This is shared static state. actionStart must set it before the screen starts; when it is
         * null, as after the process was restored, initData closes the screen.
         */
        var taxBean: TaxBean? = null

        /**
         * The Intent carries no extras, so the result screen reads only the companion field set
         * here. Each call replaces whatever bean an earlier call stored.
         */
        fun actionStart(activity: Activity, taxBean: TaxBean) {
            this.taxBean = taxBean
            val intent = Intent(activity, TaxSalaryResultActivitySL::class.java)
            activity.startActivity(intent) //进入结果页
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The top bar gets padding so its title and back arrow sit clear of the status bar.
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)

        findViewById<TextView>(R.id.tv_title).text = "工资计算结果"

        // The back arrow only closes this screen, and the companion taxBean keeps its value
        // afterwards.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            finish()
        }
    }

    override fun setLayoutId(): Int {
        return 2131427361
    }

    override fun initData() {
        // The early return stops everything below, so none of the later taxBean!! calls runs
        // against a null bean.
        if (taxBean == null) return finish()
        //税前收入
        val preTaxIncome = BigDecimal(taxBean!!.preTaxIncome).setScale(2, BigDecimal.ROUND_HALF_UP)
        //个人五险
        val personalPension: Double = if (taxBean?.personalPension.isNullOrEmpty()) 0.0
        else taxBean?.personalPension!!.toDouble()
        // Each rate field, like pension above, turns into 0.0 when it is null or empty. A blank
        // field therefore drops that insurance out of every total and detail row below.
        val personalTreatment: Double = if (taxBean?.personalTreatment.isNullOrEmpty()) 0.0
        else taxBean?.personalTreatment!!.toDouble()
        val personalUnemployment: Double = if (taxBean?.personalUnemployment.isNullOrEmpty()) 0.0
        else taxBean?.personalUnemployment!!.toDouble()
        val personalInjury: Double = if (taxBean?.personalInjury.isNullOrEmpty()) 0.0
        else taxBean?.personalInjury!!.toDouble()
        val personalFertility: Double = if (taxBean?.personalFertility.isNullOrEmpty()) 0.0
        else taxBean?.personalFertility!!.toDouble()
        //五险收入基数
        val fiveInsuranceBase: Double = if (taxBean?.preTaxIncome.isNullOrEmpty()) 0.0 else taxBean?.preTaxIncome!!.toDouble()
        //个人公积金
        val personalProvidentFund: Double = if (taxBean?.personalProvidentFund.isNullOrEmpty()) 0.0
        else taxBean?.personalProvidentFund!!.toDouble()
        //字面量，单位为百分号
        val percent = 0.01
        //个人五险合计
        val totalPersonalFiveInsurance: Double =
                (personalPension + personalTreatment + personalUnemployment + personalInjury + personalFertility) * percent * CalTaxTools.getFiveInsurance(fiveInsuranceBase, taxBean!!.city)
        //个人公积金合计
        val totalPersonalProvidentFund: Double = personalProvidentFund * percent * CalTaxTools.getProvidentFund(fiveInsuranceBase, taxBean!!.city)
        // The pre-tax income is shown rounded half-up to two decimals. The unrounded
        // fiveInsuranceBase Double, read from the same field, is what CalTaxTools receives.
        findViewById<TextView>(R.id.tv_preTaxIncome).text = preTaxIncome.toString()
        //五险合计
        findViewById<TextView>(R.id.tv_total_personal_social_security).text = String.format("%.2f", totalPersonalFiveInsurance)
        //个人公积金合计
        findViewById<TextView>(R.id.tv_total_personal_provident_fund).text = String.format("%.2f", totalPersonalProvidentFund)
        //个税计算
        //个人五险
        val totalPersonalFiveInsuranceBD = BigDecimal(totalPersonalFiveInsurance)
        //个人公积金
        val totalPersonalProvidentFundBD = BigDecimal(totalPersonalProvidentFund)
        //专项扣除
        val specialItem = BigDecimal(taxBean!!.specialItem)
        //起征点
        val threshold = BigDecimal("5000")
        //应税所得
        val taxableBalance = preTaxIncome.subtract(totalPersonalFiveInsuranceBD).subtract(totalPersonalProvidentFundBD).subtract(specialItem).subtract(threshold)
        //个税
        val incomeTax: BigDecimal
        //个人全部税
        val personalAmount: BigDecimal
        // Worked example: pre-tax 10000, personal insurance 1000, provident fund 500 and special
        // item 0 give 10000 - 1000 - 500 - 0 - 5000 = 3500, so the second tier applies and the tax
        // is 3500 * 0.1 - 210 = 140. A balance of zero or less never reaches taxAwards.
        incomeTax = if (taxableBalance.toDouble() <= 0) {
            BigDecimal.ZERO
        } else {
            taxAwards(taxableBalance)
        }
        // BigDecimal(Double) keeps the full binary expansion of the insurance figures, so the tax
        // can carry many digits. Rounding to two places happens only here, at display.
        findViewById<TextView>(R.id.tv_incomeTax).text = incomeTax.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        //个人扣除合计
        val deduction = totalPersonalFiveInsuranceBD.add(totalPersonalProvidentFundBD)
        // The personal total is insurance plus provident fund plus tax. With the figures above,
        // that is 1000 + 500 + 140 = 1640.
        personalAmount = deduction.add(incomeTax)
        // The take-home figure below subtracts this unrounded total from the rounded pre-tax
        // income. With the figures above, 10000 - 1640 = 8360.
        findViewById<TextView>(R.id.tv_personal_amount).text = personalAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        //最终发放
        findViewById<TextView>(R.id.tv_hand_salary).text = preTaxIncome.subtract(personalAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toString()

        //单位部分信息
        //五险
        val unitPension: Double = if (taxBean?.unitPension.isNullOrEmpty()) 0.0
        else taxBean?.unitPension!!.toDouble()
        // The employer rates use the same blank-to-zero rule as the personal rates.
        val unitTreatment: Double = if (taxBean?.unitTreatment.isNullOrEmpty()) 0.0
        else taxBean?.unitTreatment!!.toDouble()
        val unitUnemployment: Double = if (taxBean?.unitUnemployment.isNullOrEmpty()) 0.0
        else taxBean?.unitUnemployment!!.toDouble()
        val unitInjury: Double = if (taxBean?.unitInjury.isNullOrEmpty()) 0.0
        else taxBean?.unitInjury!!.toDouble()
        val unitFertility: Double = if (taxBean?.unitFertility.isNullOrEmpty()) 0.0
        else taxBean?.unitFertility!!.toDouble()
        //公积金
        val unitProvidentFund: Double = if (taxBean?.unitProvidentFund.isNullOrEmpty()) 0.0
        else taxBean?.unitProvidentFund!!.toDouble()
        // The employer insurance uses the five-insurance multiplier, and the employer fund uses
        // the provident-fund multiplier, with the same base and city as the personal side. The
        // employer total is only displayed and never enters the tax or the take-home pay.
        var unitTotal = (unitPension + unitTreatment + unitUnemployment + unitInjury + unitFertility) * percent * CalTaxTools.getFiveInsurance(fiveInsuranceBase, taxBean!!.city) + unitProvidentFund * percent * CalTaxTools.getProvidentFund(fiveInsuranceBase, taxBean!!.city)
        findViewById<TextView>(R.id.tv_unit_amount).text = String.format("%.2f", unitTotal)

        //个人五险详情
        //养老
        findViewById<TextView>(R.id.tv_personal_pension).text = String.format("%.2f", personalPension * percent * CalTaxTools.getFiveInsurance(fiveInsuranceBase, taxBean!!.city))
        // Each detail row recomputes its share with the same formula as the totals and rounds it
        // on its own. The rounded rows can therefore differ by a cent from the rounded total shown
        // above.
        findViewById<TextView>(R.id.tv_unit_pension).text = String.format("%.2f", unitPension * percent * CalTaxTools.getFiveInsurance(fiveInsuranceBase, taxBean!!.city))
        //医疗
        findViewById<TextView>(R.id.tv_personal_treatment).text = String.format("%.2f", personalTreatment * percent * CalTaxTools.getFiveInsurance(fiveInsuranceBase, taxBean!!.city))
        findViewById<TextView>(R.id.tv_unit_treatment).text = String.format("%.2f", unitTreatment * percent * CalTaxTools.getFiveInsurance(fiveInsuranceBase, taxBean!!.city))
        //失业
        findViewById<TextView>(R.id.tv_personal_unemployment).text = String.format("%.2f", personalUnemployment * percent * CalTaxTools.getFiveInsurance(fiveInsuranceBase, taxBean!!.city))
        findViewById<TextView>(R.id.tv_unit_unemployment).text = String.format("%.2f", unitUnemployment * percent * CalTaxTools.getFiveInsurance(fiveInsuranceBase, taxBean!!.city))
        //工伤
        findViewById<TextView>(R.id.tv_personal_injury).text = String.format("%.2f", personalInjury * percent * CalTaxTools.getFiveInsurance(fiveInsuranceBase, taxBean!!.city))
        findViewById<TextView>(R.id.tv_unit_injury).text = String.format("%.2f", unitInjury * percent * CalTaxTools.getFiveInsurance(fiveInsuranceBase, taxBean!!.city))
        //生育
        findViewById<TextView>(R.id.tv_personal_fertility).text = String.format("%.2f", personalFertility * percent * CalTaxTools.getFiveInsurance(fiveInsuranceBase, taxBean!!.city))
        findViewById<TextView>(R.id.tv_unit_fertility).text = String.format("%.2f", unitFertility * percent * CalTaxTools.getFiveInsurance(fiveInsuranceBase, taxBean!!.city))
        //公积金
        findViewById<TextView>(R.id.tv_personal_provident_fund).text = String.format("%.2f", personalProvidentFund * percent * CalTaxTools.getProvidentFund(fiveInsuranceBase, taxBean!!.city))
        // The provident fund rows use getProvidentFund, matching totalPersonalProvidentFund,
        // rather than the five-insurance multiplier.
        findViewById<TextView>(R.id.tv_unit_provident_fund).text = String.format("%.2f", unitProvidentFund * percent * CalTaxTools.getProvidentFund(fiveInsuranceBase, taxBean!!.city))
    }

    /**
     * Applies the monthly tier rate to the whole taxable balance and then subtracts a fixed
     * deduction per tier. The deductions keep the result continuous at the tier edges. For
     * example, at 3000 both the first and second tier give 90 (3000 * 0.03, and 3000 * 0.1 - 210).
     */
    private fun taxAwards(taxableBalance: BigDecimal): BigDecimal{
        return when{
            // Each tier's upper edge is inclusive, and the edges are compared as Doubles. A
            // balance of exactly 3000 therefore stays in the 3 percent tier.
            taxableBalance.toDouble() <= 3000.0 -> {
                taxableBalance.multiply(BigDecimal("0.03"))
            }
            // Worked example: a taxable balance of 10000 gives 10000 * 0.1 - 210 = 790.
            taxableBalance.toDouble() <= 12000.00 -> {
                taxableBalance.multiply(BigDecimal("0.1")).subtract(BigDecimal("210"))
            }
            // At the 12000 edge, 12000 * 0.1 - 210 and 12000 * 0.2 - 1410 both give 990.
            taxableBalance.toDouble() <= 25000.0 -> {
                taxableBalance.multiply(BigDecimal("0.2")).subtract(BigDecimal("1410"))
            }
            // At the 25000 edge, 25000 * 0.2 - 1410 and 25000 * 0.25 - 2660 both give 3590.
            taxableBalance.toDouble() <= 35000.0 -> {
                taxableBalance.multiply(BigDecimal("0.25")).subtract(BigDecimal("2660"))
            }
            // At the 35000 edge, 35000 * 0.25 - 2660 and 35000 * 0.3 - 4410 both give 6090.
            taxableBalance.toDouble() <= 55000.0 -> {
                taxableBalance.multiply(BigDecimal("0.3")).subtract(BigDecimal("4410"))
            }
            // At the 55000 edge, 55000 * 0.3 - 4410 and 55000 * 0.35 - 7160 both give 12090.
            taxableBalance.toDouble() <= 80000.0 -> {
                taxableBalance.multiply(BigDecimal("0.35")).subtract(BigDecimal("7160"))
            }
            // Every value above the 80000 edge falls here. At 80000 both this tier and the one
            // before it give 20840.
            taxableBalance.toDouble() > 80000.00 -> {
                taxableBalance.multiply(BigDecimal("0.45")).subtract(BigDecimal("15160"))
            }
            else -> {
                BigDecimal.ZERO
            }
        }
    }
}
