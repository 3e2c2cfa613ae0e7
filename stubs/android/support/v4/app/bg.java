package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

/**
 * Stand-in for the obfuscated Android Support Library (v4) NotificationCompat.Builder, built on
 * android.app.Notification.Builder. From API 26 the notification goes to a channel, one with the
 * sound given to a(Uri) and one without, so that the sound setting still holds there.
 */
public class bg {
    private final Context context;
    private final Notification.Builder builder;
    private Uri sound;

    public bg(Context context) {
        this.context = context;
        this.builder = new Notification.Builder(context);
    }

    /** setContentTitle */
    public bg a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** setContentText */
    public bg b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** setTicker */
    public bg c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    /** setSound; null means silent. */
    public bg a(Uri sound) {
        this.sound = sound;
        builder.setSound(sound);
        return this;
    }

    /** setAutoCancel(true): a tap on the notification removes it. */
    public bg a() {
        builder.setAutoCancel(true);
        return this;
    }

    /** setSmallIcon */
    public bg a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** setLargeIcon */
    public bg a(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    /** setContentIntent */
    public bg a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** addAction */
    public bg a(int icon, CharSequence title, PendingIntent intent) {
        builder.addAction(icon, title, intent);
        return this;
    }

    /** build() */
    public Notification b() {
        if (Build.VERSION.SDK_INT >= 26) {
            String id = sound != null ? "alerts" : "alerts_silent";
            NotificationChannel channel = new NotificationChannel(id,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(channel);
            builder.setChannelId(id);
        }
        return builder.build();
    }
}
