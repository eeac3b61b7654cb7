/*
 * Settings screen where each row opens another screen, an agreement web page, an update check or
 * one of two account exit flows. The update check is asynchronous: a click sends an
 * SLUpdateRequest through MainViewModel, and startObserve turns the resulting updateLiveData value
 * into an update dialog or a toast. Account deletion takes two DeleteDialogSL confirmations (type
 * 0, then type 1), while agreement revocation takes one DeleteUserDialogSL confirmation. Both
 * flows end by posting mGoUnlockTask on mHandler after 3000 ms. Dialogs are created lazily on
 * first use and then reused.
 */
package com.dormevo.wifi.speedleague.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import app.speedtest.net.core.config.SLSourceConfig
import sdk.config.core.base.store.AgreementStore
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.bean.SLUpdateBean
import com.dormevo.wifi.speedleague.bean.SLUpdateInfoBean
import com.dormevo.wifi.speedleague.bean.SLUpdateRequest
import com.dormevo.wifi.speedleague.dialog.DeleteDialogSL
import com.dormevo.wifi.speedleague.dialog.DeleteUserDialogSL
import com.dormevo.wifi.speedleague.dialog.UpdateDialogSL
import com.dormevo.wifi.speedleague.ui.base.SLBaseVMCSActivity
import com.dormevo.wifi.speedleague.ui.web.WebHelperTT
import com.dormevo.wifi.speedleague.util.AppSizeUtils
import com.dormevo.wifi.speedleague.util.AppUtils
import com.dormevo.wifi.speedleague.util.ChannelUtil
import com.dormevo.wifi.speedleague.util.RxUtils
import com.dormevo.wifi.speedleague.util.StatusBarUtil
import com.dormevo.wifi.speedleague.util.ToastUtils
import com.dormevo.wifi.speedleague.util.ZSActivityUtil
import com.dormevo.wifi.speedleague.viewmodel.MainViewModel
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Screen bound to MainViewModel through SLBaseVMCSActivity; the view model comes from initVM.
 */
class MineActivitySL : SLBaseVMCSActivity<MainViewModel>() {
    /**
     * 更新弹窗
     */
    private var versionDialogQl: UpdateDialogSL? = null
    /**
     * Main-looper handler, so the delayed exit task runs on the UI thread; both exit flows share
     * it.
     */
    private var mHandler = Handler(Looper.getMainLooper())
    override fun setLayoutId(): Int {
        // resource id of this screen's layout
        return 2131427378
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "setting")
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "设置"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_about), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivitySL,"gywm")
                startActivity<AboutUsActivitySL>()
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperTT.showWeb(this@MineActivitySL, "privacy_agreement", "隐私政策")
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_user), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperTT.showWeb(this@MineActivitySL, "user_agreement", "用户协议")
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_fb), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivitySL,"yjfk")
                startActivity<FeedbackActivitySL>()
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_back), object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_update), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivitySL,"jcgx")
                // The response is not returned here; it arrives later through updateLiveData,
                // which startObserve handles.
                val updateRequest = SLUpdateRequest()
                updateRequest.appSource = "slwf"
                updateRequest.channelName = ChannelUtil.getChannel(this@MineActivitySL)
                updateRequest.configKey = "version_message_info"
                mViewModel.getMainUpdate(updateRequest)
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_sdk), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperTT.showWeb(this@MineActivitySL, "sdk_list_agreement", "第三方SDK列表")
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_detailed), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperTT.showWeb(this@MineActivitySL, "detailed_list_agreement", "收集个人信息明示清单")
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The first-step dialog is built once and kept; later taps reuse it.
                if (unRegistAccountDialogQl == null) {
                    unRegistAccountDialogQl = DeleteDialogSL(this@MineActivitySL, 0)
                }
                // The listener is set again on every tap, replacing the previous one; agreeing
                // opens the second confirmation rather than exiting.
                unRegistAccountDialogQl!!.setSurekListen(object : DeleteDialogSL.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialogQl!!.show()
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialogSL(this@MineActivitySL)
                }
                deleteUserDialog!!.setSureListen(object : DeleteUserDialogSL.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(this@MineActivitySL,"已撤销协议，3s后将自动退出应用",Toast.LENGTH_SHORT).show()
                        // Each confirmation posts another delayed run, so repeated taps can queue
                        // the task more than once; the first run clears the rest.
                        mHandler.postDelayed(mGoUnlockTask, 3000)
                    }
                })
                deleteUserDialog!!.show()
            }
        })
        // Initial state is set before the listener is attached, so loading the stored value does
        // not write it back to SLSourceConfig.
        findViewById<CheckBox>(R.id.cb_switch).isChecked = SLSourceConfig.getInstance().isChecked
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener {_, checked ->
            SLSourceConfig.getInstance().isChecked = checked
        }
    }

    private var deleteUserDialog: DeleteUserDialogSL? = null

    /**
     * Removes every pending callback first so queued duplicates do not run again, then marks the
     * agreement as not accepted and calls finishAllActivity.
     */
    private val mGoUnlockTask = Runnable {
        mHandler.removeCallbacksAndMessages(null)
        AgreementStore.setAgreed(false)
        ZSActivityUtil.getInstance().finishAllActivity()
    }

    /**
     * 注销账号确认弹窗
     */
    private var unRegistAccountDialogQl: DeleteDialogSL? = null
    /**
     * Second-step dialog, built with type 1 where the first step uses type 0.
     */
    private var unRegistAccountDialogTwoQl: DeleteDialogSL? = null

    // 注销账号
    fun showUnRegistAccoutTwo() {
        // Built on first use and then reused; only its confirm listener is replaced on each call.
        if (unRegistAccountDialogTwoQl == null) {
            unRegistAccountDialogTwoQl = DeleteDialogSL(this, 1)
        }
        unRegistAccountDialogTwoQl!!.setSurekListen(object : DeleteDialogSL.OnClickListen {
            override fun onClickAgree() {
                // Uses the same delayed exit task and delay as agreement revocation.
                Toast.makeText(this@MineActivitySL,"已注销，3s后将自动退出应用",Toast.LENGTH_SHORT).show()
                mHandler.postDelayed(mGoUnlockTask, 3000)
            }
        })
        unRegistAccountDialogTwoQl!!.show()
    }

    override fun initData() {
    }

    override fun startObserve() {
        // The observer is tied to this activity's lifecycle, so results only reach it while the
        // screen is active.
        mViewModel?.updateLiveData?.observe(this, Observer<SLUpdateBean> {
            // configValue holds JSON that is parsed into version, body, download URL and
            // mandatory-update flag before the status is checked.
            val updateInfoBean = Gson().fromJson<SLUpdateInfoBean>(it.configValue, SLUpdateInfoBean::class.java)
            // Only status 1 is treated as carrying update info; any other status shows the
            // already-latest toast.
            if (it.status == 1) {
                // With status 1 but no parsed bean or no versionId, neither a dialog nor a toast
                // is shown.
                if (updateInfoBean != null && updateInfoBean.versionId != null) {
                    // AppSizeUtils.isUpdata compares the installed version name with the server's
                    // versionId.
                    val isUp = AppSizeUtils.isUpdata(AppUtils.getAppVersionName(), updateInfoBean.versionId!!)
                    if (isUp) {
                        // A new dialog replaces the previous one in the field on every update
                        // result that calls for one.
                        versionDialogQl = UpdateDialogSL(this@MineActivitySL,
                            updateInfoBean.versionId!!,
                            updateInfoBean.versionBody!!,
                            updateInfoBean.downloadUrl!!,
                            updateInfoBean.mustUpdate!!)
                        versionDialogQl!!.show()

                    } else {
                        ToastUtils.showShort("您已是最新版本")
                    }
                }
            } else {
                ToastUtils.showShort("您已是最新版本")
            }
        })
    }

    /**
     * Obtains MainViewModel through Koin's getViewModel.
     */
    override fun initVM(): MainViewModel? {
        return getViewModel<MainViewModel>()
    }
}
