/*
 * Shows a title-less dialog with a transparent window whose text view, when tapped, opens the
 * system location settings and then closes the dialog. All setup runs in init, so the dialog is
 * ready to show once constructed.
 */
package app.speedtest.listener

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.dormevo.wifi.speedleague.R

class LocationDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Launches the system location source settings screen through the dialog's own context.
     */
    fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        context.startActivity(intent)
    }

    companion object {
        fun openSettings(dialog: LocationDialog) {
            dialog.openLocationSettings()
        }
    }

    init {
        // Must come before setContentView, since a window feature can't be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(View.inflate(context, R.layout.location_dialog_layout, null))
        // Both flags are on, so a tap outside or the back key also closes the dialog without
        // opening settings.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val dialogWindow = window
        dialogWindow?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A transparent window background lets the inflated layout draw its own shape without the
        // default dialog frame behind it.
        dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val allow = findViewById<TextView>(R.id.mTv)
        // Settings are opened first and the dialog is dismissed right after, in the same click.
        allow.setOnClickListener { view: View? ->
            openSettings(this)
            dismiss()
        }
    }
}
