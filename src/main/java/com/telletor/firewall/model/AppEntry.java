/*
 * Holds one app's firewall rules for cell and Wi-Fi within one profile, plus its foreground byte
 * counters, and turns them into a FilterResult whose value is +appId or -appId. getFilter picks
 * the cell or Wi-Fi permission and applies an unexpired temporary override. It then hands the
 * chosen option to resolvePermission, which also works out whether the app is in the foreground.
 * Permission setters write to app_filter and counters to app_list through the FirewallDatabase
 * passed in, while temporary overrides stay in memory only.
 */
package com.telletor.firewall.model;

import android.app.ActivityManager;
import android.os.Build;

import com.telletor.firewall.helper.UsageStatsHelper;

import java.util.Iterator;
import java.util.List;

public final class AppEntry {
    public int profileId;
    public int appId;
    public int uid;
    public String packageName;
    public String label;
    /**
     * Permission option: 1 gives +appId, 0 gives -appId, and 2 depends on the foreground state.
     * Any other value, 3 included, gives -appId with fallback set.
     */
    public int cellPermission;
    public int wifiPermission;
    public boolean flagged;
    /**
     * Cleared by both permission setters; every comparator in this package puts entries with
     * synced true ahead of the rest.
     */
    public boolean synced;
    /**
     * Value 3 means no temporary override is active; cellTempUntil is the expiry in
     * System.currentTimeMillis() milliseconds.
     */
    public int cellTempPermission;
    public long cellTempUntil;
    public int wifiTempPermission;
    public long wifiTempUntil;
    /**
     * Foreground byte count passed to the constructor and kept equal to app_list.cell_fg by
     * addCellForeground.
     */
    private long cellForeground;
    private long wifiForeground;
    private FirewallDatabase dbHelper;
    private ActivityManager activityManager;

    public AppEntry(int profileId, int appId, int uid, String packageName, String label, int cellPermission,
            long cellForeground, int wifiPermission, long wifiForeground, boolean synced,
            ActivityManager activityManager, FirewallDatabase dbHelper) {
        this.profileId = profileId;
        this.appId = appId;
        this.uid = uid;
        this.packageName = packageName;
        this.label = label;
        this.cellPermission = cellPermission;
        this.cellForeground = cellForeground;
        this.wifiPermission = wifiPermission;
        this.wifiForeground = wifiForeground;
        this.flagged = false;
        this.synced = synced;
        // Starting both channels at 3 means getFilter uses the stored permissions until a Temp
        // setter runs.
        this.cellTempPermission = 3;
        this.wifiTempPermission = 3;
        this.activityManager = activityManager;
        this.dbHelper = dbHelper;
    }

    public final FilterResult getFilter(boolean isCell, boolean isWifi) {
        FilterResult filterResult = new FilterResult();
        // With neither network, the result is -appId with no foreground check; when both flags are
        // true, the cell branch wins.
        if (!isCell && !isWifi) {
            filterResult.value = -this.appId;
            filterResult.fallback = false;
            filterResult.foreground = false;
        } else if (isCell) {
            int permission = this.cellPermission;
            // A temporary permission only applies while the stored one is 3 and it has not expired
            if (permission != 3 || this.cellTempPermission == 3) {
                filterResult = resolvePermission(permission);
            } else {
                // Example: an override set at time T with duration 1 applies while now is before T
                // + 3,600,000 ms.
                if (System.currentTimeMillis() < this.cellTempUntil) {
                    filterResult = resolvePermission(this.cellTempPermission);
                } else {
                    // An expired override is cleared as a side effect of reading, so later calls
                    // skip this branch. The stored permission, which is 3 here, then yields -appId
                    // with fallback true.
                    this.cellTempPermission = 3;
                    this.cellTempUntil = 0L;
                    filterResult = resolvePermission(this.cellPermission);
                }
            }
        } else {
            int permission = this.wifiPermission;
            if (permission != 3 || this.wifiTempPermission == 3) {
                filterResult = resolvePermission(permission);
            } else {
                if (System.currentTimeMillis() < this.wifiTempUntil) {
                    filterResult = resolvePermission(this.wifiTempPermission);
                } else {
                    this.wifiTempPermission = 3;
                    this.wifiTempUntil = 0L;
                    filterResult = resolvePermission(this.wifiPermission);
                }
            }
        }

        return filterResult;
    }

    /**
     * Maps an option to a signed appId and records the foreground flag for every option, though
     * only option 2 uses it for the value. Example: appId 42, option 2 and a background app give
     * value -42 with fallback false.
     */
    private FilterResult resolvePermission(int option) {
        boolean isForeground;
        FilterResult filterResult = new FilterResult();

        // API 23 and above, or API 22 when the release string starts with 5.1.1, go through
        // UsageStatsHelper; older releases query ActivityManager directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 || (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.RELEASE.startsWith("5.1.1"))) {
            isForeground = UsageStatsHelper.getInstance().isForegroundApp(this.packageName);
        } else {
            isForeground = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
                // A null process list leaves isForeground false.
                if (runningApps != null) {
                    Iterator<ActivityManager.RunningAppProcessInfo> iter = runningApps.iterator();
                    while (iter.hasNext()) {
                        ActivityManager.RunningAppProcessInfo appProc = iter.next();
                        // Only the first foreground process is checked
                        if (appProc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            isForeground = appProc.pkgList.length > 0 ? appProc.pkgList[0].equals(this.packageName) : appProc.processName.equals(this.packageName);
                            break;
                        }
                    }
                }
            } else {
                // Below API 21 only the single top task is read, and its top activity's package is
                // compared.
                List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
                if (runningTasks != null && runningTasks.size() == 1) {
                    isForeground = runningTasks.get(0).topActivity.getPackageName().equals(this.packageName);
                }
            }
        }

        filterResult.foreground = isForeground;
        if (option == 1) {
            filterResult.value = this.appId;
            filterResult.fallback = false;
        } else if (option == 0) {
            filterResult.value = -this.appId;
            filterResult.fallback = false;
        } else if (option == 2) {
            // A package named "os" always gets +appId under option 2, whatever its foreground
            // state.
            if (this.packageName.equals("os")) {
                filterResult.value = this.appId;
                filterResult.fallback = false;
            } else if (isForeground) {
                filterResult.value = this.appId;
                filterResult.fallback = false;
            } else {
                filterResult.value = -this.appId;
                filterResult.fallback = false;
            }
        } else {
            // Any other option, including the 3 that marks no override, yields -appId with
            // fallback true.
            filterResult.value = -this.appId;
            filterResult.fallback = true;
        }

        return filterResult;
    }

    public final void setCellPermission(int permission) {
        this.cellPermission = permission;
        // The row is matched by both app_id and profile_id, so only this profile's rule changes.
        // Clearing synced afterwards moves the entry behind synced ones in the comparators.
        this.dbHelper.getWritableDatabase()
                .execSQL("update app_filter set cell_permission = ? where app_id = ? and profile_id = ?",
                        new Object[]{Integer.valueOf(permission), Integer.valueOf(this.appId), Integer.valueOf(this.profileId)});
        this.synced = false;
    }

    /**
     * Duration 0 makes the option permanent through setCellPermission. Duration 1 sets a 60-minute
     * override (3,600,000 ms) and any other value 5 minutes (300,000 ms). The override is not
     * stored and only takes effect in getFilter while cellPermission is 3.
     */
    public final void setCellPermissionTemp(int option, int duration) {
        if (duration == 0) {
            setCellPermission(option);
        } else {
            this.cellTempPermission = option;
            this.cellTempUntil = System.currentTimeMillis() + ((duration == 1 ? 60 : 5) * 60 * 1000);
        }
    }

    /**
     * Writes the new running total, not the delta, and the update is keyed by appId alone, without
     * profileId.
     */
    public final void addCellForeground(long bytes) {
        this.cellForeground += bytes;
        this.dbHelper.getWritableDatabase()
                .execSQL("update app_list set cell_fg = ? where id = ?",
                        new Object[]{Long.valueOf(this.cellForeground), Integer.valueOf(this.appId)});
    }

    /**
     * Differs from getCellBgTraffic only in the third argument (1 versus 2); the Wi-Fi getters
     * pass 2 as the second argument.
     */
    public final long getCellFgTraffic() {
        return FirewallTrafficStats.getTrafficBytes(this.appId, 1, 1, 0);
    }

    public final long getCellBgTraffic() {
        return FirewallTrafficStats.getTrafficBytes(this.appId, 1, 2, 0);
    }

    /**
     * Adds the stored counter and getCellFgTraffic, leaving background traffic out. Example: a
     * stored 1,000 plus 250 from traffic stats gives 1,250.
     */
    public final long getCellTotal() {
        return this.cellForeground + getCellFgTraffic();
    }

    /**
     * Wi-Fi counterpart of setCellPermission, writing wifi_permission for this app and profile.
     */
    public final void setWifiPermission(int permission) {
        this.wifiPermission = permission;
        this.dbHelper.getWritableDatabase()
                .execSQL("update app_filter set wifi_permission = ? where app_id = ? and profile_id = ?",
                        new Object[]{Integer.valueOf(permission), Integer.valueOf(this.appId), Integer.valueOf(this.profileId)});
        this.synced = false;
    }

    /**
     * Same rules as setCellPermissionTemp.
     */
    public final void setWifiPermissionTemp(int permission, int duration) {
        if (duration == 0) {
            setWifiPermission(permission);
        } else {
            this.wifiTempPermission = permission;
            this.wifiTempUntil = System.currentTimeMillis() + ((duration == 1 ? 60 : 5) * 60 * 1000);
        }
    }

    /**
     * Wi-Fi counterpart of addCellForeground, writing the running total to app_list.wifi_fg.
     */
    public final void addWifiForeground(long bytes) {
        this.wifiForeground += bytes;
        this.dbHelper.getWritableDatabase()
                .execSQL("update app_list set wifi_fg = ? where id = ?",
                        new Object[]{Long.valueOf(this.wifiForeground), Integer.valueOf(this.appId)});
    }

    public final long getWifiFgTraffic() {
        return FirewallTrafficStats.getTrafficBytes(this.appId, 2, 1, 0);
    }

    public final long getWifiBgTraffic() {
        return FirewallTrafficStats.getTrafficBytes(this.appId, 2, 2, 0);
    }

    /**
     * Same sum as getCellTotal, built from the Wi-Fi counter and getWifiFgTraffic.
     */
    public final long getWifiTotal() {
        return this.wifiForeground + getWifiFgTraffic();
    }

    /**
     * Resets memory only. app_list keeps its old value until the next addCellForeground writes a
     * total counted from zero.
     */
    public final void resetCellForeground() {
        this.cellForeground = 0L;
    }

    public final void resetWifiForeground() {
        this.wifiForeground = 0L;
    }
}
