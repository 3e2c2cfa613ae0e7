package haibison.android.lockpattern;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Stand-in for the lock-pattern library's activity, written from its callers (SettingsFragment and
 * MainActivity). It shows a 3x3 grid of cells that the user taps in order, each at most once. The
 * pattern is the tapped cells as the digits '1' to '9' in tap order. Callers never see it: they get
 * and keep a random salt and the PBKDF2 hash of the pattern, both in Base64, as "salt:hash".
 * <p>
 * Create (request code 1): Done returns RESULT_OK with the hashed pattern as a char[] under the
 * extra {@link #f}; Cancel or Back returns RESULT_CANCELED. Compare (request code 2): Done returns
 * RESULT_OK only when the drawn pattern hashes to the one given (a given value without a salt, as
 * kept before patterns were hashed, is compared as it is), otherwise {@link #RESULT_FAILED}; Cancel
 * or Back returns RESULT_CANCELED.
 */
public class LockPatternActivity extends Activity {

    private static final String CLASSNAME = LockPatternActivity.class.getName();
    private static final String ACTION_CREATE_PATTERN = CLASSNAME + ".CREATE_PATTERN";
    private static final String ACTION_COMPARE_PATTERN = CLASSNAME + ".COMPARE_PATTERN";

    /**
     * Extra key of the pattern (char[]), both in the compare request and in the create result.
     */
    public static final String f = CLASSNAME + ".PATTERN";

    /**
     * Result of a compare whose drawn pattern did not match.
     */
    public static final int RESULT_FAILED = RESULT_FIRST_USER + 1;

    private static final int REQUEST_CODE_CREATE = 1;
    private static final int REQUEST_CODE_COMPARE = 2;

    private final StringBuilder drawn = new StringBuilder();
    private Button doneButton;

    /**
     * Starts creating a pattern, for a result with request code 1. The caller is an Activity or a
     * framework Fragment.
     */
    public static void a(Object caller, Context context) {
        Intent intent = new Intent(ACTION_CREATE_PATTERN, null, context, LockPatternActivity.class);
        startForResult(caller, intent, REQUEST_CODE_CREATE);
    }

    /**
     * Starts comparing a drawn pattern with the given one, for a result with request code 2. The
     * caller is an Activity or a framework Fragment.
     */
    public static void a(Object caller, Context context, char[] pattern) {
        Intent intent = new Intent(ACTION_COMPARE_PATTERN, null, context, LockPatternActivity.class);
        intent.putExtra(f, pattern);
        startForResult(caller, intent, REQUEST_CODE_COMPARE);
    }

    private static void startForResult(Object caller, Intent intent, int requestCode) {
        if (caller instanceof Activity) {
            ((Activity) caller).startActivityForResult(intent, requestCode);
        } else if (caller instanceof Fragment) {
            ((Fragment) caller).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView prompt = new TextView(this);
        prompt.setText(isCompare() ? "Draw your pattern" : "Draw a new pattern");
        prompt.setGravity(Gravity.CENTER);
        root.addView(prompt);

        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(3);
        for (int i = 1; i <= 9; i++) {
            final Button cell = new Button(this);
            final char digit = (char) ('0' + i);
            cell.setText("\u2022");
            cell.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!cell.isEnabled()) {
                        return;
                    }
                    drawn.append(digit);
                    cell.setText(String.valueOf(drawn.length()));
                    cell.setEnabled(false);
                    doneButton.setEnabled(true);
                }
            });
            grid.addView(cell);
        }
        root.addView(grid, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(this);
        Button cancelButton = new Button(this);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        buttons.addView(cancelButton);
        doneButton = new Button(this);
        doneButton.setText(android.R.string.ok);
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                done();
            }
        });
        buttons.addView(doneButton);
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private boolean isCompare() {
        return ACTION_COMPARE_PATTERN.equals(getIntent().getAction());
    }

    private void done() {
        char[] pattern = drawn.toString().toCharArray();
        if (isCompare()) {
            char[] expected = getIntent().getCharArrayExtra(f);
            String[] saltAndHash = expected == null ? new String[0] : new String(expected).split(":");
            boolean match = saltAndHash.length == 2
                    ? MessageDigest.isEqual(hash(pattern, Base64.decode(saltAndHash[0], Base64.NO_WRAP)).getBytes(), new String(expected).getBytes())
                    : Arrays.equals(pattern, expected);
            setResult(match ? RESULT_OK : RESULT_FAILED);
        } else {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            setResult(RESULT_OK, new Intent().putExtra(f, hash(pattern, salt).toCharArray()));
        }
        finish();
    }

    /** "salt:hash", both in Base64. */
    private static String hash(char[] pattern, byte[] salt) {
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(pattern, salt, 10000, 160)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
