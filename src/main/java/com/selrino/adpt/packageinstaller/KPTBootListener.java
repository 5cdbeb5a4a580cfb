/*
 * Reacts to the boot-completed broadcast by looking through the installed packages for one whose
 * name contains a fixed add-on prefix. If one is found, it starts KPTPackageHandlerService with an
 * install action and that package's name as an extra. The static bootCompleted holds all the work,
 * so it can also be run without a broadcast.
 */
package com.selrino.adpt.packageinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selrino.adpt.KPTLog;

import java.util.ArrayList;

public class KPTBootListener extends BroadcastReceiver {

    private final static String sAdaptxtDebug = "KPTBootListener";

    @Override
    public void onReceive(Context context, Intent intent) {

        String actionStr = intent.getAction();

        // Calling equalsIgnoreCase on the constant keeps a null action from throwing, and any
        // other action is ignored.
        if("android.intent.action.BOOT_COMPLETED".equalsIgnoreCase(actionStr) == true) {
            bootCompleted(context);
        }
    }

    /*
     * see if there is add-on packages that needs to be installed
     */
    public static void bootCompleted(Context context) {
        KPTLog.e(sAdaptxtDebug, "Boot completed received");
        // Stays null unless the scan below finds a match, and null means no service is started.
        String packageNameToInstall = null;
        ArrayList<PackageInfo> pInfoList = (ArrayList<PackageInfo>) context.getPackageManager().getInstalledPackages(
                PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i = 0; i < pInfoList.size(); i++) {
            // The prefix can appear anywhere in the name because the test uses contains. The break
            // means only the first match in list order is sent.
            if (pInfoList.get(i).packageName.contains("com.flickkey.adpt.addon.") == true) {
                KPTLog.e(sAdaptxtDebug, "Add on Found " + pInfoList.get(i).packageName);
                packageNameToInstall = pInfoList.get(i).packageName;
                break;
            }
        }
        if (packageNameToInstall != null) {
            KPTLog.e(sAdaptxtDebug, "Send add-on installation request");

            Intent installIntent = new Intent(context, KPTPackageHandlerService.class);
            installIntent.setAction("com.keypoint_tech.adaptxt.inputmethod.beta.PACKAGE_INSTALL");
            installIntent.putExtra("com.keypoint_tech.adaptxt.inputmethod.beta.PACKAGE_NAME", packageNameToInstall);
            // Marks the request as coming from a background operation.
            installIntent.setFlags(Intent.FLAG_FROM_BACKGROUND);
            context.startService(installIntent);
        }
    }
}
