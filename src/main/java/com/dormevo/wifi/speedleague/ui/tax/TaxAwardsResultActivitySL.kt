package com.dormevo.wifi.speedleague.ui.tax

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.util.StatusBarUtil
import java.math.BigDecimal

class TaxAwardsResultActivitySL : SLBaseActivity() {

    private var preTaxIncome: BigDecimal? = null
    private var monthSalary: String? = null
    /**
     * Picks the rate and quick deduction from the per-month average in monthlyAverage and applies them to
     * income, the full preTaxIncome unless the caller passes less. Example: monthlyAverage 2000 falls in the
     * second band, so tax is income × 0.1 − 105.
     */
    private fun taxAwards(monthlyAverage: BigDecimal, income: BigDecimal = preTaxIncome!!): BigDecimal {
        val tax: BigDecimal
        // Boundaries are checked in order, so a value equal to 1500, 4500, 9000 or 80000 takes the
        // earlier band.
        if (monthlyAverage.toDouble() <= 1500) {
            tax = income.multiply(BigDecimal("0.03"))
        } else if (monthlyAverage.toDouble() >= 1500 && monthlyAverage.toDouble() <= 4500) {
            tax = income.multiply(BigDecimal("0.1")).subtract(BigDecimal("105"))
        } else if (monthlyAverage.toDouble() >= 4500 && monthlyAverage.toDouble() <= 9000) {
            tax = income.multiply(BigDecimal("0.2")).subtract(BigDecimal("555"))
        } else if (monthlyAverage.toDouble() >= 9000 && monthlyAverage.toDouble() <= 35000) {
            tax = income.multiply(BigDecimal("0.25")).subtract(BigDecimal("1005"))
        } else if (monthlyAverage.toDouble() > 35000 && monthlyAverage.toDouble() <= 55000) {
            tax = income.multiply(BigDecimal("0.3")).subtract(BigDecimal("2755"))
        } else if (monthlyAverage.toDouble() > 55000 && monthlyAverage.toDouble() <= 80000) {
            tax = income.multiply(BigDecimal("0.35")).subtract(BigDecimal("5505"))
        } else if (monthlyAverage.toDouble() > 80000) {
            tax = income.multiply(BigDecimal("0.45")).subtract(BigDecimal("13505"))
        } else {
            // Not reached: the bands above leave no gap.
            tax = BigDecimal.ZERO
        }
        return tax
    }

    override fun setLayoutId(): Int = 2131427360

    override fun initData() {
        val preTaxIncomeStr = intent.getStringExtra("preTaxIncome")
        // Throws if the "preTaxIncome" extra is missing or not a number, so the null check below
        // never sees null.
        preTaxIncome = BigDecimal(preTaxIncomeStr)
        val monthSalaryStr = intent.getStringExtra("monthSalary")
        monthSalary = monthSalaryStr
        if (preTaxIncome != null) {
            // Above 3500 the whole amount is averaged over 12 months; otherwise the shortfall
            // below 3500 is taken off first, and only the rest (none when the bonus is below the
            // shortfall) is taxed. Example: salary 3000 and income 12500 give (12500 − 500) / 12 =
            // 1000.00, so 12000 × 0.03 = 360.
            val tax = if (monthSalaryStr!!.toDouble() > 3500) {
                val monthlyAverage = preTaxIncome!!.divide(BigDecimal("12"), 2, BigDecimal.ROUND_HALF_UP)
                taxAwards(monthlyAverage)
            } else {
                val shortfall = 3500 - monthSalary!!.toDouble()
                val incomeAfterShortfall = preTaxIncome!!.subtract(BigDecimal(shortfall))
                val monthlyAverage =
                    incomeAfterShortfall.divide(BigDecimal("12"), 2, BigDecimal.ROUND_HALF_UP)
                taxAwards(monthlyAverage, incomeAfterShortfall.max(BigDecimal.ZERO))
            }
            // Take-home is income minus tax, both rounded half-up to 2 places for display.
            findViewById<TextView>(R.id.tv_hand_salary).text = preTaxIncome!!.subtract(tax).setScale(2, BigDecimal.ROUND_HALF_UP).toString() //实得工资
            findViewById<TextView>(R.id.tv_incomeTax).text = tax.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            findViewById<TextView>(R.id.tv_preTaxIncome).text = preTaxIncome!!.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "个人所得税计算结果"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

}
