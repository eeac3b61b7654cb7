/*
 * Sets up each process at startup. Multidex is installed in attachBaseContext. In onCreate, every
 * process gets the static context and MMKV, and on Android 9 and later each non-main process gets
 * its own WebView data directory. Only the main process, identified by the name read from
 * /proc/self/cmdline, goes on to start Koin and save the channel. It starts Umeng analytics only
 * once the agreement is accepted. Starting Umeng also registers this object as its own activity
 * lifecycle listener.
 */
package com.dormevo.wifi.speedleague.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import sdk.config.core.base.store.AgreementStore
import app.viewmodel.registry.BindingRegistry
import com.dormevo.wifi.speedleague.util.ChannelUtil
import com.dormevo.wifi.speedleague.util.MmkvUtil
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates

class SLMyApplication : Application(), Application.ActivityLifecycleCallbacks {

    // 主进程名
    @JvmField
    val mainProcessName = "com.dormevo.wifi.speedleague"

    companion object {
        var contextHolder: Context by Delegates.notNull()
    }

    // 从 /proc/self/cmdline 读取当前进程名，失败时返回 null
    fun getProcessName(context: Context): String? {
        var procName: String? = null
        try {
            val bufferedReader = BufferedReader(FileReader(File("/proc/self/cmdline")))
            procName = bufferedReader.use { it.readLine() }.trim { it <= ' ' }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return procName
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This runs in attachBaseContext, before onCreate and before contextHolder or MMKV are set up.
        androidx.multidex.MultiDex.install(base)
    }

    fun saveChannel(){
        MmkvUtil.set("dst_chl", ChannelUtil.getChannel(this))
    }

    fun initUmeng() {
        UMConfigure.preInit(
            this,
            "YOUR_UMENG_APP_KEY",
            ChannelUtil.getChannel(this)
        )
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            ChannelUtil.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
        registerActivityLifecycleCallbacks(this)
    }

    override fun onCreate() {
        super.onCreate()
        // contextHolder must be set before any reader touches it. Reading it earlier throws
        // IllegalStateException.
        contextHolder = applicationContext

        // Runs in every process, before the main-process check.
        MMKV.initialize(this)

        // Since Android 9 a WebView data directory can't be shared by processes, so non-main
        // processes get their own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (getPackageName() != processName) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }

        // Any other process, e.g. "com.dormevo.wifi.speedleague:remote", stops here without Koin,
        // channel or analytics.
        if (!TextUtils.equals(mainProcessName, getProcessName(this))) return
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@SLMyApplication)
            modules(
                BindingRegistry.getBindings()
            )
        }
        saveChannel()
        if (AgreementStore.isAgreed()) {
            initUmeng()
        }
    }

    /**
     * These handlers are empty and only receive events after initUmeng registers this object.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
