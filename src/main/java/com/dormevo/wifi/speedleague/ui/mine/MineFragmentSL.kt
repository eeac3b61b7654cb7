/*
 * Builds the settings screen. Each row gets a handler through RxUtils.doubleClick. A handler logs
 * an analytics event and then opens an activity or a web page, asks the view model for update
 * info, or starts an account flow. Update results come back asynchronously through updateLiveData,
 * which startObserve turns into an update dialog or an "already latest" toast. The
 * revoke-agreement and delete-account flows confirm through dialogs, then post mGoUnlockTask on
 * the main-thread handler to run 3 seconds later.
 */
package com.dormevo.wifi.speedleague.ui.mine

import android.os.Handler
import android.os.Looper
import android.view.View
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
import com.dormevo.wifi.speedleague.ui.base.SLBaseVMCSFragment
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

import org.jetbrains.anko.support.v4.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MineFragmentSL : SLBaseVMCSFragment<MainViewModel>() {

    /**
     * Replaced by a new dialog each time an update is found, not reused.
     */
    var versionDialogQl: UpdateDialogSL? = null
    /**
     * Created on the first click and reused on later clicks, like the two delete dialogs below.
     */
    var deleteUserDialog: DeleteUserDialogSL? = null
    var unRegistAccountDialogQl: DeleteDialogSL? = null
    var unRegistAccountDialogTwoQl: DeleteDialogSL? = null

    /**
     * Bound to the main looper, so the delayed unlock task runs on the UI thread.
     */
    var mHandler = Handler(Looper.getMainLooper())

    // Clears the agreement flag and closes every activity
    val mGoUnlockTask: Runnable = object : Runnable {
        override fun run() {
            // Clears every pending post on this handler. If the task was posted twice, the first
            // run removes the second, so the reset happens once.
            mHandler.removeCallbacksAndMessages(null)

            AgreementStore.setAgreed(false)
            ZSActivityUtil.getInstance().finishAllActivity()
        }

    }

    override fun initData() {

    }

    override fun initView() {
        // Logs the "setting" event each time the view is initialised.
        MobclickAgent.onEvent(requireActivity(), "setting")
        //沉浸式状态栏
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(requireActivity())
        // Sets the title to "Settings" and hides the back arrow.
        requireView().findViewById<TextView>(R.id.tv_title).setText("设置")
        requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.GONE

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_setting), object : RxUtils.OnEvent{
            override fun onEventClick() {

            }
        })

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_about), object : RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "gywm")
                startActivity<AboutUsActivitySL>()
            }
        })

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_ys), object : RxUtils.OnEvent{
            override fun onEventClick() {
                WebHelperTT.showWeb(requireActivity(), "privacy_agreement", "隐私政策")
            }
        })

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_user), object : RxUtils.OnEvent{
            override fun onEventClick() {
                WebHelperTT.showWeb(requireActivity(), "user_agreement", "用户协议")
            }
        })

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_fb), object : RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjfk")
                startActivity<FeedbackActivitySL>()
            }
        })

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_update), object : RxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "jcgx")
                // The request uses a fixed app source and config key, plus the channel from
                // ChannelUtil. No value is returned here; the reply arrives in startObserve.
                val slRequest = SLUpdateRequest()
                slRequest.appSource = "slwf"
                slRequest.channelName = ChannelUtil.getChannel(requireActivity())
                slRequest.configKey = "version_message_info"
                // Throws if initVM returned null.
                mViewModel!!.getMainUpdate(slRequest)
            }
        })

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_sdk), object : RxUtils.OnEvent{
            override fun onEventClick() {
                WebHelperTT.showWeb(requireActivity(), "sdk_list_agreement", "第三方SDK列表")
            }
        })

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_detailed), object : RxUtils.OnEvent{
            override fun onEventClick() {
                WebHelperTT.showWeb(requireActivity(), "detailed_list_agreement", "收集个人信息明示清单")
            }
        })

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_delete), object : RxUtils.OnEvent{
            override fun onEventClick() {
                // Mode 0 is the first of the two confirmation dialogs; the listener is set again
                // on every click.
                if (unRegistAccountDialogQl == null) {
                    unRegistAccountDialogQl = DeleteDialogSL(requireActivity(), 0)
                }
                unRegistAccountDialogQl!!.setSurekListen(object : DeleteDialogSL.OnClickListen {
                    override fun onClickAgree() {
                        // Agreeing opens the second confirmation (mode 1) rather than deleting at
                        // once.
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialogQl!!.show()
            }
        })
        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_delete_user), object : RxUtils.OnEvent{
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialogSL(requireActivity())
                }
                deleteUserDialog!!.setSureListen(object : DeleteUserDialogSL.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(
                            requireActivity(),
                            "已撤销协议，3s后将自动退出应用",
                            Toast.LENGTH_SHORT
                        ).show()
                        // The 3000 ms delay matches the "exit in 3s" toast, so the message stays
                        // visible before all activities close.
                        mHandler.postDelayed(mGoUnlockTask, 3000)
                    }

                })
                deleteUserDialog!!.show()
            }

        })
        // The checkbox state is set before the listener is attached, so loading the saved value
        // does not write it back.
        requireView().findViewById<CheckBox>(R.id.cb_switch)
            .setChecked(SLSourceConfig.getInstance().isChecked)
        requireView().findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            SLSourceConfig.getInstance().isChecked = isChecked
        }

    }

    /**
     * Second step of account deletion. On agree it shows its own toast and posts the same
     * mGoUnlockTask as the revoke flow.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwoQl == null) {
            unRegistAccountDialogTwoQl = DeleteDialogSL(requireActivity(), 1)
        }
        unRegistAccountDialogTwoQl!!.setSurekListen(object : DeleteDialogSL.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(requireActivity(), "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                mHandler.postDelayed(mGoUnlockTask, 3000)
            }
        })
        unRegistAccountDialogTwoQl!!.show()
    }

    /**
     * Resolved through Koin's getViewModel.
     */
    override fun initVM(): MainViewModel? {
        return getViewModel<MainViewModel>()
    }

    override fun setLayoutResId(): Int {
        return 2131427378
    }

    override fun startObserve() {
        // The fragment is the lifecycle owner, so updates stop arriving once it is destroyed.
        mViewModel?.updateLiveData?.observe(this, object : Observer<SLUpdateBean>{
            override fun onChanged(updateBean: SLUpdateBean) {
                // configValue holds a JSON string and is parsed before the status check. Gson
                // gives null for null input.
                val updateInfoBean = Gson().fromJson(updateBean.configValue, SLUpdateInfoBean::class.java)
                // Any status other than 1 is reported as "already the latest version". With status
                // 1 but a null parse or a null versionId, nothing is shown.
                if (updateBean.status == 1) {
                    if (updateInfoBean != null && updateInfoBean.versionId != null) {
                        // Compares the installed version name with the server's versionId. If it
                        // returns true, an update dialog is shown; otherwise a toast.
                        if (AppSizeUtils.isUpdata(
                                AppUtils.getAppVersionName(),
                                updateInfoBean.versionId!!
                            )
                        ) {
                            // Passes the version, release notes, download URL and the mustUpdate
                            // flag to the dialog.
                            versionDialogQl = UpdateDialogSL(requireActivity(),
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
            }

        })
    }

}
