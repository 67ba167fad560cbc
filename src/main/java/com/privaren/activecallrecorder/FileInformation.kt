/*
 * Shows the details of one recorded call, looked up by the "fileName" intent extra, and lets the
 * user copy its number to the clipboard. onCreate loads an ad banner and registers the copy
 * listener. It then reads the matching rows from CallDatabase into the five fields and writes them
 * to the text views, marking the call with an incoming or outgoing icon.
 */
package com.privaren.activecallrecorder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import app.calllog.CallDatabase
import app.calllog.ResourceIds
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class FileInformation : AppCompatActivity() {
    private var contactNumber: String? = null
    private var contactName: String? = null
    private var callDirection: String? = null
    private var callDate: String? = null
    private var callDuration: String? = null
    private val database = CallDatabase(this)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_file_information)
        findViewById<AdView>(ResourceIds.adBanner).loadAd(AdRequest.Builder().setGender(
            AdRequest.GENDER_MALE).build())
        supportActionBar!!.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD)
        // The click reads contactNumber at tap time, by which point the cursor loop below has
        // already set it.
        findViewById<ImageView>(ResourceIds.copy_number).setOnClickListener {
            (getSystemService(
                Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText("label", contactNumber))
            Toast.makeText(this, this.getString(R.string.copied), Toast.LENGTH_SHORT).show()
        }
        // The extra is required; the !! throws if it is absent.
        val fileName = intent.getStringExtra("fileName")!!
        val cursor = database.searchByFileName(fileName)
        // When several rows match, the last row's values win; with no rows, every field stays null
        // and the text views show empty.
        while (cursor.moveToNext()) {
            // Columns are read by position, so these indexes must match the column order that
            // searchByFileName returns.
            contactName = cursor.getString(4)
            contactNumber = cursor.getString(3)
            callDirection = cursor.getString(2)
            callDate = cursor.getString(6)
            callDuration = cursor.getString(8)
        }
        cursor.close()
        // Only the exact string "Incoming" selects the incoming icon; anything else, including
        // null, shows the outgoing one.
        findViewById<ImageView>(when (callDirection) {
            "Incoming" -> ResourceIds.icon_incoming
            else -> ResourceIds.icon_outgoing
        }).visibility = View.VISIBLE
        findViewById<TextView>(ResourceIds.contact_name).text = contactName
        findViewById<TextView>(ResourceIds.contact_number).text = contactNumber
        findViewById<TextView>(ResourceIds.call_date).text = callDate
        findViewById<TextView>(ResourceIds.a_duration).text = callDuration
    }
}
