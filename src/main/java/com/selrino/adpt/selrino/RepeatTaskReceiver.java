/*
 * Counts a stored value down: each broadcast whose "synchData" extra is true lowers the
 * "InstallDate" integer in the default shared preferences by one while it is zero or more, so a
 * missing value becomes -1 and then stays there.
 */
package com.selrino.adpt.selrino;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RepeatTaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Boolean mychecked = intent.getBooleanExtra("synchData", false);
        if (mychecked) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            int installDate = sp.getInt("InstallDate", 0);
            if (installDate >= 0) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("InstallDate", installDate - 1);
                editor.commit();
            }
        }

    }
}
