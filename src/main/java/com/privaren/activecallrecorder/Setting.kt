/*
 * Runs the settings screen: it loads the first row of the settings database into switches and PIN
 * fields, then attaches listeners that write changes back. Views come through a per-activity
 * cache, and the PIN section is driven by numbered visibility states in setPinState, which the
 * load, save, change and toggle code combine, usually applying 0 first. The battery section reads
 * the system exemption, opens the system list through ToggleHandler or ClickHandler, and refreshes
 * on return in onActivityResult. Listeners go on the database-backed switches only after their
 * initial values are set, so restoring them writes nothing back.
 */
package com.privaren.activecallrecorder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.calllog.ResourceIds
import app.calllog.SettingsDatabase

class Setting : AppCompatActivity() {

    /**
     * Public so StatusSwitchListener can write switch states through it; it is created with the
     * activity as its context, before onCreate runs.
     */
    val prefStore = SettingsDatabase(this)
    private val viewCache = HashMap<Int, View>()

    /**
     * Searches the layout only on the first request for an id and returns the stored view
     * afterwards, so it must be called only after setContentView has installed the layout.
     */
    fun findViewCached(viewId: Int): View =
            viewCache.getOrPut(viewId) { findViewById(viewId) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting)

        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = getString(R.string.app_setting)

        // The battery section is shown only from API 23, where
        // PowerManager.isIgnoringBatteryOptimizations and the ignore-optimization settings screen
        // exist.
        if (Build.VERSION.SDK_INT >= 23) {
            (findViewCached(ResourceIds.battery_opt_section) as LinearLayout).visibility = LinearLayout.VISIBLE
            // Sets the battery switch before its ToggleHandler is attached further down, so this
            // initial value does not open system settings.
            refreshBatteryOptimization()
        } else {
            (findViewCached(ResourceIds.battery_opt_section) as LinearLayout).visibility = LinearLayout.GONE
        }

        // Local helper that the save and change handlers use for short feedback toasts.
        fun settingToast(context: Context, text: String) {
            val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
            toast.show()
        }

        // Only the first row is read, by column index: 0 row id, 1 app status, 2 notification
        // status, 4 PIN status, 5 PIN; column 3 is not read here.
        val cols: Cursor = prefStore.queryAllSettings()

        // On an empty table the else branch inserts defaults and none of the listeners in this
        // block are attached, so on this visit only the change-PIN button and the silent-mode
        // switch respond.
        if (cols.count > 0) {
            //this retrieve the row id of our SQLite table
            cols.moveToPosition(0)
            val rowID = cols.getString(0)
            val appStatus = cols.getString(1)
            val notiStatus = cols.getString(2)
            val pinStatus = cols.getString(4)
            // Kept current by the save and change handlers below.
            var pin = cols.getString(5)

            // Values other than "1" or "0" leave the switch at its layout default; these
            // assignments run before the listeners exist, so they do not call updateStatus.
            if (appStatus == "1") (findViewCached(ResourceIds.appstatus) as Switch).isChecked = true
            else if (appStatus == "0") (findViewCached(ResourceIds.appstatus) as Switch).isChecked = false

            if (notiStatus == "1") (findViewCached(ResourceIds.notistatus) as Switch).isChecked = true
            else if (notiStatus == "0") (findViewCached(ResourceIds.notistatus) as Switch).isChecked = false

            // With PIN status "1" the entry fields are shown first, and a stored PIN then hides
            // them and shows only the change button; for pin "1234" the states run 1, 0, 2 and
            // leave just the change button.
            if (pinStatus == "1") {
                (findViewCached(ResourceIds.pin_security_status) as Switch).isChecked = true
                setPinState(1)

                // Compares strings, not numbers: "1234" sorts after "0" and passes.
                if (pin > "0") {
                    setPinState(0)
                    setPinState(2)
                }
            }
            else if (pinStatus == "0") {
                (findViewCached(ResourceIds.pin_security_status) as Switch).isChecked = false
                setPinState(0)
            }

            (findViewCached(ResourceIds.appstatus) as Switch).setOnCheckedChangeListener(
                    StatusSwitchListener(
                            0,
                            this,
                            rowID
                    )
            )
            (findViewCached(ResourceIds.notistatus) as Switch).setOnCheckedChangeListener(
                    StatusSwitchListener(
                            1,
                            this,
                            rowID
                    )
            )
            (findViewCached(ResourceIds.dark_theme) as Switch).setOnCheckedChangeListener(
                    NoOpCheckedListener
            )
            (findViewCached(ResourceIds.pin_security_status) as Switch).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                // pin is the stored PIN, also after a save or change on this screen.
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // Turning on records the status as enabled only if a 4-character PIN is stored
                    // or both new-PIN fields hold text; either way the entry fields are shown, and
                    // a stored PIN then swaps them for the change button.
                    if (isChecked) {
                        if (pin.length == 4) prefStore.updatePinStatus(rowID, true)
                        else if ((findViewCached(ResourceIds.new_pin) as EditText).length() > 0 &&
                            (findViewCached(ResourceIds.confirm_new_pin) as EditText).length() > 0
                        ) prefStore.updatePinStatus(rowID, true)

                        setPinState(1)
                        if (pin.length == 4) {
                            setPinState(0)
                            setPinState(2)
                        }
                    } else {
                        // Turning off records the status and hides every PIN view; this listener
                        // leaves the local pin value unchanged, so turning back on finds it again.
                        prefStore.updatePinStatus(rowID, false)
                        setPinState(0)
                    }
                }
            })

            (findViewCached(ResourceIds.batt_show_me) as Button).setOnClickListener(ClickHandler(1, this))

            (findViewCached(ResourceIds.batt_button_close) as Button).setOnClickListener(ClickHandler(2, this))

            (findViewCached(ResourceIds.batt_button_disable) as Button).setOnClickListener(ClickHandler(3, this))

            (findViewCached(ResourceIds.battery_opt) as Switch).setOnCheckedChangeListener(ToggleHandler(1, this))

            (findViewCached(ResourceIds.save_pin) as Button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Checks run in order: new PIN non-empty, confirmation non-empty, both equal,
                    // then updatePin must return true; each earlier failure shows its own toast,
                    // while a false return from updatePin changes nothing and shows none.
                    if ((findViewCached(ResourceIds.new_pin) as EditText).length() > 0) {
                        if ((findViewCached(ResourceIds.confirm_new_pin) as EditText).length() > 0) {
                            if ((findViewCached(ResourceIds.new_pin) as EditText).text.toString() ==
                                    (findViewCached(ResourceIds.confirm_new_pin) as EditText).text.toString()) {
                                if (prefStore.updatePin(rowID, (findViewCached(ResourceIds.new_pin) as EditText).text.toString())) {
                                    pin = (findViewCached(ResourceIds.new_pin) as EditText).text.toString()
                                    // Hides all entry views, then shows only the change button.
                                    setPinState(0)
                                    setPinState(2)
                                    settingToast(this@Setting, getString(R.string.success_saved_pin))
                                    // Saving a PIN also records the PIN status as on; the switch
                                    // itself is not touched.
                                    prefStore.updatePinStatus(rowID, true)
                                }
                            } else settingToast(this@Setting, getString(R.string.not_match_confirm_pin))
                        } else settingToast(this@Setting, getString(R.string.error_confirm_empty))
                    } else settingToast(this@Setting, getString(R.string.error_new_confirm_pin_empty))
                }
            })

            (findViewCached(ResourceIds.save_changed_pin) as Button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Compared with the stored PIN, including one saved or changed on this screen.
                    if ((findViewCached(ResourceIds.old_pin) as EditText).text.toString() == pin.toString()) {
                        // Same order of checks as saving, after the old PIN matched; empty or
                        // mismatched new values reuse the saving toasts.
                        if ((findViewCached(ResourceIds.changed_pin) as EditText).length() > 0) {
                            if ((findViewCached(ResourceIds.confirm_changed_pin) as EditText).length() > 0) {
                                if ((findViewCached(ResourceIds.changed_pin) as EditText).text.toString() ==
                                        (findViewCached(ResourceIds.confirm_changed_pin) as EditText).text.toString()) {
                                    if (prefStore.updatePin(rowID, (findViewCached(ResourceIds.changed_pin) as EditText).text.toString())) {
                                        pin = (findViewCached(ResourceIds.changed_pin) as EditText).text.toString()
                                        // State 0 hides the change button along with the fields,
                                        // so state 4 is needed to bring it back.
                                        setPinState(0)
                                        setPinState(4)
                                        settingToast(this@Setting, getString(R.string.success_changed_pin))
                                    }
                                } else settingToast(this@Setting, getString(R.string.not_match_confirm_pin))
                            } else settingToast(this@Setting, getString(R.string.error_confirm_empty))
                        } else settingToast(this@Setting, getString(R.string.error_new_confirm_pin_empty))
                    } else settingToast(this@Setting, getString(R.string.old_pin_incorrect))
                }
            })
        } else prefStore.insertDefaultSettings()
        // Closed in both branches once the values are read; the handlers above do not use the
        // cursor.
        cols.close()

        (findViewCached(ResourceIds.change_pin) as Button).setOnClickListener(ClickHandler(0, this))

        (findViewCached(ResourceIds.silent_mode) as Switch).setOnCheckedChangeListener(ToggleHandler(0, this))

        // Silent mode lives in shared preferences, not the settings table; its listener is already
        // attached, so if the stored value differs from the switch's current state, ToggleHandler
        // writes the same value back.
        val silMode = this.getSharedPreferences("preSilent", Context.MODE_PRIVATE)
        val silmod = silMode.getBoolean("silentModeStatus", false)
        (findViewCached(ResourceIds.silent_mode) as Switch).isChecked = silmod
    }

    // 0 hides all PIN views, 1 shows new PIN entry, 2 shows the change button,
    // 3 shows PIN change entry, 4 leaves PIN change entry
    fun setPinState(state: Int) {
        // States 1 and 2 only show views and never hide any, so callers reach a clean layout by
        // applying 0 first; a state outside 0 to 4 changes nothing.
        when(state) {
            0 -> {
                (findViewCached(ResourceIds.new_pin) as EditText).visibility = EditText.GONE
                (findViewCached(ResourceIds.confirm_new_pin) as EditText).visibility = EditText.GONE
                (findViewCached(ResourceIds.save_pin) as Button).visibility = Button.GONE
                (findViewCached(ResourceIds.change_pin) as Button).visibility = Button.GONE
                (findViewCached(ResourceIds.old_pin) as EditText).visibility = EditText.GONE
                (findViewCached(ResourceIds.changed_pin) as EditText).visibility = EditText.GONE
                (findViewCached(ResourceIds.confirm_changed_pin) as EditText).visibility = EditText.GONE
                (findViewCached(ResourceIds.save_changed_pin) as Button).visibility = Button.GONE
            }
            1 -> {
                (findViewCached(ResourceIds.new_pin) as EditText).visibility = EditText.VISIBLE
                (findViewCached(ResourceIds.confirm_new_pin) as EditText).visibility = EditText.VISIBLE
                (findViewCached(ResourceIds.save_pin) as Button).visibility = Button.VISIBLE
            }
            2 -> (findViewCached(ResourceIds.change_pin) as Button).visibility = Button.VISIBLE
            3 -> {
                (findViewCached(ResourceIds.change_pin) as Button).visibility = Button.GONE
                (findViewCached(ResourceIds.old_pin) as EditText).visibility = EditText.VISIBLE
                (findViewCached(ResourceIds.changed_pin) as EditText).visibility = EditText.VISIBLE
                (findViewCached(ResourceIds.confirm_changed_pin) as EditText).visibility = EditText.VISIBLE
                (findViewCached(ResourceIds.save_changed_pin) as Button).visibility = Button.VISIBLE
            }
            4 -> {
                (findViewCached(ResourceIds.change_pin) as Button).visibility = Button.VISIBLE
                (findViewCached(ResourceIds.old_pin) as EditText).visibility = EditText.GONE
                (findViewCached(ResourceIds.changed_pin) as EditText).visibility = EditText.GONE
                (findViewCached(ResourceIds.confirm_changed_pin) as EditText).visibility = EditText.GONE
                (findViewCached(ResourceIds.save_changed_pin) as Button).visibility = Button.GONE
            }
        }
    }

    /**
     * If the exemption is granted, the switch is on and the help button hidden, otherwise the
     * switch is off and the button shown; below API 23 nothing changes.
     */
    fun refreshBatteryOptimization() {
        if (Build.VERSION.SDK_INT >= 23) {
            val packageName = getPackageName()
            val pm = (getSystemService(Context.POWER_SERVICE) as PowerManager)
            if (pm.isIgnoringBatteryOptimizations(packageName)) {
                (findViewCached(ResourceIds.battery_opt) as Switch).isChecked = true
                (findViewCached(ResourceIds.batt_show_me) as Button).visibility = Button.GONE
            } else {
                (findViewCached(ResourceIds.battery_opt) as Switch).isChecked = false
                (findViewCached(ResourceIds.batt_show_me) as Button).visibility = Button.VISIBLE
            }
        }
    }

    /**
     * The request code is not checked, so code 0 and code 1 from ToggleHandler and code 1 from
     * ClickHandler are all handled alike.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK closes the instructions panel and re-reads the exemption
        // after returning from system settings, with the switch's listener off so that the list
        // does not open again.
        if (resultCode != Activity.RESULT_OK) {
            (findViewCached(ResourceIds.battery_show_opt_section) as LinearLayout).visibility = LinearLayout.GONE
            (findViewCached(ResourceIds.battery_opt) as Switch).setOnCheckedChangeListener(null)
            refreshBatteryOptimization()
            (findViewCached(ResourceIds.battery_opt) as Switch).setOnCheckedChangeListener(ToggleHandler(1, this))
        }
    }
}
