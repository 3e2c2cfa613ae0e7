package android.support.v4.app;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the obfuscated Android Support Library (v4) TaskStackBuilder, built on
 * android.app.TaskStackBuilder.
 */
public final class ct {
    private final TaskStackBuilder builder;

    private ct(TaskStackBuilder builder) {
        this.builder = builder;
    }

    /** create(Context) */
    public static ct a(Context context) {
        return new ct(TaskStackBuilder.create(context));
    }

    /** addParentStack(Class) */
    public ct a(Class<?> activity) {
        builder.addParentStack(activity);
        return this;
    }

    /** addNextIntent(Intent) */
    public ct a(Intent intent) {
        builder.addNextIntent(intent);
        return this;
    }

    /** getPendingIntent, with the request code and flags that were folded into the call. */
    public PendingIntent b() {
        return builder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
