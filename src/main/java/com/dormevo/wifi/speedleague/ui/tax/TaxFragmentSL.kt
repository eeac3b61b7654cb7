/*
 * Hosts two calculator pages in a ViewPager. The first page collects a salary, a city and the
 * social-insurance and provident-fund amounts, and sends them as a TaxBean to
 * TaxSalaryResultActivitySL. The second page collects a bonus and a monthly salary and passes both
 * as strings to TaxAwardsResultActivitySL. initView inflates both pages, binds their fields and
 * buttons, and wires the two tab buttons and the pager so the highlighted tab follows the shown
 * page. Picking a city or special items opens another activity for a result; onActivityResult then
 * fills the contribution fields from the returned CityBean, or stores the returned item list and
 * sum, which the next salary calculation reads.
 */
package com.dormevo.wifi.speedleague.ui.tax

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseFragment
import com.dormevo.wifi.speedleague.util.RxUtils
import com.dormevo.wifi.speedleague.util.StatusBarUtil

import java.util.ArrayList

class TaxFragmentSL : SLBaseFragment() {
    /**
     * Holds the two page roots in pager order, with the salary page at index 0 and the bonus page
     * at index 1. The adapter reads its size and positions from this list, so it must be filled
     * before the adapter is set.
     */
    private val mViews: MutableList<View> = ArrayList()
    /**
     * Assigned in initView; reading it before then throws because it is lateinit.
     */
    private lateinit var mAdapter: PagerAdapter

    /**
     * Both point into the first page and stay null until initView binds them; onActivityResult
     * writes to them.
     */
    private var tv_select_location: TextView? = null
    private var tv_select_item: TextView? = null

    /**
     * Contribution fields of the first page, filled from the chosen city in onActivityResult; the
     * calculation button reads them as strings.
     */
    private var et_personal_pension: EditText? = null
    private var et_unit_pension: EditText? = null
    private var et_personal_treatment: EditText? = null
    private var et_unit_treatment: EditText? = null
    private var et_personal_unemployment: EditText? = null
    private var et_unit_unemployment: EditText? = null
    private var et_personal_injury: EditText? = null
    private var et_unit_injury: EditText? = null
    private var et_personal_fertility: EditText? = null
    private var et_unit_fertility: EditText? = null
    private var et_personal_provident_fund: EditText? = null
    private var et_unit_provident_fund: EditText? = null

    /**
     * Tracks whether the contribution list is expanded; it starts false, so the first tap on the
     * select row expands it.
     */
    private var isShowItem = false
    /**
     * Total returned by the item picker under "sum". It is nullable because it is read through a
     * safe call on the result Intent, and the calculation treats null as 0.
     */
    private var sum: Int? = 0
    /**
     * onActivityResult uses these two codes to tell the picker results apart, so they must stay
     * distinct.
     */
    private val REQUEST_CODE_TAX_SELECT_CITY = 10000 //选城市
    private val REQUEST_CODE_TAX_SELECT_ITEM = 10001 //选专项

    /**
     * Last selection returned by the item picker, sent back to it on the next open so earlier
     * choices carry over.
     */
    private var itemList: List<SpecialItem>? = ArrayList()

    /**
     * initView expects rl_top, viewPager, tax_btn_one and tax_btn_two in the fragment's view.
     */
    override fun setLayoutResId(): Int {
        return R.layout.sl_fragment_tax
    }

    /**
     * Every lookup goes through requireView(), which throws if the fragment view does not exist
     * yet.
     */
    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<LinearLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(requireActivity(), true)

        // The first tab starts highlighted to match page 0, which initData selects.
        requireView().findViewById<TextView>(R.id.tax_btn_one).setBackgroundResource(R.drawable.sl_main_bt_style)
        requireView().findViewById<TextView>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.sl_next_bt_color))
        // Each tab click switches the page, clears both tabs through updateDefault, then
        // highlights itself; onPageSelected applies the same styling, so both paths end with the
        // same tab marked.
        requireView().findViewById<TextView>(R.id.tax_btn_one).setOnClickListener {
            //薪酬计税器
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
            updateDefault()
            requireView().findViewById<TextView>(R.id.tax_btn_one)
                .setBackgroundResource(R.drawable.sl_main_bt_style)
            requireView().findViewById<TextView>(R.id.tax_btn_one)
                .setTextColor(resources.getColor(R.color.sl_next_bt_color))
        }
        requireView().findViewById<TextView>(R.id.tax_btn_two).setOnClickListener {
            //年终奖计税器
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
            updateDefault()
            requireView().findViewById<TextView>(R.id.tax_btn_two)
                .setBackgroundResource(R.drawable.sl_main_bt_style)
            requireView().findViewById<TextView>(R.id.tax_btn_two)
                .setTextColor(resources.getColor(R.color.sl_next_bt_color))
        }

        val layoutInflater = LayoutInflater.from(requireActivity())
        // Pages are inflated without a parent so the adapter can add them to the pager itself; a
        // view can have only one parent, so addView would fail if they were attached here.
        val tab01 = layoutInflater.inflate(R.layout.layout_tax_one, null)
        val tab02 = layoutInflater.inflate(R.layout.layout_tax_two, null)

        val llShowItem = tab01.findViewById<LinearLayout>(R.id.ll_show_item)
        val rlSelectItem = tab01.findViewById<RelativeLayout>(R.id.rl_select_item)
        val ivArrow = tab01.findViewById<ImageView>(R.id.iv_arrow)
        val llPayItem = tab01.findViewById<LinearLayout>(R.id.ll_pay_item)

        tv_select_location = tab01.findViewById(R.id.tv_select_location)
        tv_select_item = tab01.findViewById(R.id.tv_select_item)

        et_personal_pension = tab01.findViewById(R.id.et_personal_pension)
        et_unit_pension = tab01.findViewById(R.id.et_unit_pension)
        et_personal_treatment = tab01.findViewById(R.id.et_personal_treatment)
        et_unit_treatment = tab01.findViewById(R.id.et_unit_treatment)
        et_personal_unemployment = tab01.findViewById(R.id.et_personal_unemployment)
        et_unit_unemployment = tab01.findViewById(R.id.et_unit_unemployment)
        et_personal_injury = tab01.findViewById(R.id.et_personal_injury)
        et_unit_injury = tab01.findViewById(R.id.et_unit_injury)
        et_personal_fertility = tab01.findViewById(R.id.et_personal_fertility)
        et_unit_fertility = tab01.findViewById(R.id.et_unit_fertility)
        et_personal_provident_fund = tab01.findViewById(R.id.et_personal_provident_fund)
        et_unit_provident_fund = tab01.findViewById(R.id.et_unit_provident_fund)

        // Collapsed shows the right arrow and hides llPayItem, and expanded shows the down arrow.
        // The flag is flipped after the views change, so it then records the new state.
        rlSelectItem.setOnClickListener {
            if (isShowItem) {
                ivArrow.setImageResource(R.mipmap.sl_ic_right_arrow)
                llPayItem.visibility = View.GONE
            } else {
                ivArrow.setImageResource(R.mipmap.sl_ic_down_arrow)
                llPayItem.visibility = View.VISIBLE
            }
            isShowItem = !isShowItem
        }

        // The chosen city comes back in onActivityResult under REQUEST_CODE_TAX_SELECT_CITY.
        RxUtils.doubleClick(tv_select_location!!, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent(requireActivity(), SelectCityActivitySL::class.java)
                startActivityForResult(intent, REQUEST_CODE_TAX_SELECT_CITY)
            }
        })

        RxUtils.doubleClick(tv_select_item!!, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent(requireActivity(), SelectItemActivitySL::class.java)
                // Passes the previous selection so the picker can show it. The cast needs itemList
                // to be an ArrayList, which holds for the initial value and for any list from
                // getParcelableArrayListExtra.
                intent.putParcelableArrayListExtra("itemList", itemList as ArrayList<SpecialItem>)
                startActivityForResult(intent, REQUEST_CODE_TAX_SELECT_ITEM)
            }
        })

        RxUtils.doubleClick(tab01.findViewById<View>(R.id.bt_start_1), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (tab01.findViewById<EditText>(R.id.et_salary).text.toString().isEmpty()) {
                    Toast.makeText(requireActivity(), "\u8bf7\u8f93\u5165\u7a0e\u524d\u5de5\u8d44\uff01", Toast.LENGTH_SHORT).show()
                    return
                } else {
                    if (tab01.findViewById<EditText>(R.id.et_salary).text.toString()
                            .toDouble() <= 0
                    ) {
                        Toast.makeText(requireActivity(), "\u7a0e\u524d\u5de5\u8d44\u4e0d\u80fd\u4e3a0\uff01", Toast.LENGTH_SHORT).show()
                        return
                    }
                }

                // The city is taken from the label as shown, so for low ids it carries the
                // shortened title set in onActivityResult.
                val city = tv_select_location?.text.toString()
                val total_income = tab01.findViewById<EditText>(R.id.et_salary).text.toString()
                // Uses the sum from the last item pick, or 0 if no pick was made or the result had
                // none.
                val special_item_num: Int = sum ?: 0
                // Personal pension comes from the bound field, while the others are looked up
                // again on tab01. Both reach the same views by id, so the values match.
                val personal_pension = et_personal_pension?.text.toString()
                val unit_pension = tab01.findViewById<EditText>(R.id.et_unit_pension).text.toString()
                val personal_treatment = tab01.findViewById<EditText>(R.id.et_personal_treatment).text.toString()
                val unit_treatment = tab01.findViewById<EditText>(R.id.et_unit_treatment).text.toString()
                val personal_unemployment = tab01.findViewById<EditText>(R.id.et_personal_unemployment).text.toString()
                val unit_unemployment = tab01.findViewById<EditText>(R.id.et_unit_unemployment).text.toString()
                val personal_injury = tab01.findViewById<EditText>(R.id.et_personal_injury).text.toString()
                val unit_injury = tab01.findViewById<EditText>(R.id.et_unit_injury).text.toString()
                val personal_fertility = tab01.findViewById<EditText>(R.id.et_personal_fertility).text.toString()
                val unit_fertility = tab01.findViewById<EditText>(R.id.et_unit_fertility).text.toString()
                val personal_provident_fund = tab01.findViewById<EditText>(R.id.et_personal_provident_fund).text.toString()
                val unit_provident_fund = tab01.findViewById<EditText>(R.id.et_unit_provident_fund).text.toString()

                // Arguments are positional: city, salary and item sum, then personal and unit
                // pairs for pension, treatment, unemployment, injury, fertility and provident
                // fund. Most are strings, so swapping two of them would still compile but mix up
                // the values.
                val bean = TaxBean(
                    city,
                    total_income,
                    special_item_num,
                    personal_pension, unit_pension,
                    personal_treatment, unit_treatment,
                    personal_unemployment, unit_unemployment,
                    personal_injury, unit_injury,
                    personal_fertility, unit_fertility,
                    personal_provident_fund, unit_provident_fund
                )
                TaxSalaryResultActivitySL.actionStart(requireActivity(), bean)
            }
        })

        // The bonus page checks the bonus first and then the monthly salary, each for empty input
        // and then for a value of 0 or below; both must pass before the result screen opens.
        RxUtils.doubleClick(tab02.findViewById<View>(R.id.bt_start_2), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (tab02.findViewById<EditText>(R.id.et_awards).text.toString().isEmpty()) {
                    Toast.makeText(requireActivity(), "\u8bf7\u8f93\u5165\u5e74\u7ec8\u5956\uff01", Toast.LENGTH_SHORT).show()
                    return
                } else {
                    if (tab02.findViewById<EditText>(R.id.et_awards).text.toString()
                            .toDouble() <= 0
                    ) {
                        Toast.makeText(requireActivity(), "\u5e74\u7ec8\u5956\u4e0d\u80fd\u4e3a0\uff01", Toast.LENGTH_SHORT).show()
                        return
                    }
                }

                // length == 0 is the same test as the isEmpty check on the bonus field.
                if (tab02.findViewById<EditText>(R.id.et_month_salary).text.toString().length == 0) {
                    Toast.makeText(requireActivity(), "\u8bf7\u8f93\u5165\u5f53\u6708\u5de5\u8d44\uff01", Toast.LENGTH_SHORT).show()
                    return
                } else {
                    if (tab02.findViewById<EditText>(R.id.et_month_salary).text.toString()
                            .toDouble() <= 0
                    ) {
                        Toast.makeText(requireActivity(), "\u5f53\u6708\u5de5\u8d44\u4e0d\u80fd\u4e3a0\uff01", Toast.LENGTH_SHORT).show()
                        return
                    }
                }

                // Both values go as raw strings under "preTaxIncome" and "monthSalary"; this
                // screen is started without waiting for a result.
                val intent = Intent(requireActivity(), TaxAwardsResultActivitySL::class.java)
                intent.putExtra("preTaxIncome", tab02.findViewById<EditText>(R.id.et_awards).text.toString())
                intent.putExtra("monthSalary", tab02.findViewById<EditText>(R.id.et_month_salary).text.toString())
                startActivity(intent)
            }
        })
        // The order here fixes the page positions, tab01 at 0 and tab02 at 1, which the tab
        // buttons and onPageSelected rely on.
        mViews.add(tab01)
        mViews.add(tab02)

        mAdapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return mViews.size
            }

            // Reuses the same view objects instead of inflating new ones, so entered text survives
            // paging. destroyItem must remove them before a later instantiateItem adds them back.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = mViews[position]
                container.addView(view)
                return view
            }

            // Pages are keyed by their view, so the key returned by instantiateItem is the view
            // itself.
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(mViews[position])
            }
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = mAdapter
        // This setter replaces any earlier page-change listener rather than adding another one.
        requireView().findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Clears both tabs, then highlights the tab for the current page; an index other than
            // 0 or 1 leaves both tabs cleared.
            override fun onPageSelected(position: Int) {
                val currentItem = requireView().findViewById<ViewPager>(R.id.viewPager).currentItem
                updateDefault()
                when (currentItem) {
                    0 -> {
                        requireView().findViewById<TextView>(R.id.tax_btn_one).setBackgroundResource(R.drawable.sl_main_bt_style)
                        requireView().findViewById<TextView>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.sl_next_bt_color))
                    }
                    1 -> {
                        requireView().findViewById<TextView>(R.id.tax_btn_two).setBackgroundResource(R.drawable.sl_main_bt_style)
                        requireView().findViewById<TextView>(R.id.tax_btn_two).setTextColor(resources.getColor(R.color.sl_next_bt_color))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Selects the salary page, matching the tab highlighted in initView.
     */
    override fun initData() {
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
    }

    /**
     * Resets both tabs to the unselected text colour and removes their backgrounds. Callers
     * restyle the active tab afterwards, so calling this after that restyle would leave neither
     * tab highlighted.
     */
    private fun updateDefault() {
        requireView().findViewById<TextView>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.sl_bottom_tab_text_unselected))
        requireView().findViewById<TextView>(R.id.tax_btn_two).setTextColor(resources.getColor(R.color.sl_bottom_tab_text_unselected))
        requireView().findViewById<TextView>(R.id.tax_btn_one).setBackgroundResource(0)
        requireView().findViewById<TextView>(R.id.tax_btn_two).setBackgroundResource(0)
    }

    /**
     * Other request codes and non-OK results change nothing, so cancelling a picker keeps the
     * earlier city, fields and item selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_TAX_SELECT_CITY && resultCode == Activity.RESULT_OK) {
            // Expects the picker to return a CityBean under "CityBean" whenever it reports
            // RESULT_OK.
            val cityBean = data?.getSerializableExtra("CityBean") as CityBean
            // For ids below 8, the first two characters of the title are dropped; for example, a
            // five-character title shows only its last three. Such titles need at least two
            // characters.
            if (cityBean.id < 8) {
                tv_select_location?.setText(cityBean.title.substring(2, cityBean.title.length))
            } else {
                tv_select_location?.setText(cityBean.title)
            }

            // Every contribution field is overwritten with the city's values, replacing anything
            // typed by hand.
            et_personal_pension?.setText(cityBean.personalPension)
            et_unit_pension?.setText(cityBean.unitPension)
            et_personal_treatment?.setText(cityBean.personalTreatment)
            et_unit_treatment?.setText(cityBean.unitTreatment)
            et_personal_unemployment?.setText(cityBean.personalUnemployment)
            et_unit_unemployment?.setText(cityBean.unitUnemployment)
            et_personal_injury?.setText(cityBean.personalInjury)
            et_unit_injury?.setText(cityBean.unitInjury)
            et_personal_fertility?.setText(cityBean.personalFertility)
            et_unit_fertility?.setText(cityBean.unitFertility)
            et_personal_provident_fund?.setText(cityBean.personalProvidentFund)
            et_unit_provident_fund?.setText(cityBean.unitProvidentFund)
        } else if (requestCode == REQUEST_CODE_TAX_SELECT_ITEM && resultCode == Activity.RESULT_OK) {
            // checkedCount is only used in the label; sum is kept for the next calculation and
            // itemList for the next picker launch.
            val checkedCount = data?.getIntExtra("count", 0)
            sum = data?.getIntExtra("sum", 0)
            itemList = data?.getParcelableArrayListExtra<SpecialItem>("itemList")

            if (tv_select_item != null) {
                // The label joins the count and the sum with fixed text; for example, a count of 3
                // and a sum of 2000 show both numbers in that order.
                tv_select_item!!.text = "${checkedCount}\u9879(${sum}\u5143)"
            }
        }
    }
}
