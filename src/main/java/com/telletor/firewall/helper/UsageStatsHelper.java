/*
 * Decides whether a given package is in the foreground by replaying UsageStatsManager events, when
 * the platform supports it and the usage-stats app-op is allowed. One instance, created by the
 * first init call from the application context, keeps the last known foreground package and the
 * time of the last query. Each call therefore reads only events since the previous call, going
 * back at most five minutes.
 */
package com.telletor.firewall.helper;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Helper class for usage stats. Use {@link #init(Context)} to initialize the singleton instance,
 * then use {@link #getInstance()} to query the singleton instance.
 */
public final class UsageStatsHelper {
    private final Context context;
    private final UsageStatsManager usageStatsManager;
    private final AppOpsManager appOpsManager;

    private String lastPackage;
    /**
     * Set at construction, so the first query covers at most the events since init ran.
     */
    private long lastQueryTime = System.currentTimeMillis();

    private static UsageStatsHelper instance;

    private UsageStatsHelper(Context context) {
        this.context = context;
        // On unsupported releases both managers stay null. hasUsageStatsPermission checks
        // isSupported first and short-circuits, so neither manager is used in that case.
        if (isSupported()) {
            usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            appOpsManager = (AppOpsManager) this.context.getSystemService(Context.APP_OPS_SERVICE);
        } else {
            usageStatsManager = null;
            appOpsManager = null;
        }
    }

    public static UsageStatsHelper getInstance() {
        return instance;
    }

    /**
     * Initialize usage stats helper
     */
    public static void init(Context context) {
        // Later calls are ignored, so the context from the first call is kept.
        if (instance == null) {
            instance = new UsageStatsHelper(context.getApplicationContext());
        }
    }

    public static boolean isSupported() {
        // True on API 23 and above, or on API 22 only when the release string starts with "5.1.1";
        // for example, API 22 reporting "5.1" is rejected.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.RELEASE.startsWith("5.1.1");
    }

    public boolean isForegroundApp(String packageName) {
        if (hasUsageStatsPermission()) {
            long endTime = System.currentTimeMillis();
            // Example: if the last query was 30 s ago, the window starts there; if it was 10 min
            // ago, the window starts 5 min back, so older events are not read.
            long startTime = endTime - 5 * 60 * 1000;
            if (lastQueryTime >= startTime)
                startTime = lastQueryTime;

            // Starts from the previous answer, so when no move to the foreground happened in the
            // window, the last known foreground package still counts.
            String foreground = lastPackage;
            final UsageEvents events = usageStatsManager.queryEvents(startTime, endTime);
            UsageEvents.Event event = new UsageEvents.Event();
            while (events.hasNextEvent()) {
                // Each MOVE_TO_FOREGROUND event overwrites the candidate, so the one read last
                // decides the answer.
                if (events.getNextEvent(event) && event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    foreground = event.getPackageName();
                }
            }

            lastPackage = foreground;
            lastQueryTime = endTime;

            return foreground != null && foreground.equals(packageName);
        }

        // Without the permission the method returns false and leaves the cached package and the
        // query time unchanged.
        return false;
    }

    public boolean hasUsageStatsPermission() {
        return isSupported() &&
                appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
