/*
 * Hosts the data diary screen and owns its selection state: traffic type, report range, a
 * reference time and an optional app filter. The type tabs, the range spinner, the reset dialog,
 * the back handler and the chart's app selection all update that state and then call
 * showDetailFragment. That method builds a fresh StatsPagerFragment carrying the four values. The
 * same four values are read from saved state or arguments in a and written back in d.
 */
package com.telletor.firewall.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.design.widget.bl;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.rod.rajl.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class DataDiaryContainerFragment extends BaseFragment {

    /**
     * Package-private, together with range and suppressReload, because the tab and spinner
     * listeners read or write them directly.
     */
    int type;
    int range;
    private int appId;
    /**
     * Overwritten in a from saved state or arguments; getLong gives 0 there if the key is absent.
     */
    private long time = Calendar.getInstance().getTimeInMillis();
    private ArrayAdapter unitAdapter;
    /**
     * TypeTabListener skips rebuilding the pager while this is true.
     */
    boolean suppressReload;

    /**
     * Builds the spinner text for one range from the given time: 0 gives the hour of day, 1 the
     * day of month, 2 the month, and any other value the year. Calendar.MONTH is zero-based, so a
     * time in March gives 2 + 1 = 3.
     */
    private String formatLabel(int range, long time) {
        String label;
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(time);
        switch (range) {
            case 0:
                int hour = now.get(Calendar.HOUR_OF_DAY);
                label = a(R.string.data_range_hour) + " " + hour;
                break;
            case 1:
                int day = now.get(Calendar.DAY_OF_MONTH);
                label = a(R.string.data_range_day) + " " + day;
                break;
            case 2:
                int month = now.get(Calendar.MONTH) + 1;
                label = a(R.string.data_range_month) + " " + month;
                break;
            default:
                int year = now.get(Calendar.YEAR);
                label = a(R.string.data_range_year) + " " + year;
                break;
        }
        return label;
    }

    // Returns true when an app filter was active and has been cleared.
    @Override
    public final boolean handlesBack() {
        boolean changed = false;
        if (this.appId != 0) {
            this.appId = 0;
            changed = true;
            // Rebuilding with appId 0 brings back the unfiltered report, and returning true tells
            // the caller the back press was used.
            showDetailFragment();
        }
        return changed;
    }

    final void showDetailFragment() {
        // A new fragment is built on every call instead of updating an existing one, so it always
        // reflects the current type, range, time and appId.
        Fragment details = new StatsPagerFragment();
        Bundle arg = new Bundle();
        arg.putInt("type", this.type);
        arg.putInt("range", range);
        arg.putLong("time", this.time);
        arg.putInt("appId", appId);
        details.e(arg);
        n().a().a(details).a();
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_data_diary_container, container, false);

        // init toolbar
        Toolbar toolbar = (Toolbar) l().findViewById(R.id.toolbar);
        ((android.support.v7.app.z) l()).a(toolbar);

        Bundle arg = savedInstanceState != null ? savedInstanceState : j();

        this.type = arg.getInt("type");
        this.range = arg.getInt("range");
        this.time = arg.getLong("time");
        this.appId = arg.getInt("appId");

        // init tab
        TabLayout tabLayout = (TabLayout) layout.findViewById(R.id.tab_layout);
        String[] tabNames = m().getStringArray(R.array.data_tabs);
        for (int i = 0; i < tabNames.length; i++) {
            bl tab = tabLayout.a().a(tabNames[i]);
            // Only the tab whose index equals type is added as selected; a type outside the tab
            // count leaves none selected.
            tabLayout.a(tab, i == this.type);
        }

        // The listener is attached after the tabs are added, so the initial selection never
        // reaches TypeTabListener.
        tabLayout.a(new TypeTabListener(this));

        // Only a fresh creation builds the pager here; a restored instance does not build another
        // one.
        if (savedInstanceState == null) {
            showDetailFragment();
        }

        // Created empty so that updateTimeLabels can fill it and the menu can later hand it to the
        // spinner; a(Menu, ...) relies on it being non-null.
        unitAdapter = new ArrayAdapter<CharSequence>(l(), R.layout.actionbar_spinner_textview, new ArrayList<CharSequence>());
        unitAdapter.setDropDownViewResource(R.layout.actionbar_spinner_dropdown);

        updateTimeLabels(this.time);

        return layout;
    }

    public final void updateTimeLabels(long time) {
        this.unitAdapter.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        this.time = time;
        // Labels are added in range order 0 to 3, so a spinner position is the same number as the
        // range it selects.
        this.unitAdapter.addAll(new CharSequence[]{formatLabel(0, time), formatLabel(1, time), formatLabel(2, time), formatLabel(3, time)});
        this.unitAdapter.notifyDataSetChanged();
    }

    @Override
    public final void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.data_diary, menu);

        MenuItem unit = menu.findItem(R.id.action_unit);
        Spinner spinner = (Spinner) unit.getActionView();
        spinner.setAdapter(unitAdapter);
        spinner.setOnItemSelectedListener(new UnitSpinnerListener(this));
        // Selecting the current range does not rebuild the pager, because UnitSpinnerListener
        // ignores a position equal to range.
        spinner.setSelection(range);
    }

    @Override
    public final boolean a(MenuItem item) {
        if (item.getItemId() == R.id.action_reset_data) {
            boolean cell = true;
            boolean wifi = true;
            int messageId;
            // Type decides which counters the dialog's listener clears: 0 cellular only, 1 Wi-Fi
            // only, and any other value both, each with a matching message.
            switch (type) {
                case 0:
                    wifi = false;
                    messageId = R.string.reset_cell_data_message;
                    break;
                case 1:
                    messageId = R.string.reset_wifi_data_message;
                    cell = false;
                    break;
                default:
                    messageId = R.string.reset_cell_wifi_data_message;
                    break;
            }
            new AlertDialog.Builder(l()).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.reset_data).setMessage(messageId).setPositiveButton(android.R.string.ok, new ResetDataClickListener(this, cell, wifi)).setNegativeButton(android.R.string.cancel, null).show();
        }
        // The superclass result is returned even when the reset item was handled here.
        return super.a(item);
    }

    @Override
    public final void d(Bundle outState) {
        super.d(outState);
        outState.putInt("type", this.type);
        outState.putInt("range", range);
        outState.putLong("time", this.time);
        outState.putInt("appId", appId);
    }

    @Override
    public final void g() {
        super.g();
    }

    /**
     * Called from DataDiaryChartFragment when a row in its app list is picked.
     */
    public final void setAppId(int appId) {
        this.appId = appId;
        showDetailFragment();
    }
}
