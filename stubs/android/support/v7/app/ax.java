package android.support.v7.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.u;

/**
 * Stand-in for the obfuscated Android Support Library (v7 appcompat) AppCompatDialogFragment. It is
 * a fragment without a view that shows the Dialog d() returns while it is started, and removes
 * itself when that dialog is dismissed.
 */
public abstract class ax extends Fragment {
    private Dialog dialog;

    /** onCreateDialog */
    public abstract Dialog d();

    /** show(FragmentManager, tag) */
    public void a(u manager, String tag) {
        manager.a().add(this, tag).a();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog == null) {
            dialog = d();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dismissed) {
                    // A dialog dismissed by onDestroyView is no longer ours; one dismissed by its
                    // buttons or by cancel ends this fragment.
                    if (dismissed == dialog && isAdded()) {
                        dialog = null;
                        getFragmentManager().beginTransaction().remove(ax.this).commitAllowingStateLoss();
                    }
                }
            });
        }
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        if (dialog != null) {
            Dialog shown = dialog;
            dialog = null;
            shown.dismiss();
        }
        super.onDestroyView();
    }
}
