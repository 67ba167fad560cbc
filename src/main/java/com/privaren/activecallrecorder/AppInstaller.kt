/*
 * Walks a first-run setup through four layout sections (welcome, permissions, battery saver and
 * finish) by switching their visibility inside one activity. onCreate collects which of the five
 * runtime permissions are still denied into missingPermissions. If all five are held, it jumps
 * straight to Security. Otherwise it shows the welcome or the permissions section, depending on
 * the "firstStart" preference. One listener class dispatches every button by an integer action,
 * and the permission and settings callbacks then move on to the battery saver or finish section.
 * Leaving the flow always runs insertDefaultSettings, starts Security and calls finish, in that
 * order.
 */
package com.privaren.activecallrecorder

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.calllog.FirstStartListener
import app.calllog.ResourceIds
import app.calllog.SettingsDatabase

class AppInstaller : AppCompatActivity() {
    private val setupHelper = SettingsDatabase(this)
    /**
     * Filled only in onCreate with the permissions denied at launch; the grant button requests
     * exactly this list as it stood then.
     */
    private val missingPermissions = ArrayList<String>()
    private val requestCode = 1002
    private val viewCache = HashMap<Int, View>()

    /**
     * Each id is looked up once and the view is stored, as in Setting.findViewCached.
     */
    fun getCachedView(viewId: Int): View =
            viewCache.getOrPut(viewId) { findViewById(viewId) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs when the battery optimization settings screen returns; the flow only advances if
        // the system now reports this package as exempt, a check that needs API 23.
        if (resultCode != Activity.RESULT_OK && Build.VERSION.SDK_INT >= 23) {
            if ((getSystemService(
                    Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(
                packageName)) {
                findViewById<LinearLayout>(ResourceIds.battery_saver_section).visibility = LinearLayout.GONE
                findViewById<LinearLayout>(ResourceIds.finish_section).visibility = LinearLayout.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_installer)
        supportActionBar!!.hide()

        // Each listener carries an action code: 0 terms dialog, 1 permission request, 2 battery
        // settings, 3 skip battery step, 4 leave setup; onClick branches on these numbers, so both
        // places must stay in step.
        findViewById<Button>(ResourceIds.btn_continue).setOnClickListener(ButtonClickListener(0, this))
        findViewById<Button>(ResourceIds.btn_grant_permissions).setOnClickListener(ButtonClickListener(1,
            this))
        findViewById<Button>(ResourceIds.btn_disable_battery_saver).setOnClickListener(ButtonClickListener(2,
            this))
        findViewById<Button>(ResourceIds.btn_skip_battery_saver).setOnClickListener(ButtonClickListener(3,
            this))
        findViewById<Button>(ResourceIds.btn_go_now).setOnClickListener(ButtonClickListener(4, this))

        // Counts granted permissions out of the five listed; with three granted, for example, two
        // names go into missingPermissions and the count ends at 3.
        var grantedPermissions = 0
        for (permission in arrayOf(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
        )) {
            if (ContextCompat.checkSelfPermission(this,
                    permission) == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions++
            } else {
                missingPermissions.add(permission)
            }
        }

        // 5 is the length of the array above, so this holds only when nothing went into
        // missingPermissions.
        if (grantedPermissions == 5) {
            setupHelper.insertDefaultSettings()
            startActivity(Intent(this, Security::class.java))
            finish()
        }

        // A stored true skips the welcome section and shows permissions; an absent key reads as
        // false and shows the welcome section first.
        if (getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("firstStart", false)) {
            findViewById<LinearLayout>(ResourceIds.welcome_section).visibility = LinearLayout.GONE
            findViewById<LinearLayout>(ResourceIds.permissions_section).visibility = LinearLayout.VISIBLE
        } else {
            findViewById<LinearLayout>(ResourceIds.welcome_section).visibility = LinearLayout.VISIBLE
            findViewById<LinearLayout>(ResourceIds.permissions_section).visibility = LinearLayout.GONE
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        // Code 1 matches requestPermissions in the listener. Every result must be granted, and an
        // empty result array changes nothing.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            // The first branch takes API 23 to 25, so the second only sees API below 23, which has
            // no battery step and goes directly to finish; API 26 and up use the Android 8 image.
            // SDK 24 takes the first branch, 22 the second, 30 the third.
            val linearLayout: LinearLayout
            when {
                Build.VERSION.SDK_INT in 23..25 -> {
                    findViewById<ImageView>(ResourceIds.battery_image).setImageResource(R.drawable.battery_android_6)
                    findViewById<LinearLayout>(ResourceIds.permissions_section).visibility = LinearLayout.GONE
                    linearLayout = findViewById(ResourceIds.battery_saver_section)
                }
                Build.VERSION.SDK_INT < 26 -> {
                    findViewById<LinearLayout>(ResourceIds.permissions_section).visibility = LinearLayout.GONE
                    findViewById<LinearLayout>(ResourceIds.battery_saver_section).visibility = LinearLayout.GONE
                    linearLayout = findViewById(ResourceIds.finish_section)
                }
                else -> {
                    findViewById<ImageView>(ResourceIds.battery_image).setImageResource(R.drawable.battery_android_8)
                    findViewById<LinearLayout>(ResourceIds.permissions_section).visibility = LinearLayout.GONE
                    linearLayout = findViewById(ResourceIds.battery_saver_section)
                }
            }
            linearLayout.visibility = LinearLayout.VISIBLE
        }
    }

    /**
     * Holds the owning activity so each action can reach its private members such as
     * missingPermissions and setupHelper.
     */
    private class ButtonClickListener constructor(private val action: Int,
                                                  private val owner: AppInstaller) : View.OnClickListener {
        companion object {
            /**
             * Only a positive button is set, and it is handled by FirstStartListener built on the
             * installer.
             */
            private fun showTermsDialog(installer: AppInstaller) {
                val builder = AlertDialog.Builder(installer)
                builder.setMessage(installer.getString(R.string.app_installer_terms_description))
                builder.setPositiveButton(installer.getText(R.string.app_installer_terms_accept),
                    FirstStartListener(installer))
                builder.create()
                builder.show()
            }
        }

        override fun onClick(view: View) {
            when (action) {
                0 -> showTermsDialog(owner)
                1 -> {
                    val installer = owner
                    val permissions =
                        installer.missingPermissions.toTypedArray()
                    for (permission in permissions) {
                        ActivityCompat.shouldShowRequestPermissionRationale(installer,
                            permission)
                    }
                    // Request code 1 is the value onRequestPermissionsResult checks before
                    // advancing.
                    ActivityCompat.requestPermissions(installer, permissions, 1)
                }
                // Below API 23 this button does nothing; the outcome is handled in
                // onActivityResult.
                2 -> if (Build.VERSION.SDK_INT >= 23) {
                    val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                    owner.startActivityForResult(intent, 1)
                }
                // Skipping leads to the same finish section that onActivityResult shows once the
                // exemption is granted.
                3 -> {
                    owner.findViewById<LinearLayout>(ResourceIds.battery_saver_section).visibility =
                        LinearLayout.GONE
                    owner.findViewById<LinearLayout>(ResourceIds.finish_section).visibility =
                        LinearLayout.VISIBLE
                }
                // Same exit sequence as the all-granted path in onCreate.
                4 -> {
                    owner.setupHelper.insertDefaultSettings()
                    owner.startActivity(Intent(owner, Security::class.java))
                    owner.finish()
                }
                else -> throw NullPointerException()
            }
        }
    }
}
