/*
 * Holds static helpers used across the app. It looks up app icons and version names while
 * swallowing lookup failures, formats byte sizes in decimal units, parses and applies locales,
 * decides which installed packages count as network apps, and chooses the directory for app files.
 */
package com.telletor.firewall.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class AppUtils {
    public static Drawable getAppIcon(Context context, PackageManager packageManager,
                                      String packageName) {
        Drawable appIcon = null;

        // The pseudo-package "os" gets the platform default app icon. A package that
        // PackageManager cannot find yields null, so callers must handle a null drawable.
        try {
            if (packageName.equals("os")) {
                appIcon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
            } else {
                appIcon = packageManager.getApplicationIcon(packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // swallow NameNotFoundException
        }

        return appIcon;
    }

    public static String formatSize(long size) {
        // Uses decimal steps of 1000 with truncating integer division: 999 gives "999B", 1500
        // gives "1K", 999999 gives "999K" and 2500000000 gives "2G".
        return size < 1000
                ? String.format("%dB", size)
                : size < 1000000
                ? String.format("%dK", size / 1000)
                : size < 1000000000
                ? String.format("%dM", size / 1000000)
                : String.format("%dG", size / 1000000000);
    }

    public static String getVersionName(Context context) {
        String version = "";

        // Any exception during the lookup leaves the empty string as the result.
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            version = info.versionName;
        } catch (Exception e) {
            // swallow exceptions
        }

        return version;
    }

    public static Locale parseLocale(String localeName) {
        Locale locale;

        // Accepts "auto" for the device default, "lang_COUNTRY" such as "zh_CN" giving
        // Locale("zh", "CN"), or a bare language such as "en". Parts after a second underscore are
        // ignored.
        if (localeName.equals("auto"))
            locale = Locale.getDefault();
        else if (localeName.contains("_")) {
            String[] parts = localeName.split("_");
            locale = new Locale(parts[0], parts[1]);
        } else
            locale = new Locale(localeName);

        return locale;
    }

    public static void setLocale(Context context, String localeName) {
        Locale locale = parseLocale(localeName);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        conf.locale = locale;
        resources.updateConfiguration(conf, displayMetrics);
    }

    public static boolean isNetworkApp(PackageInfo packageInfo) {
        boolean hasPermission = false;

        // A package that requests no permissions at all is not a network app.
        if (packageInfo.requestedPermissions == null) {
            hasPermission = false;
        } else {
            List<String> permissions = Arrays.asList(packageInfo.requestedPermissions);
            if (permissions.contains(Manifest.permission.INTERNET) ||
                    permissions.contains(Manifest.permission.ACCESS_NETWORK_STATE)) {
                hasPermission = true;
            }
        }

        // Even with INTERNET or ACCESS_NETWORK_STATE, this app's own package and any uid below
        // 10000, which Android gives to system processes rather than installed apps, are excluded.
        if (!hasPermission || packageInfo.packageName.equals("com.telletor.firewall") ||
                packageInfo.applicationInfo.uid < 10000) {
            return false;
        }

        return true;
    }

    public static String getStorageDirectory(Context context) {
        String sdStatus = Environment.getExternalStorageState();
        String path;

        // With external storage mounted, files go to a firewall folder at its root, which is
        // created if missing; otherwise they go to the app's internal files directory. The
        // returned path can therefore change with the mount state.
        if (Environment.MEDIA_MOUNTED.equals(sdStatus)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/firewall";
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();
        } else {
            path = context.getFilesDir().toString();
        }

        return path;
    }
}
