package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for the obfuscated Android Support Library (v4) NotificationCompat.Builder, built on
 * android.app.Notification.Builder. The app targets SDK 23, so the system posts to its default
 * channel and the sound set here holds.
 */
public class bg {
    private final Notification.Builder builder;

    public bg(Context context) {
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
        return builder.build();
    }
}
