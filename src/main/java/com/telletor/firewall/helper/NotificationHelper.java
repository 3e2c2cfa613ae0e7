/*
 * Posts and cancels the app's notifications through the system NotificationManager, using one
 * static instance that init creates and getInstance returns. showConnectionNotification posts
 * under id 1 with allow and block actions that broadcast to NotificationBroadcastReceiver, and it
 * opens MainActivity with the action "pending_access". showNewAppNotification posts under id 0 and
 * opens MainActivity. cancelNotification removes only id 1. Both show methods follow the beep
 * setting and choose icons by SDK level.
 */
package com.telletor.firewall.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.bg;
import android.support.v4.app.ct;

import com.telletor.firewall.Settings;
import com.telletor.firewall.activity.MainActivity;
import com.telletor.firewall.model.AppEntry;
import com.telletor.firewall.model.SelectedApps;
import com.telletor.firewall.receiver.NotificationBroadcastReceiver;
import com.rod.rajl.R;

/**
 * Helper class for notification. Use {@link #init(Context)} to create a single instance of this class,
 * then use {@link #getInstance()} to query the instance.
 */
public final class NotificationHelper {
    /**
     * Kept exactly as passed to init and used for system services, strings, resources and intents.
     */
    private Context context;
    private NotificationManager notificationManager;

    private static NotificationHelper instance;

    private NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationHelper getInstance() {
        return instance;
    }

    /**
     * Create a {@link NotificationHelper} instance, replacing any earlier one.
     */
    public static void init(Context context) {
        // Each call builds a new helper that replaces the previous one; getInstance returns null
        // until the first call.
        instance = new NotificationHelper(context);
    }

    private String getAppLabel(String packageName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // swallow NameNotFoundException
        }
        // A package that is not installed yields an empty label, so the label-prefixed text in
        // showNewAppNotification then starts with ": ".
        return (String) (applicationInfo != null ? pm.getApplicationLabel(applicationInfo) : "");
    }

    public void showConnectionNotification(SelectedApps selectedApps, AppEntry appEntry) {
        // The sound URI is the system default notification tone only when beep notifications are
        // enabled; otherwise it is null.
        Uri ringtoneUri = Settings.getInstance(context).isBeepNotification()
                ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : null;
        bg builder = new bg(context)
                .a(context.getString(R.string.notification_new_connection_title))
                .b(selectedApps.getSelectedNames())
                .c(appEntry.label + ": " + context.getString(R.string.notification_new_connection_title))
                .a(ringtoneUri).a();
        // Lollipop and later get ic_notification plus a bitmap decoded from ic_notification_large,
        // while older releases get only ic_notification_4x.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.a(R.drawable.ic_notification).a(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large));
        } else {
            builder.a(R.drawable.ic_notification_4x);
        }
        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.setAction("pending_access");
        // The allow and block intents target the same receiver and differ only in the "permission"
        // extra: 1 for allow, 0 for block.
        Intent allowIntent = new Intent(context, NotificationBroadcastReceiver.class);
        allowIntent.putExtra("permission", 1);
        // Distinct request codes 1 and 2 keep two separate PendingIntents. PendingIntent matching
        // ignores extras, so with one shared code FLAG_UPDATE_CURRENT would make both buttons
        // carry whichever extra was set last.
        PendingIntent allowPendingIntent = PendingIntent.getBroadcast(context, 1,
                allowIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent blockIntent = new Intent(context, NotificationBroadcastReceiver.class);
        blockIntent.putExtra("permission", 0);
        PendingIntent blockPendingIntent = PendingIntent.getBroadcast(context, 2,
                blockIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        ct stackBuilder = ct.a(context);
        stackBuilder.a(MainActivity.class);
        stackBuilder.a(resultIntent);
        builder.a(stackBuilder.b());
        builder.a(R.drawable.allow, context.getText(R.string.simple_allow), allowPendingIntent);
        builder.a(R.drawable.forbid, context.getText(R.string.simple_block), blockPendingIntent);
        // Every connection notification shares id 1, so a new one replaces the previous one, and
        // cancelNotification removes it.
        notificationManager.notify(1, builder.b());
    }

    public void showNewAppNotification(String packageName) {
        Uri ringtoneUri = Settings.getInstance(context).isBeepNotification()
                ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : null;
        bg builder = new bg(context)
                .a(context.getString(R.string.notification_new_app_title))
                .b(context.getString(R.string.notification_new_app_text))
                .c(getAppLabel(packageName) + ": " + context.getString(R.string.notification_new_app_title))
                .a(ringtoneUri).a();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.a(R.drawable.ic_notification).a(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large));
        } else {
            builder.a(R.drawable.ic_notification_4x);
        }
        Intent resultIntent = new Intent(context, MainActivity.class);
        ct stackBuilder = ct.a(context);
        stackBuilder.a(MainActivity.class);
        stackBuilder.a(resultIntent);
        builder.a(stackBuilder.b());
        // Id 0 keeps new-app notifications apart from connection ones; a later new-app
        // notification replaces the earlier one, and cancelNotification leaves it alone.
        notificationManager.notify(0, builder.b());
    }

    public void cancelNotification() {
        notificationManager.cancel(1);
    }
}
