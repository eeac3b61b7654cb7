/*
 * Keeps whether the user has agreed as a boolean in the app_config preferences, reading false
 * until set.
 */
package sdk.config.core.base.store

import com.dormevo.wifi.speedleague.util.SPUtils

object AgreementStore {
    fun isAgreed(): Boolean {
        return SPUtils.getInstance("app_config").getBoolean("agreement_status", false)
    }

    fun setAgreed(agreed: Boolean) {
        SPUtils.getInstance("app_config").put("agreement_status", agreed)
    }
}
