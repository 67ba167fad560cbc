/*
 * Handles a click on the first-start dialog, whatever button was pressed. It stores the firstStart
 * flag as true in the private "prefs" preferences, hides the welcome section and shows the
 * permissions section. apply writes the preference asynchronously, so the view swap does not wait
 * for the disk write.
 */
package app.calllog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import com.privaren.activecallrecorder.AppInstaller;

public final class FirstStartListener implements DialogInterface.OnClickListener {
    public final AppInstaller installer;

    public FirstStartListener(AppInstaller installer) {
        this.installer = installer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = installer.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("firstStart", true);
        editor.apply();
        LinearLayout linearLayout = (LinearLayout)installer.getCachedView(ResourceIds.welcome_section);

        linearLayout.setVisibility(View.GONE);
        linearLayout = (LinearLayout)installer.getCachedView(ResourceIds.permissions_section);

        linearLayout.setVisibility(View.VISIBLE);
    }
}
