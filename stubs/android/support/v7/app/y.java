package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Stand-in for the obfuscated Android Support Library (v7 appcompat) AlertDialog.Builder, a
 * wrapper of android.app.AlertDialog.Builder.
 */
public class y {
    private final AlertDialog.Builder builder;

    public y(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /** setTitle(int) */
    public y a(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    /** setMessage(CharSequence) */
    public y b(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    /** setView(View) */
    public y b(View view) {
        builder.setView(view);
        return this;
    }

    /** setIcon with the folded warning icon, as on the app's other confirmation dialog. */
    public y b() {
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        return this;
    }

    /** setCancelable(false): the dialog closes only through one of its buttons. */
    public y c() {
        builder.setCancelable(false);
        return this;
    }

    /** setPositiveButton */
    public y a(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    /** setNegativeButton */
    public y b(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    /** setNeutralButton */
    public y c(int textId, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(textId, listener);
        return this;
    }

    /** setAdapter */
    public y a(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        builder.setAdapter(adapter, listener);
        return this;
    }

    /** create() */
    public AlertDialog d() {
        return builder.create();
    }

    /** show() */
    public AlertDialog e() {
        return builder.show();
    }
}
