/*
 * Reacts to package-added and package-removed broadcasts and, for packages whose data string
 * contains sAddonPackageName, starts KPTPackageHandlerService with an install or uninstall action
 * carrying the package name as an extra. Broadcasts flagged as replacing are skipped on both
 * paths, so an add-on update starts neither action.
 */
package com.selrino.adpt.packageinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrino.adpt.KPTLog;

public class KPTPackageListener extends BroadcastReceiver {
  public final static String sAddonPackageName = "com.flickkey.adpt.addon.";

  public void onReceive(Context context, Intent intent) {

    String actionStr = intent.getAction();

    // The action is compared case-insensitively; any other action falls through and does nothing.
    if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(actionStr)) {
      String dataString = intent.getDataString();

      // This is a substring match anywhere in the data string, not a prefix check on the package
      // name.
      if (dataString.contains(sAddonPackageName)) {
        boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
           if (!isReplacing) {
             // For data "package:x.y" the scheme-specific part is "x.y", the bare package name.
             String pkgName = intent.getData().getEncodedSchemeSpecificPart();
             Intent addOnIntent = new Intent(context , KPTPackageHandlerService.class);
             addOnIntent.setAction("com.keypoint_tech.adaptxt.inputmethod.beta.PACKAGE_INSTALL");
             addOnIntent.putExtra("com.keypoint_tech.adaptxt.inputmethod.beta.PACKAGE_NAME", pkgName);
             addOnIntent.setFlags(Intent.FLAG_FROM_BACKGROUND);

             context.startService(addOnIntent);
        }
      }

    } else if (Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(actionStr)) {

      // Every removal is logged, before the add-on filter below is applied.
      KPTLog.e("KPTPackageListener PACKAGE REMOVED ", intent.getDataString());
      String dataString = intent.getDataString();
      if (dataString.contains(sAddonPackageName)) {
        boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (!isReplacing) {
          String pkgName = intent.getData().getEncodedSchemeSpecificPart();
          Intent unInstallIntent = new Intent(context , KPTPackageHandlerService.class);
          unInstallIntent.setAction("com.keypoint_tech.adaptxt.inputmethod.beta.PACKAGE_UNINSTALL");
          unInstallIntent.putExtra("com.keypoint_tech.adaptxt.inputmethod.beta.PACKAGE_NAME", pkgName);
          unInstallIntent.setFlags(Intent.FLAG_FROM_BACKGROUND);
          context.startService(unInstallIntent);
        }
      }
    }

  }

}
