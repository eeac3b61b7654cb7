/*
 * Drives the main Wi-Fi screen. A WifiStateListener registered with WifiListManager receives Wi-Fi
 * on/off, network-list and permission events, and these decide which panel is visible (Wi-Fi off,
 * location needed, connected, disconnected or the network list). They also fill the list adapter
 * and the header. Connection changes go through showWifiOpen, which waits briefly, reads the
 * connection state, switches panels in setConnectInfo, marks the connected network as favorite and
 * caches its name. The shared flags wifiOpen and locationGranted limit what setConnectInfo may
 * show. initView must run first: it creates the adapter before registering the listener and the
 * EventBus subscription that onDestroy removes, and it starts a one-off update check that may open
 * an update dialog.
 */
package com.dormevo.wifi.speedleague.ui.main

import android.Manifest
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.speedtest.cache.WifiNameCache
import app.speedtest.listener.ConnectChangeListener
import app.speedtest.listener.ConnectionStateBuilder
import app.speedtest.listener.LocationDialog
import app.speedtest.listener.WifiConnectionState
import app.speedtest.listener.WifiListManager
import app.speedtest.listener.WifiStateListener
import app.speedtest.listener.WifiStateMonitor
import app.speedtest.listener.WifiSwitchListener
import com.bumptech.glide.Glide
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.adapter.SLWifiAdapter
import com.dormevo.wifi.speedleague.app.SLMyApplication
import com.dormevo.wifi.speedleague.bean.MessageWrap
import com.dormevo.wifi.speedleague.bean.SLUpdateInfoBean
import com.dormevo.wifi.speedleague.bean.SLUpdateRequest
import com.dormevo.wifi.speedleague.dialog.UpdateDialogSL
import com.dormevo.wifi.speedleague.net.RetrofitClientSL
import com.dormevo.wifi.speedleague.ui.base.SLBaseFragment
import com.dormevo.wifi.speedleague.ui.netspeed.NetSpeedActivitySL
import com.dormevo.wifi.speedleague.util.AppSizeUtils
import com.dormevo.wifi.speedleague.util.AppUtils
import com.dormevo.wifi.speedleague.util.ChannelUtil
import com.dormevo.wifi.speedleague.util.RxUtils
import com.dormevo.wifi.speedleague.util.StatusBarUtil
import com.dormevo.wifi.speedleague.util.ToastUtils
import com.dormevo.wifi.speedleague.wificore.WifiInfo
import com.google.gson.Gson
import org.jetbrains.anko.internals.AnkoInternals
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the ConnectChangeListener handed to the detail screen, so connection changes
 * reported there come back through connectChange.
 */
class WifiFragmentSL : SLBaseFragment(), ConnectChangeListener {
    /**
     * Created in initView before the Wi-Fi listener is registered, because onWiFiListChange and
     * the click paths dereference it with !! and would throw if a list arrived first.
     */
    var adapterQl: SLWifiAdapter? = null
    private var updateJob: Job? = null
    private var mGpsGuideDialog: LocationDialog? = null
    private var manufacturer: String? = null
    private var notificationEnabled = false
    private var wifiScanning = false
    private var versionDialogQl: UpdateDialogSL? = null
    /**
     * Written only by onWifiStateChange; while it is false setConnectInfo returns early, so a
     * delayed connection update cannot replace the off panel that showWifiClose put up.
     */
    var wifiOpen = false
    val PROTECT = 2
    /**
     * Starts true, goes false on a location-permission denial and returns to true on a grant or a
     * pull-to-refresh; while false, setConnectInfo replaces the list with the location panel after
     * laying out the connection panels.
     */
    var locationGranted = true
    private fun clickWifi(info: WifiInfo) {
        // Passes this fragment along with the chosen network so the detail screen can call
        // connectChange later.
        WifiDetailActivitySL.actionStart(requireActivity(), info, this)
    }

    /**
     * Used when location is denied and no real network is known: the detail screen opens with a
     * fixed placeholder record, whose "unknown ssid" is the same value setConnectInfo refuses to
     * display.
     */
    private fun clickWifiNull() {
        val info = WifiInfo()
        info.ssid = "unknown ssid"
        info.speed = 99
        info.encryption = "WPA/WPA2"
        info.favorite = true
        WifiDetailActivitySL.actionStart(requireActivity(), info, this)
    }

    /**
     * Rescans by registering the same observer with WifiListManager again; the refresh icon,
     * pull-to-refresh, permission grants and the Wi-Fi switch monitor all come through here.
     */
    fun getWifiList() {
        WifiListManager.register(context!!, wiFiObserver)
    }

    /**
     * Caches the name of the network that showWifiOpen flagged as favorite (the connected one),
     * falling back to the fixed "未知" text when none is flagged.
     */
    private fun saveWifiName(list: List<WifiInfo>) {
        var wifiName = ""
        val favoriteWifi = list.firstOrNull { it.favorite }
        // Only the first favorite is checked: for [A(fav), B(fav, "Home")] where A's ssid is
        // empty, the fallback is saved and B is never considered.
        wifiName = if (favoriteWifi != null && !favoriteWifi.ssid.isNullOrEmpty()) {
            favoriteWifi.ssid!!
        } else {
            "未知"
        }
        WifiNameCache.getInstance().saveWifiName(wifiName)
    }

    /**
     * Logs the reported status and then reuses the delayed refresh in showWifiOpen, so the panels
     * and favorite flags are rebuilt from the live connection state rather than from the status
     * string.
     */
    override fun connectChange(status: String) {
        Log.e("wifi connect status = ", status)
        showWifiOpen()
    }

    //wifi状态监听
    private val wiFiObserver: WifiStateListener = object : WifiStateListener {
        // wifiOpen is stored before the delayed showWifiOpen runs, so setConnectInfo sees the new
        // value when it checks it.
        override fun onWifiStateChange(isOpen: Boolean) {
            wifiOpen = isOpen
            if (isOpen) {
                showWifiOpen()
            } else {
                showWifiClose()
            }
        }

        override fun onWiFiListChange(wiFiInfos: MutableList<WifiInfo>?) {
            // An empty or missing scan result is ignored, which leaves the previous list and
            // header on screen instead of clearing them.
            if (wiFiInfos == null || wiFiInfos.size == 0) {
                return
            }
            // The new items replace the adapter data, and the cached name is taken from them
            // before the redraw.
            adapterQl!!.setNewInstance(wiFiInfos)
            saveWifiName(wiFiInfos)
            adapterQl!!.notifyDataSetChanged()
            // If the strength text is missing from the current view, only the list is updated and
            // the header is left alone.
            if (requireView().findViewById<TextView?>(R.id.tv_wifi_strength) == null) {
                return
            }
            // The header always describes the first item in the list, whatever its favorite flag
            // is; a speed of 73, for example, shows "73%" and sets the progress bar to 73.
            requireView().findViewById<TextView>(R.id.tv_wifi_name).text = wiFiInfos[0].ssid
            requireView().findViewById<TextView>(R.id.tv_wifi_strength).text =
                wiFiInfos[0].speed.toString() + "%"
            requireView().findViewById<ProgressBar>(R.id.rb_strength).progress =
                wiFiInfos[0].speed
            // A speed of 0 or less hides the signal row entirely.
            if (wiFiInfos[0].speed > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_xh).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_xh).visibility = View.GONE
            }
            // Only levels 1 to 4 load an icon; any other level leaves the icon from the previous
            // update in place.
            when (wiFiInfos[0].level) {
                1 -> Glide.with(requireActivity()).load(2131492983)
                    .into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))

                2 -> Glide.with(requireActivity()).load(2131492984)
                    .into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))

                3 -> Glide.with(requireActivity()).load(2131492985)
                    .into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))

                4 -> Glide.with(requireActivity()).load(2131492982)
                    .into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))
            }
            // These click handlers capture this list's first item and are replaced on every list
            // change, undoing the placeholder handlers set on permission denial.
            requireView().findViewById<ImageView>(R.id.iv_wifi_now)
                .setOnClickListener(View.OnClickListener { clickWifi(wiFiInfos[0]) })
            requireView().findViewById<LinearLayout>(R.id.ll_xh)
                .setOnClickListener(View.OnClickListener { clickWifi(wiFiInfos[0]) })
        }

        // Closes the GPS guide only when GPS has been switched on and the dialog is currently
        // showing.
        fun onGpsStateChange(isOpen: Boolean) {
            if (isOpen && mGpsGuideDialog != null && mGpsGuideDialog!!.isShowing) {
                mGpsGuideDialog!!.dismiss()
            }
        }

        // Switches to the location-needed panel and sends header taps to the placeholder detail
        // screen. Its button asks for fine location: a grant sets the flag back and rescans, a
        // refusal only shows a toast.
        override fun onLocationPermissionDeny() {
            locationGranted = false
            // When the list container is missing from the current view, only the flag is recorded.
            if (requireView().findViewById<LinearLayout?>(R.id.ll_wifi_list) == null) {
                return
            }
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_xh)
                .setOnClickListener(View.OnClickListener { clickWifiNull() })
            requireView().findViewById<ImageView>(R.id.iv_wifi_now)
                .setOnClickListener(View.OnClickListener { clickWifiNull() })
            requireView().findViewById<TextView>(R.id.tv_wifi_loca).setOnClickListener(View.OnClickListener {
                SoulPermission.getInstance().checkAndRequestPermissions(
                    Permissions.build(
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ), object : CheckRequestPermissionsListener {
                        override fun onAllPermissionOk(permissions: Array<Permission>) {
                            locationGranted = true
                            getWifiList()
                        }

                        override fun onPermissionDenied(permissions: Array<Permission>) {
                            toSetting()
                        }
                    })
            })
        }

        // Reuses a single guide dialog; see showGpsGuideDialog.
        override fun onGpsPermissionDeny() {
            showGpsGuideDialog()
        }
    }

    override fun initData() {
        requireView().findViewById<FrameLayout>(R.id.fl_a_container).visibility = View.GONE
        getNetSpeedData()
    }

    /**
     * EventBus registration here is paired with the unregister in onDestroy; the adapter is built
     * before the listener is registered so list callbacks always find it.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<LinearLayout>(R.id.rl_main_top))
        adapterQl = SLWifiAdapter(requireActivity(), this)
        WifiListManager.register(context!!, wiFiObserver)
        val linearLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_wifi_list).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_wifi_list).adapter = adapterQl
        // Each shortcut row starts its screen through Anko's internal starter with no extras.
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_password), object : RxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(
                    requireActivity(), WifiPasswordActivitySL::class.java, arrayOf()
                )
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_rubbing_net), object : RxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(
                    requireActivity(), SafeSpeedActivitySL::class.java, arrayOf()
                )
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_net_speed), object : RxUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivity(
                    requireActivity(), NetSpeedActivitySL::class.java, arrayOf()
                )
            }
        })

        // Runs asynchronously, so the rest of the setup does not wait for the server.
        updateVervion()
        val refreshLayout =
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Pull-to-refresh sets locationGranted back to true before rescanning and ends the spinner
        // at once, without waiting for the scan result.
        refreshLayout!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                locationGranted = true
                getWifiList()
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })


        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_wifi_refresh), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The rescan starts only when the spin animation ends, so each tap gives one full
                // rotation before the list is requested.
                val animation = AnimationUtils.loadAnimation(context, 2130772012)!!
                animation.setInterpolator(LinearInterpolator()) //让旋转匀速
                requireView().findViewById<ImageView>(R.id.iv_wifi_refresh).startAnimation(animation)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        Log.e("wifi list ", "animation end")
                        getWifiList()
                    }

                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }
        })
    }

    override fun setLayoutResId(): Int = 2131427414

    /**
     * Removes both registrations made in initView and drops any showWifiOpen update still waiting
     * on the handler, so it cannot touch views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        WifiListManager.unregister(wiFiObserver)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Delivered on the main thread; only the "update_net_speed" message is acted on and any other
     * message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageWrap: MessageWrap) {
        when (messageWrap.message) {
            "update_net_speed" -> getNetSpeedData()
        }
    }

    private fun getNetSpeedData() {
    }

    /**
     * Only shows a long toast saying location permission is needed to scan nearby Wi-Fi; no
     * settings screen is opened.
     */
    fun toSetting() {
        ToastUtils.showLong("App需要授予定位权限扫描附近WiFi")
    }

    /**
     * The dialog is created once and reused, and show is skipped while it is visible, so repeated
     * GPS denials never stack dialogs.
     */
    fun showGpsGuideDialog() { //GPS对话框
        if (mGpsGuideDialog == null) {
            mGpsGuideDialog = LocationDialog(requireActivity(), 2131755240)
        }
        if (!mGpsGuideDialog!!.isShowing) {
            mGpsGuideDialog!!.show()
        }
    }

    /**
     * Lays out the panels for a connected or disconnected state and then, if location is denied,
     * overrides them with the location-needed panel. It does nothing while Wi-Fi is off or the
     * layout lacks the no-Wi-Fi panel.
     */
    private fun setConnectInfo(connectionState: WifiConnectionState) {
        if (requireView().findViewById<LinearLayout?>(R.id.rl_no_wifi) == null) {
            return
        }
        if (!wifiOpen) {
            return
        }
        if (connectionState.isConnected) {
            requireView().findViewById<LinearLayout>(R.id.rl_no_wifi).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.rl_wifi_disconnect).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.rl_wifi_connected).visibility =
                View.VISIBLE
            // The placeholder "unknown ssid" is never written to the header, so the name set from
            // the scan list stays when the system hides the real SSID.
            if (connectionState.ssid != "unknown ssid") {
                requireView().findViewById<TextView>(R.id.tv_wifi_name).text = connectionState.ssid
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.rl_no_wifi).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.rl_wifi_connected).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.rl_wifi_disconnect).visibility =
                View.VISIBLE
        }
        // This runs after either branch, so the location panel wins over both the connected and
        // the disconnected layout. Its button attaches the same permission request used in
        // onLocationPermissionDeny.
        if (!locationGranted) {
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_wifi_loca)
                .setOnClickListener(View.OnClickListener {
                    SoulPermission.getInstance().checkAndRequestPermissions(
                        Permissions.build(
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ), object : CheckRequestPermissionsListener {
                            override fun onAllPermissionOk(permissions: Array<Permission>) {
                                locationGranted = true
                                getWifiList()
                            }

                            override fun onPermissionDenied(permissions: Array<Permission>) {
                                toSetting()
                            }
                        })
                })
        }
    }

    /**
     * Shows the Wi-Fi-off panels and wires both open buttons to the same action, skipping
     * everything if the connected panel is missing from the view.
     */
    fun showWifiClose() { //wifi is close
        if (requireView().findViewById<LinearLayout?>(R.id.rl_wifi_connected) == null) {
            return
        }
        requireView().findViewById<LinearLayout>(R.id.rl_wifi_connected).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.rl_wifi_disconnect).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.rl_no_wifi).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_wifi_open), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val wifiManager =
                    SLMyApplication.contextHolder.applicationContext
                        .getSystemService(Context.WIFI_SERVICE) as WifiManager
                // The switch monitor is created before the enable request so that, once Wi-Fi
                // turns on, its callback triggers a rescan through getWifiList.
                wifiSwitchListener()
                val wifiManager2 =
                    context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                wifiManager2?.isWifiEnabled = true
            }
        })
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_wifi_open2), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val wifiManager =
                    SLMyApplication.contextHolder.applicationContext
                        .getSystemService(Context.WIFI_SERVICE) as WifiManager
                wifiSwitchListener()
                val wifiManager2 =
                    context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                wifiManager2?.isWifiEnabled = true
            }
        })
    }

    /**
     * Runs on the main looper; it is shared by showWifiOpen, which posts to it, and onDestroy,
     * which clears it.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun showWifiOpen() {
        // Deferred 500 ms on the main looper so the connection state is read after the system has
        // settled, not at the instant the change callback fires; the UI updates inside also need
        // the main thread. onDestroy drops a pending update.
        handler.postDelayed(Runnable {
            // The connection state is built when the delayed task runs, not when it is posted, so
            // it reflects the state 500 ms after the change.
            val wifiConnectionState =
                ConnectionStateBuilder.buildConnectionState()
            setConnectInfo(wifiConnectionState)
            if (adapterQl != null) {
                val data = adapterQl!!.data
                // When disconnected, every item loses its favorite flag. When connected, only
                // items whose ssid equals the connection SSID with quotes removed are flagged,
                // e.g. "\"Home\"" becomes Home and matches an item with ssid Home.
                for (info in data) {
                    if (!wifiConnectionState.isConnected) {
                        info.favorite = false
                        continue
                    }
                    val name: String? = wifiConnectionState.ssid
                    info.favorite = !name.isNullOrEmpty() && name.replace("\"", "") == info.ssid
                }
                // The cached name and the redrawn list both follow the flags that were just
                // recomputed.
                saveWifiName(data)
                adapterQl!!.notifyDataSetChanged()
            }
        }, 500)
    }

    /**
     * Each call creates a new monitor whose only job is to rescan once the Wi-Fi switch reports
     * that it has opened.
     */
    private fun wifiSwitchListener() {
        WifiStateMonitor(context,
            object : WifiSwitchListener {
                override fun wifiSwitchOpen() {
                    getWifiList()
                }
            })
    }

    /**
     * Asks the server for the version config of this app source and channel, and shows the update
     * dialog only when every check passes. Any exception, including network or JSON errors, is
     * swallowed, and no dialog appears.
     */
    fun updateVervion() {
        val updateRequest = SLUpdateRequest()
        updateRequest.appSource = "slwf"
        updateRequest.channelName = ChannelUtil.getChannel(requireActivity())
        updateRequest.configKey = "version_message_info"
        // Runs on the main dispatcher so the dialog can be shown directly; the job is kept in
        // updateJob.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val api = RetrofitClientSL(1).service
                val response =
                    api.getUpdate(updateRequest)
                if (response.code == 200 && response.data != null) {
                    val configValue = response.data!!.configValue
                    // A null or empty config value stops the check before any parsing.
                    if (configValue != null && configValue.length != 0) {
                        val bean = response.data!!
                        // The config value is itself a JSON string decoded into SLUpdateInfoBean;
                        // malformed JSON throws and lands in the empty catch.
                        val updateInfoBean = Gson().fromJson(
                            bean.configValue,
                            SLUpdateInfoBean::class.java
                        )
                        // A dialog needs status 1 together with a parsed bean that has a version
                        // id; any other status means no prompt.
                        if (bean.status == 1 && updateInfoBean != null && updateInfoBean.versionId != null) {
                            val appVersion = AppUtils.getAppVersionName()
                            val publishVersion = updateInfoBean.versionId!!
                            // AppSizeUtils.isUpdata compares the installed version name with the
                            // published one and decides whether the dialog is shown; the dialog
                            // receives the version, description, download URL and mandatory flag.
                            if (AppSizeUtils.isUpdata(appVersion, publishVersion)) {
                                versionDialogQl = UpdateDialogSL(
                                    requireActivity(),
                                    updateInfoBean.versionId,
                                    updateInfoBean.versionBody,
                                    updateInfoBean.downloadUrl,
                                    updateInfoBean.mustUpdate
                                )
                                versionDialogQl!!.show()
                            }
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }
}
