/*
 * Writes one switch's state to the settings row through updateStatus: mode 0 passes it as the
 * first status argument and mode 1 as the second, with the other left null; any other mode throws.
 */
package com.privaren.activecallrecorder

import android.widget.CompoundButton

class StatusSwitchListener(private val mode: Int,
                           private val setting: Setting,
                           private val id: String) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton?, status: Boolean) {
        when(mode) {
            0 -> setting.prefStore.updateStatus(id, status, null)
            1 -> setting.prefStore.updateStatus(id, null, status)
            else -> throw NullPointerException()
        }
    }
}
