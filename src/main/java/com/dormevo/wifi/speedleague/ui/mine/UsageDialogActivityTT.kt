/*
 * A dialog-style activity that pins its window to the bottom of the screen at full width and plays
 * the frame animation of its image. The animation is stopped when the activity is destroyed.
 */
package com.dormevo.wifi.speedleague.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.dormevo.wifi.speedleague.R

class UsageDialogActivityTT : AppCompatActivity() {
    var drawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427390)
        window.setGravity(Gravity.BOTTOM)
        // The attributes are assigned back to the window so the new width and height take effect.
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp

        // Throws ClassCastException if the image's drawable is not an AnimationDrawable.
        drawable = findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        drawable?.start()

    }

    override fun onDestroy(){
        super.onDestroy()
        // Stops the animation only if it is still running.
        if (drawable!=null){
            if (drawable!!.isRunning){
                drawable!!.stop()
            }
        }
    }


}
