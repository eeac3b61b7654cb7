/*
 * Exercises the tax tab through its main features: picking a city from an indexed list, choosing
 * special deductions, and the salary and year-end bonus calculators. The result screens of the
 * calculators are read for worked figures. The tab lives in a bare host activity. Screens it
 * starts are rebuilt from the recorded intents, by answer when their result goes back to the tab
 * and by next otherwise. The bonus result screen is also built straight from intent extras to
 * reach edge cases.
 */
package com.dormevo.wifi.speedleague.ui.tax

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dormevo.wifi.speedleague.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaxTabTest {
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val tab = TaxFragmentSL().also {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        // Drains posted work so the tab's views are settled before any test touches them.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : View> v(id: Int): T = tab.requireView().findViewById(id)

    /** A click after the one-second debounce of the previous one. */
    private fun click(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        v<View>(id).performClick()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Starts the screen the tab asked for and hands its result back to the tab. */
    private fun <T : Activity> answer(cls: Class<T>, act: (T) -> Unit) {
        val started = shadowOf(host).nextStartedActivityForResult.intent
        // Robolectric records a for-result start in both queues. Popping the plain queue too keeps
        // a later next call from returning this same screen.
        shadowOf(host).nextStartedActivity
        assertEquals(cls.name, started.component!!.className)
        val screen = Robolectric.buildActivity(cls, started).setup().get()
        act(screen)
        // The screen's own result code and intent go back to the tab, as its onActivityResult
        // would receive them.
        shadowOf(host).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /**
     * For screens whose result is not needed: pops the started intent, checks its target class and
     * builds the screen from it.
     */
    private fun <T : Activity> next(cls: Class<T>): T {
        val started = shadowOf(host).nextStartedActivity
        assertEquals(cls.name, started.component!!.className)
        return Robolectric.buildActivity(cls, started).setup().get()
    }

    @Test
    fun chooseCityFromIndexedList() {
        click(R.id.tv_select_location)
        answer(SelectCityActivitySL::class.java) { screen ->
            val list = screen.findViewById<ContactListViewImpl>(R.id.listview)
            // hot cities first, shown without their sorting prefix
            assertEquals("北京", (list.getChildAt(1).findViewById<TextView>(R.id.tv_city_name)).text)
            // the index: "B" jumps to the first B row (北京 after the 8 hot cities and the header)
            val y = list.height * 2.5f / 27
            // y is the middle of the third of 27 equal slots down the list's height, touched 5 px
            // from the right edge, where the index is.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, list.width - 5f, y, 0))
            idle()
            assertEquals(9, list.firstVisiblePosition)
            list.performItemClick(null, 9, 0)
        }
        assertEquals("北京", v<TextView>(R.id.tv_select_location).text.toString())
        val rates = listOf(R.id.et_personal_pension, R.id.et_unit_pension, R.id.et_personal_treatment, R.id.et_unit_treatment,
            R.id.et_personal_unemployment, R.id.et_unit_unemployment, R.id.et_personal_injury, R.id.et_unit_injury,
            R.id.et_personal_fertility, R.id.et_unit_fertility, R.id.et_personal_provident_fund, R.id.et_unit_provident_fund)
        // Choosing the city fills the twelve rate fields: personal, then unit, for each insurance
        // and for the provident fund.
        assertEquals(listOf("8", "20", "2", "10", "0.2", "1", "0", "1", "0", "0.8", "12", "12"),
            rates.map { v<EditText>(it).text.toString() })
    }

    @Test
    fun specialDeductionsFeedTheCalculation() {
        click(R.id.tv_select_item)
        answer(SelectItemActivitySL::class.java) { screen ->
            val rows = screen.findViewById<RecyclerView>(R.id.rcv_special_item)
            // Rows 0 and 4 are toggled on, and only row 4 gets a typed amount of 1200. So row 0
            // supplies the other 1000 of the 2200 in the summary.
            rows.getChildAt(0).performClick()
            idle()
            rows.getChildAt(4).performClick()
            idle()
            rows.getChildAt(4).findViewById<EditText>(R.id.et_item_account).setText("1200")
            screen.findViewById<View>(R.id.tv_item_explain).performClick()
            val explain = shadowOf(screen).nextStartedActivity
            assertEquals(ItemExplainActivitySL::class.java.name, explain.component!!.className)
            // Leaving with back is enough for the choice to reach the tab; no confirm button is
            // pressed.
            screen.onBackPressed()
        }
        assertEquals("2项(2200元)", v<TextView>(R.id.tv_select_item).text.toString())
        v<EditText>(R.id.et_salary).setText("10000")
        click(R.id.bt_start_1)
        // no city: no contributions; (10000 - 2200 - 5000) x 3%
        assertEquals("84.00", text(next(TaxSalaryResultActivitySL::class.java), R.id.tv_incomeTax))
    }

    @Test
    fun salaryResultForBeijing() {
        click(R.id.tv_select_location)
        answer(SelectCityActivitySL::class.java) { it.findViewById<ContactListViewImpl>(R.id.listview).performItemClick(null, 9, 0) }
        click(R.id.bt_start_1)
        // The first toast comes from the empty salary field and the next from a salary of 0.
        // Neither click starts the result screen.
        assertEquals("\u8bf7\u8f93\u5165\u7a0e\u524d\u5de5\u8d44\uff01", ShadowToast.getTextOfLatestToast())
        v<EditText>(R.id.et_salary).setText("0")
        click(R.id.bt_start_1)
        assertEquals("\u7a0e\u524d\u5de5\u8d44\u4e0d\u80fd\u4e3a0\uff01", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(host).nextStartedActivity)

        v<EditText>(R.id.et_salary).setText("10000")
        click(R.id.bt_start_1)
        val result = next(TaxSalaryResultActivitySL::class.java)
        // With the Beijing rates, 10.2% personal insurance gives 1020 and the 12% fund gives 1200.
        // Tax is (10000 - 1020 - 1200 - 5000) x 3% = 83.40. Take-home is 10000 - 1020 - 1200 -
        // 83.40 = 7696.60. The unit rates add up to 44.8%, which gives 4480.
        assertEquals(listOf("1020.00", "1200.00", "83.40", "7696.60", "4480.00"),
            listOf(R.id.tv_total_personal_social_security, R.id.tv_total_personal_provident_fund,
                R.id.tv_incomeTax, R.id.tv_hand_salary, R.id.tv_unit_amount).map { text(result, it) })

        // below the floor the base is the floor: 10.2% x 5360
        v<EditText>(R.id.et_salary).setText("5000")
        click(R.id.bt_start_1)
        assertEquals("546.72", text(next(TaxSalaryResultActivitySL::class.java), R.id.tv_total_personal_social_security))
        // monthly table: (30000 - 2878.54 - 3386.52 - 5000) x 20% - 1410
        v<EditText>(R.id.et_salary).setText("30000")
        click(R.id.bt_start_1)
        // The two deductions are 10.2% and 12% of 28221, not of 30000, so the base is capped. The
        // result, 2336.988, rounds to 2336.99.
        assertEquals("2336.99", text(next(TaxSalaryResultActivitySL::class.java), R.id.tv_incomeTax))
    }

    @Test
    fun salaryResultRestoredWithoutItsInputCloses() {
        // With the class-level taxBean cleared, as after a restore, the screen must finish itself
        // rather than show figures.
        TaxSalaryResultActivitySL.taxBean = null
        assertTrue(Robolectric.buildActivity(TaxSalaryResultActivitySL::class.java).setup().get().isFinishing)
    }

    @Test
    fun yearEndBonus() {
        v<EditText>(R.id.et_month_salary).setText("8000")
        click(R.id.bt_start_2)
        assertEquals("\u8bf7\u8f93\u5165\u5e74\u7ec8\u5956\uff01", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(host).nextStartedActivity)
        v<EditText>(R.id.et_awards).setText("36000")
        click(R.id.bt_start_2)
        val result = next(TaxAwardsResultActivitySL::class.java)
        // 36000 / 12 = 3000: 10% - 105
        assertEquals("3495.00", text(result, R.id.tv_incomeTax))
        // Take-home is the bonus minus its tax: 36000 - 3495.
        assertEquals("32505.00", text(result, R.id.tv_hand_salary))
    }

    @Test
    fun yearEndBonusAtTheFormerGap() {
        // 420006 / 12 = 35000.50, once taxed 0: now 30% - 2755
        val intent = Intent().putExtra("preTaxIncome", "420006").putExtra("monthSalary", "8000")
        val result = Robolectric.buildActivity(TaxAwardsResultActivitySL::class.java, intent).setup().get()
        // 420006 x 30% - 2755 = 126001.80 - 2755 = 123246.80.
        assertEquals("123246.80", text(result, R.id.tv_incomeTax))
    }

    @Test
    fun yearEndBonusWithSalaryBelow3500TaxesWhatExceedsTheShortfall() {
        // (12500 - 500) x 3%; a bonus below the shortfall of 2500: none
        for ((salary, bonus, tax) in listOf(Triple("3000", "12500", "360.00"), Triple("1000", "2000", "0.00"))) {
            val intent = Intent().putExtra("preTaxIncome", bonus).putExtra("monthSalary", salary)
            // The shortfall is 3500 minus the salary: 500 for a salary of 3000 and 2500 for a
            // salary of 1000.
            assertEquals(tax, text(Robolectric.buildActivity(TaxAwardsResultActivitySL::class.java, intent).setup().get(), R.id.tv_incomeTax))
        }
    }

    @Test
    fun buttonsAndSwipeSwitchPages() {
        val pager = v<ViewPager>(R.id.viewPager)
        click(R.id.tax_btn_two)
        assertEquals(1, pager.currentItem)
        click(R.id.tax_btn_one)
        assertEquals(0, pager.currentItem)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val t = SystemClock.uptimeMillis()
        val y = pager.height / 2f
        // A drag from 90% to 10% of the width in 20 ms steps, ended by ACTION_UP, is a left swipe
        // that moves the pager to page 1.
        listOf(MotionEvent.ACTION_DOWN to 0.9f, MotionEvent.ACTION_MOVE to 0.7f, MotionEvent.ACTION_MOVE to 0.4f,
            MotionEvent.ACTION_MOVE to 0.1f, MotionEvent.ACTION_UP to 0.1f).forEachIndexed { i, (action, x) ->
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, pager.width * x, y, 0))
        }
        assertEquals(1, pager.currentItem)
        // The button of the selected page carries a background and the other button has none.
        assertNotNull(v<TextView>(R.id.tax_btn_two).background)
        assertNull(v<TextView>(R.id.tax_btn_one).background)
    }
}
