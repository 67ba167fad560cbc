/*
 * Dispatches clicks from Setting's buttons by a fixed mode: 0 opens PIN change entry, 1 shows the
 * battery instructions panel, 2 hides it, and 3 opens the system battery-optimization list; any
 * other mode throws when clicked.
 */
package com.privaren.activecallrecorder

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import app.calllog.ResourceIds

class ClickHandler(private val mode: Int,
                   private val setting: Setting) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(mode) {
            // Hides the change button and shows the old, new and confirm PIN fields.
            0 -> setting.setPinState(3)
            1 -> {
                // The instructions use the Android 6 image below API 26 and, as in AppInstaller,
                // the Android 8 image from 26.
                (setting.findViewCached(ResourceIds.battery_image) as ImageView).setImageResource(
                    if (Build.VERSION.SDK_INT < 26) R.drawable.battery_android_6 else R.drawable.battery_android_8)
                (setting.findViewCached(ResourceIds.battery_show_opt_section) as LinearLayout).visibility = LinearLayout.VISIBLE
            }
            2 -> (setting.findViewCached(ResourceIds.battery_show_opt_section) as LinearLayout).visibility = LinearLayout.GONE
            3 -> {
                // Below API 23 the click does nothing; request code 1 returns through
                // Setting.onActivityResult, which re-reads the exemption.
                if (Build.VERSION.SDK_INT >= 23) setting.startActivityForResult(
                    Intent().setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
                    1
                )
            }
            else -> throw NullPointerException()
        }
    }
}
