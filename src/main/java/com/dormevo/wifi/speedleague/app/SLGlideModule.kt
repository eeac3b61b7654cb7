/*
 * Sets Glide's default decode format when Glide is built: RGB_565 on low-RAM devices, ARGB_8888
 * elsewhere. The applyFormat extension then freezes those options and installs them as the
 * builder's defaults.
 */
package com.dormevo.wifi.speedleague.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class SLGlideModule : AppGlideModule() {
    /**
     * 低内存设备使用 RGB_565，其余设备使用 ARGB_8888
     */
    @SuppressLint("CheckResult")
    override fun applyOptions(
        context: Context,
        builder: GlideBuilder
    ) {
        RequestOptions()
            .applyFormat(
                format = if ((context.getSystemService(
                        Context.ACTIVITY_SERVICE
                    ) as ActivityManager).isLowRamDevice
                ) DecodeFormat.PREFER_RGB_565
                else DecodeFormat.PREFER_ARGB_8888,
                builder = builder
            )
    }

    @SuppressLint("CheckResult")
    fun RequestOptions.applyFormat(format: DecodeFormat, builder: GlideBuilder) {
        // format() changes this unlocked instance in place, so its return value can be dropped.
        this.format(format)
        // Locking freezes the shared default options before Glide hands them to every request.
        lock()
        builder.setDefaultRequestOptions(this)
    }

    // 不解析 manifest 中声明的 Glide 模块
    override fun isManifestParsingEnabled() = false
}
