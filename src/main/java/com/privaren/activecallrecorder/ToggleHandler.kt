/*
 * Handles two switches on the Setting screen: mode 0 stores the silent-mode state under
 * "preSilent", which Setting.onCreate reads back, and mode 1 opens the system battery-optimization
 * list; any other mode throws.
 */
package com.privaren.activecallrecorder

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.widget.CompoundButton

class ToggleHandler(private val mode: Int,
                    private val setting: Setting) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton?, status: Boolean) {
        when(mode) {
            0 -> {
                val silent = setting.getSharedPreferences("preSilent", Context.MODE_PRIVATE).edit()
                if (status) {
                    silent.putBoolean("silentModeStatus", true)
                } else {
                    silent.putBoolean("silentModeStatus", false)
                }
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                silent.apply()
            }
            1 -> {
                // Both directions open the same list and differ only in request code, 1 or 0;
                // Setting.onActivityResult ignores the code and reacts to the result alone.
                if (status) {
                    if (Build.VERSION.SDK_INT >= 23) setting.startActivityForResult(
                        Intent().setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
                        1
                    )
                } else {
                    if (Build.VERSION.SDK_INT >= 23) setting.startActivityForResult(
                        Intent().setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
                        0
                    )
                }
            }
            else -> throw NullPointerException()
        }
    }
}
