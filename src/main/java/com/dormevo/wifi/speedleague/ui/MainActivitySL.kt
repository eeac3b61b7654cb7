/*
 * Runs a six-tab bottom navigation in which each tab shows its own fragment inside the single
 * container fl_main_root. Each fragment is created the first time its tab is chosen and added to
 * the container. After that it is hidden and shown rather than replaced, so it keeps its state.
 * Every tab click goes through the same steps: leave if the tab is already selected, hide every
 * fragment created so far, reset all tab visuals with updateDefault, set the status bar font, add
 * or show the target fragment, highlight its tab, mark it selected, and commit. The isSelected
 * flag on the ll_ views is the only record of the current tab. Back needs two presses within 2000
 * ms to finish the activity.
 */
package com.dormevo.wifi.speedleague.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import app.ui.statusbar.StatusBar

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.ui.main.WifiFragmentSL
import com.dormevo.wifi.speedleague.ui.mine.MineFragmentSL
import com.dormevo.wifi.speedleague.ui.multifun.MultifunFragmentSL
import com.dormevo.wifi.speedleague.ui.netspeed.NetSpeedFragmentSL
import com.dormevo.wifi.speedleague.ui.tax.TaxFragmentSL
import com.dormevo.wifi.speedleague.ui.trans.TranslationFragmentSL

class MainActivitySL : SLBaseActivity() {
    val handler = Handler()

    /**
     * Holds the time in milliseconds of the last back press that showed the toast. It starts at 0,
     * so the first back press takes the toast branch.
     */
    private var firstTime: Long = 0

    /**
     * Each of these six fields stays null until its tab is first chosen and is then reused for the
     * activity's life, which is why hideFragment checks each one for null.
     */
    private var homeFragment: WifiFragmentSL? = null
    private var netSpeedFragment: NetSpeedFragmentSL? = null
    private var multifunFragment: MultifunFragmentSL? = null
    private var mineFragment: MineFragmentSL? = null
    private var taxFragment: TaxFragmentSL? = null
    private var translationFragment: TranslationFragmentSL? = null

    var isbz = false

    /**
     * Only queues a hide for every fragment that already exists and does not commit. The caller
     * adds or shows the target fragment in the same transaction, so hiding the old tab and showing
     * the new one take effect together.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (netSpeedFragment != null) {
            transaction.hide(netSpeedFragment!!)
        }
        if (multifunFragment != null) {
            transaction.hide(multifunFragment!!)
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment!!)
        }
        if (taxFragment != null) {
            transaction.hide(taxFragment!!)
        }
        if (translationFragment != null) {
            transaction.hide(translationFragment!!)
        }
    }

    /**
     * Needs homeFragment to be non-null, because the !! throws otherwise. It uses a light status
     * bar font, adds the home fragment in its own committed transaction, and then gives tab one
     * its highlighted colour and icon.
     */
    private fun setDefaultFragment() {
        val statusBar = StatusBar.of(this)
        statusBar.darkFont(false)
        statusBar.init()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_main_root, homeFragment!!)
        transaction.commit()

        (findViewById<View>(R.id.tv_one) as TextView).setTextColor(resources.getColor(2131034160))
        (findViewById<View>(R.id.iv_one) as ImageView).setImageResource(2131492909)
        // Marking ll_one selected makes its click listener return early, so tapping the first tab
        // right after start does nothing.
        findViewById<View>(R.id.ll_one).isSelected = true
    }

    /**
     * Clears the selected flag on all six tabs and sets every text colour and icon to its
     * unselected resource. The click handlers call this before highlighting just the chosen tab,
     * so only one tab looks active at a time.
     */
    private fun updateDefault() {
        findViewById<View>(R.id.ll_one).isSelected = false
        findViewById<View>(R.id.ll_three).isSelected = false
        findViewById<View>(R.id.ll_two).isSelected = false
        findViewById<View>(R.id.ll_four).isSelected = false
        findViewById<View>(R.id.ll_five).isSelected = false
        findViewById<View>(R.id.ll_six).isSelected = false

        (findViewById<View>(R.id.tv_one) as TextView).setTextColor(resources.getColor(2131034176))
        (findViewById<View>(R.id.tv_two) as TextView).setTextColor(resources.getColor(2131034176))
        (findViewById<View>(R.id.tv_three) as TextView).setTextColor(resources.getColor(2131034176))
        (findViewById<View>(R.id.tv_four) as TextView).setTextColor(resources.getColor(2131034176))
        (findViewById<View>(R.id.tv_five) as TextView).setTextColor(resources.getColor(2131034176))
        (findViewById<View>(R.id.tv_six) as TextView).setTextColor(resources.getColor(2131034176))

        (findViewById<View>(R.id.iv_one) as ImageView).setImageResource(2131492908)
        (findViewById<View>(R.id.iv_two) as ImageView).setImageResource(2131492898)
        (findViewById<View>(R.id.iv_three) as ImageView).setImageResource(2131492903)
        (findViewById<View>(R.id.iv_four) as ImageView).setImageResource(2131492915)
        (findViewById<View>(R.id.iv_five) as ImageView).setImageResource(2131492942)
        (findViewById<View>(R.id.iv_six) as ImageView).setImageResource(2131492943)
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Creating the home fragment here comes first because setDefaultFragment dereferences it
        // with !!.
        if (homeFragment == null) {
            homeFragment = WifiFragmentSL()
        }
        setDefaultFragment()
        findViewById<View>(R.id.ll_one).setOnClickListener(object : android.view.View.OnClickListener {

            override fun onClick(v: android.view.View) {
                // Re-tapping the current tab is ignored, which keeps its fragment from being shown
                // again and the transaction from being rebuilt.
                if (findViewById<View>(R.id.ll_one).isSelected) {
                    return
                }
                val transaction = supportFragmentManager.beginTransaction()
                // Hide and reset come before the target is handled, so the target's own show and
                // highlight are not undone by them.
                hideFragment(transaction)
                updateDefault()
                // Tabs one and two set darkFont(false), while tabs three to six set
                // darkFont(true). Each switch sets the font again for the tab being shown.
                val statusBar = StatusBar.of(this@MainActivitySL)
                statusBar.darkFont(false)
                statusBar.init()
                // The first selection adds a new fragment to the container, and later selections
                // only show the existing instance.
                if (homeFragment == null) {
                    homeFragment = WifiFragmentSL()
                    transaction.add(R.id.fl_main_root, homeFragment !!)
                } else {
                    transaction.show(homeFragment !!)
                }
                (findViewById<View>(R.id.tv_one) as TextView).setTextColor(resources.getColor(2131034160))
                (findViewById<View>(R.id.iv_one) as ImageView).setImageResource(2131492909)

                findViewById<View>(R.id.ll_one).isSelected = true

                // Commit is the last step, so the hides, the add or show, and the visual changes
                // all belong to one tab switch.
                transaction.commit()
            }
        })
        findViewById<View>(R.id.ll_two).setOnClickListener(object : android.view.View.OnClickListener {

            override fun onClick(v: android.view.View) {
                // Same guard as tab one: ll_two being selected means the net speed tab is already
                // showing.
                if (findViewById<View>(R.id.ll_two).isSelected) {
                    return
                }
                val transaction = supportFragmentManager.beginTransaction()
                hideFragment(transaction)
                updateDefault()
                val statusBar = StatusBar.of(this@MainActivitySL)
                statusBar.darkFont(false)
                statusBar.init()
                if (netSpeedFragment == null) {
                    netSpeedFragment = NetSpeedFragmentSL()
                    transaction.add(R.id.fl_main_root, netSpeedFragment !!)
                } else {
                    transaction.show(netSpeedFragment !!)
                }
                (findViewById<View>(R.id.tv_two) as TextView).setTextColor(resources.getColor(2131034160))
                (findViewById<View>(R.id.iv_two) as ImageView).setImageResource(2131492899)

                findViewById<View>(R.id.ll_two).isSelected = true

                transaction.commit()
            }
        })
        // Tab three follows the same steps as tab one but uses a dark status bar font and the
        // multifun fragment. Here the listener is a lambda, so the early exit is
        // return@setOnClickListener.
        findViewById<View>(R.id.ll_three).setOnClickListener { v ->
            if (findViewById<View>(R.id.ll_three).isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()

            val statusBar = StatusBar.of(this@MainActivitySL)
            statusBar.darkFont(true)
            statusBar.init()
            if (multifunFragment == null) {
                multifunFragment = MultifunFragmentSL()
                transaction.add(R.id.fl_main_root, multifunFragment !!)
            } else {
                transaction.show(multifunFragment !!)
            }
            (findViewById<View>(R.id.tv_three) as TextView).setTextColor(resources.getColor(2131034160))
            (findViewById<View>(R.id.iv_three) as ImageView).setImageResource(2131492904)

            findViewById<View>(R.id.ll_three).isSelected = true

            transaction.commit()
        }
        // Tab four goes through the same hide, reset, add-or-show and highlight sequence for the
        // mine fragment, with a dark status bar font.
        findViewById<View>(R.id.ll_four).setOnClickListener { v ->
            if (findViewById<View>(R.id.ll_four).isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            val statusBar = StatusBar.of(this@MainActivitySL)
            statusBar.darkFont(true)
            statusBar.init()
            if (mineFragment == null) {
                mineFragment = MineFragmentSL()
                transaction.add(R.id.fl_main_root, mineFragment !!)
            } else {
                transaction.show(mineFragment !!)
            }
            (findViewById<View>(R.id.tv_four) as TextView).setTextColor(resources.getColor(2131034160))
            (findViewById<View>(R.id.iv_four) as ImageView).setImageResource(2131492921)

            findViewById<View>(R.id.ll_four).isSelected = true

            transaction.commit()
        }
        // Tab five goes through the same sequence for the tax fragment, with a dark status bar
        // font.
        findViewById<View>(R.id.ll_five).setOnClickListener { v ->
            if (findViewById<View>(R.id.ll_five).isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            val statusBar = StatusBar.of(this@MainActivitySL)
            statusBar.darkFont(true)
            statusBar.init()
            if (taxFragment == null) {
                taxFragment = TaxFragmentSL()
                transaction.add(R.id.fl_main_root, taxFragment !!)
            } else {
                transaction.show(taxFragment !!)
            }
            (findViewById<View>(R.id.tv_five) as TextView).setTextColor(resources.getColor(2131034160))
            (findViewById<View>(R.id.iv_five) as ImageView).setImageResource(2131492941)

            findViewById<View>(R.id.ll_five).isSelected = true

            transaction.commit()
        }
        // Tab six goes through the same sequence for the translation fragment, with a dark status
        // bar font.
        findViewById<View>(R.id.ll_six).setOnClickListener { v ->
            if (findViewById<View>(R.id.ll_six).isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            val statusBar = StatusBar.of(this@MainActivitySL)
            statusBar.darkFont(true)
            statusBar.init()
            if (translationFragment == null) {
                translationFragment = TranslationFragmentSL()
                transaction.add(R.id.fl_main_root, translationFragment !!)
            } else {
                transaction.show(translationFragment !!)
            }
            (findViewById<View>(R.id.tv_six) as TextView).setTextColor(resources.getColor(2131034160))
            (findViewById<View>(R.id.iv_six) as ImageView).setImageResource(2131492944)

            findViewById<View>(R.id.ll_six).isSelected = true

            transaction.commit()
        }
    }

    override fun setLayoutId(): Int {
        return 2131427376
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Two back presses finish the activity only if the gap between them is 2000 ms or less. For
     * example, with firstTime 0, a press at 10000 gives 10000 > 2000, so the toast shows and
     * firstTime becomes 10000. A press at 11500 gives 1500, which finishes. A press at 12500
     * instead gives 2500, so the toast shows again and the window restarts from 12500.
     */
    override fun onBackPressed() {
        val now = System.currentTimeMillis()
        if (now - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            // Only the press that shows the toast updates firstTime, so the 2000 ms window is
            // measured from that prompt.
            this.firstTime = now
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }
}
