/*
 * Runs packet capture from the UI. requestVpnPermission asks VpnController for permission, and the
 * result comes back in a(int, int, Intent); when VpnController accepts it, startCapture calls the
 * native startSniffer with an optional app uid and the capture file path. While capturing,
 * updateTask is posted on handler to refresh the counts from the native getters. g() removes that
 * task and beforeRemove calls the native stopSniffer. The sniffing flag and both counters are
 * written in d(Bundle) and restored when the view is built.
 */
package com.telletor.firewall.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.helper.AppUtils;
import com.telletor.firewall.model.AppEntry;
import com.telletor.firewall.model.AppList;
import com.telletor.firewall.service.VpnController;
import com.rod.rajl.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Capture network traffic
 */
public class SnifferFragment extends BaseFragment {
    // Spinner to choose the app to capture
    Spinner appSpinner;

    // Indicator of capturing or not
    boolean sniffing;

    // Captured package count
    int packageCount;

    // Captured byte count
    int byteCount;

    // Button to start sniffing
    View startButton;

    // Button to stop sniffing
    View stopButton;

    // Label to show package count and byte count
    TextView countView;

    /**
     * When checked, capture is limited to the app chosen in appSpinner.
     */
    private CheckBox appCheckBox;

    // Task to update package count and byte count
    final Runnable updateTask = new SnifferCountUpdater(this);

    // Handler for update task
    Handler handler = new Handler();

    @Override
    public final View a(LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sniffer, viewGroup, false);

        startButton = view.findViewById(R.id.start_sniffer);
        stopButton = view.findViewById(R.id.stop_sniffer);
        countView = (TextView) view.findViewById(R.id.sniffer_count);

        TextView declareText = (TextView) view.findViewById(R.id.sniffer_declare);
        // The capture file path shown here is the same one startCapture writes to and the share
        // action sends.
        declareText.setText(String.format(a(R.string.sniffer_output), captureFilePath()));

        // These keys must match the ones written in d(Bundle).
        if (savedInstanceState != null) {
            sniffing = savedInstanceState.getBoolean("is_sniffering");
            packageCount = savedInstanceState.getInt("package_count");
            byteCount = savedInstanceState.getInt("byte_count");
        }

        startButton.setEnabled(!sniffing);
        stopButton.setEnabled(sniffing);
        countView.setText(String.format(a(R.string.sniffer_count), packageCount, byteCount));

        // When rebuilt in the middle of a capture, polling restarts at once, because g() removed
        // any pending update.
        if (sniffing)
            handler.post(updateTask);

        startButton.setOnClickListener(new SnifferStartClickListener(this));

        stopButton.setOnClickListener(new SnifferStopClickListener(this));

        AppList appList = ((FirewallApplication) l().getApplication()).getAppList();
        appCheckBox = (CheckBox) view.findViewById(R.id.sniffer_app_checkbox);
        appSpinner = (Spinner) view.findViewById(R.id.sniffer_app_spinner);

        appCheckBox.setOnCheckedChangeListener(new SnifferCheckedListener(this));

        // The spinner's enabled state copies the checkbox once, at creation.
        appSpinner.setEnabled(appCheckBox.isChecked());
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(l(), android.R.layout.simple_spinner_item, android.R.id.text1);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        appSpinner.setAdapter(spinnerAdapter);

        List<String> labels = new ArrayList<>();
        for (int i = 0; i < appList.getCount(); i++) {
            labels.add(appList.getEntry(i).label);
        }

        // After sorting, spinner positions no longer match AppList indexes, so startCapture finds
        // the chosen app by its label text.
        Collections.sort(labels, new ChineseStringComparator(this));
        spinnerAdapter.addAll(labels);
        spinnerAdapter.notifyDataSetChanged();

        appSpinner.setOnItemSelectedListener(new NoopItemSelectedListener(this));

        return view;
    }

    /**
     * Relies on the preparison of VPN connection to start capturing
     */
    @Override
    public final void a(int requestCode, int resultCode, Intent data) {
        // The requestCode is not checked, and capture starts only when VpnController reports that
        // the permission result was accepted.
        if (VpnController.getInstance(k()).handlePermissionResult(resultCode))
            startCapture();
    }

    @Override
    public final void a(Menu menu, MenuInflater inflater) {
        l().getMenuInflater().inflate(R.menu.sniffer, menu);
    }

    @Override
    public final boolean a(MenuItem item) {
        if (item.getItemId() == R.id.action_sniffer_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            // Shares the capture file by a file URI to the path from captureFilePath.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(captureFilePath())));
            intent.putExtra(Intent.EXTRA_SUBJECT, m().getString(R.string.share_title));
            intent.putExtra(Intent.EXTRA_TEXT, m().getString(R.string.share_text));

            a(intent);

            return true;
        }

        return super.a(item);
    }

    @Override
    public final void beforeRemove() {
            // Stops the native capture whether or not the sniffing flag is set.
            stopSniffer();
    }

    @Override
    public final void d(Bundle outState) {
        super.d(outState);
        // The key names must match those read back when the view is built.
        outState.putBoolean("is_sniffering", sniffing);
        outState.putInt("package_count", packageCount);
        outState.putInt("byte_count", byteCount);
    }

    @Override
    public final void g() {
        // Only the periodic count refresh is cancelled here; the native capture itself is not
        // stopped.
        handler.removeCallbacks(updateTask);
        super.g();
    }

    // Asks for the VPN permission; the result comes back in a(int, int, Intent)
    static void requestVpnPermission(SnifferFragment fragment) {
        VpnController.getInstance(fragment.k()).requestVpnPermission(fragment);
    }

    /**
     * Resets only the flag; the buttons, the handler and the native capture are left as they are.
     */
    static void clearSniffing(SnifferFragment fragment) {
        fragment.sniffing = false;
    }

    private String captureFilePath() {
        // Example: with external storage mounted, this is "<external root>/firewall/pcap.pcap";
        // otherwise it is inside the app's internal files directory.
        return AppUtils.getStorageDirectory(l()) + "/pcap.pcap";
    }

    /**
     * The native counters are plain ints and are copied into packageCount and byteCount by code
     * outside this class.
     */
    final native int getSnifferPackageCount();

    final native int getSnifferByteCount();

    private native void startSniffer(int uid, String snifferFormat);

    final native void stopSniffer();

    final void startCapture() {
        startButton.setEnabled(false);
        stopButton.setEnabled(true);
        sniffing = true;

        AppList appList = ((FirewallApplication) l().getApplication()).getAppList();
        // uid stays 0 when the checkbox is off or when no AppList entry has the selected label.
        int uid = 0;
        if (appCheckBox.isChecked()) {
            AppEntry entry = appList.findByLabel(appSpinner.getSelectedItem().toString());
            if (entry != null)
                uid = entry.appId;
        }
        startSniffer(uid, captureFilePath());

        // The first count refresh runs one second after capture starts.
        handler.postDelayed(updateTask, 1000);
    }
}
