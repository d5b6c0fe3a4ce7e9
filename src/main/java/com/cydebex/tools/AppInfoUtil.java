/*
 * Checks whether a package is installed by asking the application's PackageManager for its info
 * and treating a name-not-found exception as not installed.
 */
package com.cydebex.tools;

import android.content.pm.PackageManager;

import com.cydebex.SendShareApplication;

public class AppInfoUtil {

    public static boolean isAppInstall( String pkgName){
        try {
            PackageManager pm = SendShareApplication.getInstance().getPackageManager();
            pm.getPackageInfo(pkgName,0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
