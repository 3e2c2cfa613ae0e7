package com.telletor.firewall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.Arrays;

import org.robolectric.shadows.ShadowCloseGuard;

/**
 * The host's part: each test is a fresh start of the app's process on a device that has two
 * network apps and one offline app installed. Robolectric keeps static fields between tests, so
 * the app's singletons are dropped first, as a new process would. Named as the application in
 * robolectric.properties.
 */
public class HostApplication extends FirewallApplication {

    @Override
    public void onCreate() {
        for (Class<?> type : new Class<?>[] {com.telletor.firewall.model.FirewallDatabase.class, Settings.class,
                com.telletor.firewall.helper.NotificationHelper.class,
                com.telletor.firewall.helper.UsageStatsHelper.class,
                com.telletor.firewall.service.VpnController.class}) {
            try {
                java.lang.reflect.Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        install("com.example.browser", 10101, Manifest.permission.INTERNET);
        install("com.example.mail", 10102, Manifest.permission.ACCESS_NETWORK_STATE);
        install("com.example.notes", 10103, null);
        super.onCreate();
    }

    public void install(String packageName, int uid, String permission) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.name = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        info.requestedPermissions = permission == null ? null : new String[] {permission};
        shadowOf(getPackageManager()).installPackage(info);
    }

    /** How many cursors, windows and streams the named method (Class.method) opened and never closed. */
    public static long leaks(String method) {
        return ShadowCloseGuard.getErrors().stream().filter(open -> Arrays.stream(open.getStackTrace())
                .anyMatch(frame -> method.equals(frame.getClassName().replaceAll(".*\\.", "") + "." + frame.getMethodName())))
                .count();
    }
}
