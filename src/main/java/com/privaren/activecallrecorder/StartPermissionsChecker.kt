/*
 * Gates entry to MainActivity on five runtime permissions. onCreate sorts them into granted and
 * pending; if none are pending, it inserts default settings, opens MainActivity and finishes.
 * Otherwise the grant button requests the pending list with request code 1, and
 * onRequestPermissionsResult takes the same insert, open and finish path once all are granted, or
 * shows a toast and stays.
 */
package com.privaren.activecallrecorder

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.calllog.ResourceIds
import app.calllog.SettingsDatabase

class StartPermissionsChecker : AppCompatActivity() {

    val prefStore = SettingsDatabase(this)
    private val viewCache = HashMap<Int, View>()
    /**
     * Holds the permissions that were not granted when onCreate ran; it is filled once, and
     * entries are never removed, so each tap of the grant button requests the whole list again.
     */
    private val pendingPermissions = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_permissions_checker)

        supportActionBar!!.hide()

        val neededPermissions = arrayOf(
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_CONTACTS)

        // check each permission
        var grantedCount = 0

        for (perm in neededPermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED){
                grantedCount++
            } else {
                pendingPermissions.add(perm)
            }
        }

        // All five granted at start means this screen is skipped.
        if (grantedCount == neededPermissions.size) {
            prefStore.insertDefaultSettings()
            startActivity(Intent(this, MainActivity::class.java))
            // finish() does not stop onCreate, so the grant button below still gets its listener.
            finish()
        }

        (viewCache.getOrPut(ResourceIds.grantNow) { findViewById(ResourceIds.grantNow) } as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Copies the pending list into the array form that requestPermissions takes.
                val temp = pendingPermissions.toTypedArray()

                for (i in temp.indices){
                    ActivityCompat.shouldShowRequestPermissionRationale(this@StartPermissionsChecker, temp[i])
                }
                // Request code 1 is the only one onRequestPermissionsResult acts on.
                ActivityCompat.requestPermissions(this@StartPermissionsChecker, temp, 1)
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Any other request code is ignored.
        when (requestCode) {
            1 -> {
                // Every requested permission must be granted to move on.
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    Toast.makeText(this, getString(R.string.perms_granted), Toast.LENGTH_SHORT).show()
                    prefStore.insertDefaultSettings()
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                } else {
                    // A denial leaves the user on this screen, and the next tap asks for every
                    // pending permission again.
                    Toast.makeText(this, getString(R.string.ifnot_granted), Toast.LENGTH_SHORT).show()
                }
                return
            }
        }
    }
}
