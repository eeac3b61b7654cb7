/*
 * Runs a network speed test from a single screen. A start tap checks connectivity, switches the
 * start label to its busy text and calls startSpeed, which runs the SpeedTestTask and observes its
 * event list. Each event updates the delay, current and peak speed views and a NetworkSpeedInfo
 * that is recreated for every run. On the completion event, a delayed runnable on the shared
 * handler copies the shown values into a NetSpeedBean, saves it to history, resets the screen
 * through reStart and opens the finish screen. The start label acts as the busy flag, so reStart
 * must run before another test can begin.
 */
package com.dormevo.wifi.speedleague.ui.netspeed

import android.os.Handler
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.speedtest.net.core.config.SLSourceConfig as SourceConfig
import app.speedtest.net.core.speed.SizeUtils
import app.speedtest.model.NetworkSpeedInfo
import app.speedtest.task.SpeedTestTask
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseFragment
import com.dormevo.wifi.speedleague.util.DateUtils
import com.dormevo.wifi.speedleague.util.DeviceUtils
import com.dormevo.wifi.speedleague.util.RxUtils
import com.dormevo.wifi.speedleague.util.StatusBarUtil
import com.dormevo.wifi.speedleague.util.ToastUtils
import com.dormevo.wifi.speedleague.util.isInternetAvailable
import com.dormevo.wifi.speedleague.view.NumberAnimTextView
import org.jetbrains.anko.support.v4.startActivity
import java.util.Date

class NetSpeedFragmentSL : SLBaseFragment() {

    /**
     * Obtained in startSpeed and null until the first test is started.
     */
    var mSLSpeedViewModel: SpeedTestTask? = null

    /**
     * Replaced with a fresh NetworkSpeedInfo on every start, so delay and peak speed never carry
     * over between runs; the observer's !! relies on it being set before observe is called.
     */
    var mSLSpeedInfo: NetworkSpeedInfo? = null

    override fun setLayoutResId(): Int {
        return R.layout.fragment_net_speed_sl
    }

    override fun initView() {

        StatusBarUtil.setPaddingSmart(requireActivity(), view!!.findViewById<LinearLayout>(R.id.rl_main_top))


        RxUtils.doubleClick(view!!.findViewById<TextView>(R.id.tv_start),object : RxUtils.OnEvent{
            override fun onEventClick() {
                if(!isInternetAvailable()){
                    ToastUtils.showLong("当前无网络，请连接网络")
                    return
                }

                // The label is the only guard against overlapping runs: it switches to the busy
                // text before startSpeed, so taps are ignored until reStart puts the idle text
                // back.
                if (view!!.findViewById<TextView>(R.id.tv_start).text == "开始测速") {
                    view!!.findViewById<TextView>(R.id.tv_start).text = "测速中..."

                    startSpeed()
                }
            }
        })

        RxUtils.doubleClick(view!!.findViewById<ImageView>(R.id.iv_history),object : RxUtils.OnEvent{
            override fun onEventClick() {
                startActivity<NetSpeedHistoryActivitySL>()
            }
        })

        // Puts the screen in its idle state, which also sets the label that the start tap compares
        // against.
        reStart()
    }

    /**
     * Clears every result view to 0 and restores the idle start label; it runs at setup and after
     * each finished run, once the result has already been read from these views.
     */
    fun reStart(){
        view!!.findViewById<TextView>(R.id.tv_wifi_name).text = SourceConfig.getInstance().wifiName
        view!!.findViewById<TextView>(R.id.tv_speed).text = "0"
        view!!.findViewById<NumberAnimTextView>(R.id.tv_down_speed).text = "0"
        view!!.findViewById<NumberAnimTextView>(R.id.tv_up_speed).text = "0"
        view!!.findViewById<NumberAnimTextView>(R.id.tv_nds).text = "0"

        view!!.findViewById<TextView>(R.id.tv_start).text = "开始测速"

    }
    private fun startSpeed(){
        view!!.findViewById<NumberAnimTextView>(R.id.tv_nds).setNumberString("10","20")
        view!!.findViewById<NumberAnimTextView>(R.id.tv_nds).setDuration(2000);//设置过渡时间2000ms
        view!!.findViewById<NumberAnimTextView>(R.id.tv_up_speed).setNumberString("1.00","20.00");
        view!!.findViewById<NumberAnimTextView>(R.id.tv_up_speed).setDuration(2000);//设置过渡时间2000ms
        view!!.findViewById<NumberAnimTextView>(R.id.tv_down_speed).setNumberString("1","20");
        view!!.findViewById<NumberAnimTextView>(R.id.tv_down_speed).setDuration(2000);//设置过渡时间2000ms


        // ViewModelProviders scopes the task to this fragment, so later starts get the same
        // instance back instead of a new one.
        mSLSpeedViewModel = ViewModelProviders.of(this).get(SpeedTestTask::class.java)

        mSLSpeedViewModel!!.runTest()

        mSLSpeedInfo = NetworkSpeedInfo()

        // Observes with the fragment as owner; the previous start's observer is removed first, so
        // each event is handled once.
        mSLSpeedViewModel!!.getListenerList().removeObservers(this)
        mSLSpeedViewModel!!.getListenerList().observe(this, Observer { result ->
            if (result != null) {

                // The highest speed measured so far in this run, formatted like tv_up_speed.
                val maxSpeedText = SizeUtils.formatDouble(SizeUtils.formatKbSize(mSLSpeedInfo!!.getMaxSpeed().toLong()).value)

                // The peak is read before this event's type 5 branch can raise it, so
                // tv_down_speed shows the peak of earlier events only.
                view!!.findViewById<NumberAnimTextView>(R.id.tv_down_speed).setText(maxSpeedText)

                val type = result.type
                val value = result.value
                // 连接服务器延迟
                if (type == 3) {
                    // A non-positive delay is shown as 0.00 and stored as -1.
                    if (value > 0) {
                        view!!.findViewById<NumberAnimTextView>(R.id.tv_nds).setText(value.toString())

                        mSLSpeedInfo!!.setNetDelay(value)
                    } else {
                        view!!.findViewById<NumberAnimTextView>(R.id.tv_nds).setText("0.00")

                        mSLSpeedInfo!!.setNetDelay(-1)
                    }
                }
                // 下载速度
                else if (type == 5) {

                    val sizeInfo = SizeUtils.formatKbSize(value.toLong())
                    view!!.findViewById<TextView>(R.id.tv_speed).setText(  SizeUtils.formatDouble(sizeInfo.value) )

                    view!!.findViewById<NumberAnimTextView>(R.id.tv_up_speed).setText("" +SizeUtils.formatDouble(sizeInfo.value) )

                    // Keeps the running peak that the next event's maxSpeedText reads; an equal
                    // value does not replace it.
                    if (value > mSLSpeedInfo!!.getMaxSpeed()) {
                        mSLSpeedInfo!!.setMaxSpeed(value)
                    }
                    // The formatted text is parsed back to a Float for the shared config, so it
                    // has to stay numeric.
                    SourceConfig.getInstance()
                        .setSpeed(SizeUtils.formatDouble(sizeInfo.value).toFloat())

                }
                // 测速完成
                else if (type == 6) {
                    mSLSpeedInfo!!.setAverageSpeed(value)
                    // Runs 500 ms later. Removing all callbacks first drops any other queued
                    // completion runnable, so if two completion events arrive within 500 ms, only
                    // one record is saved.
                    handler.postDelayed(Runnable {
                        handler.removeCallbacksAndMessages(null)
                        ToastUtils.showLong("测速完成")

                        val bean = NetSpeedBean()
                        bean.wifiName = view!!.findViewById<TextView>(R.id.tv_wifi_name).text.toString()
                        // tv_up_speed holds the last type 5 reading and tv_down_speed the earlier
                        // peak, and those texts are what the record keeps.
                        bean.downSpeed = view!!.findViewById<NumberAnimTextView>(R.id.tv_up_speed).text.toString()
                        bean.upSpeed = view!!.findViewById<NumberAnimTextView>(R.id.tv_down_speed).text.toString()
                        bean.nds = view!!.findViewById<NumberAnimTextView>(R.id.tv_nds).text.toString()
                        bean.deviceName = DeviceUtils.getModel()
                        bean.createTime = DateUtils.dateToStr(Date(),
                                "yyyy-MM-dd HH:mm"
                            )


                        NetSpeedHistoryUtils.addNetSpeed(bean)

                        // Must follow the reads above, because it resets those views to 0.
                        reStart()

                        // The finish screen has to read the bean with this same key.
                        startActivity<NetSpeedFinishActivitySL>(
                            Pair<String, NetSpeedBean>("netspeetbean",  bean)
                        )
                    }, 500)
                }
            }
        })


    }

    /**
     * Bound to the looper of the thread that constructs the fragment; shared by the completion
     * runnable and onDestroy.
     */
    val handler: Handler = Handler()

    override fun onDestroy() {
        super.onDestroy()

        // Drops a pending completion runnable so it cannot touch view!! or start an activity after
        // the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun initData() {
    }
}
