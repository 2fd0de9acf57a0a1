/*
 * Checks a device for signs of root access in two ways. One looks for a named file in a set of
 * directories. The other asks the PackageManager about a list of package names. Each check returns
 * true if any single probe matches.
 */
package com.scottyab.rootbeer;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.a_2;

import com.dalveren.react.sdkv2.SdkHelper;

import java.io.File;
import java.util.ArrayList;

public final class RootChecker {
   public final Context context;

   public RootChecker( Context context) {
      super();
      this.context = context;
   }

   public static boolean checkForBinary( String filename) {
      String[] pathsArray = a_2.h();
      boolean result = false;
      // Every directory is checked with no early exit, and each hit is logged. An empty array
      // returns false.
      for (String path : pathsArray) {
         new StringBuilder().append(path).append(filename);
         File f = new File(path, filename);
         boolean fileExists = f.exists();
         if (fileExists) {
            SdkHelper.logCallerInfo();
            result = true;
         }
      }

      return result;
   }

   public final boolean checkForRootManagementApps( ArrayList<String> packages) {
      PackageManager pm = this.context.getPackageManager();
      boolean result = false;
      for (String managerPackage : packages) {
         // getPackageInfo throws NameNotFoundException for a missing package, so reaching the log
         // means the package is installed. Every package is checked, and an empty list returns
         // false.
         try {
            pm.getPackageInfo(managerPackage, 0);
            SdkHelper.logInfo(managerPackage + " ROOT management app detected!");
            result = true;
         } catch (PackageManager.NameNotFoundException e) {
            // not installed
         }
      }

      return result;
   }
}
