/*
 * Builds a stacked bar chart of foreground and background traffic for one period, plus a per-app
 * list, from the values in its arguments or saved state. The type value picks the traffic source,
 * and the range value picks which report object reads the date fields; that report supplies both
 * the chart buckets and the list entries. The peak stacked bucket decides whether bars are drawn
 * in MB, KB or B. Picking a row in the list sends that app id back through onItemSelected, and d
 * writes the same seven keys that a reads.
 */
package com.telletor.firewall.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.Settings;
import com.telletor.firewall.adapter.AppDataAdapter;
import com.telletor.firewall.adapter.OnItemSelectListener;
import com.telletor.firewall.model.AppList;
import com.telletor.firewall.model.AppListSource;
import com.telletor.firewall.model.CellTrafficSource;
import com.telletor.firewall.model.DayReport;
import com.telletor.firewall.model.WifiTrafficSource;
import com.telletor.firewall.model.HourReport;
import com.telletor.firewall.model.MonthReport;
import com.telletor.firewall.model.TotalTrafficSource;
import com.telletor.firewall.model.TrafficSource;
import com.telletor.firewall.model.UsageBucket;
import com.telletor.firewall.model.YearReport;
import com.telletor.firewall.helper.AppUtils;
import com.rod.rajl.R;

import java.util.ArrayList;
import java.util.Locale;

public final class DataDiaryChartFragment extends BaseFragment implements OnItemSelectListener {
    private int year;
    private int month;
    private int day;
    private int hour;
    /**
     * Traffic source selector: 0 is cellular, 1 is Wi-Fi, and any other value is the combined
     * total.
     */
    private int type;
    /**
     * Report period selector: 0 hour, 1 day, 2 month, and any other value year; finer periods read
     * more of the date fields.
     */
    private int range;
    /**
     * Zero means all apps; any other value is passed to the report and hides the per-app list.
     */
    private int appId;
    private AppListSource dataModel;
    private BarChart chart;

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_diary, container, false);
        // Restored state wins over the bundle from j(), so a recreated fragment shows the period
        // it had. Bundle.getInt gives 0 for a missing key, which means cellular, hour range and no
        // app filter.
        Bundle arg = savedInstanceState != null ? savedInstanceState : this.j();
        this.year = arg.getInt("year");
        this.month = arg.getInt("month");
        this.day = arg.getInt("day");
        this.hour = arg.getInt("hour");
        this.type = arg.getInt("type");
        this.range = arg.getInt("range");
        this.appId = arg.getInt("appId");
        AppList appList = ((FirewallApplication)this.l().getApplication()).getAppList();
        Locale locale = AppUtils.parseLocale(Settings.getInstance(this.l()).getLocale());
        TrafficSource source;
        if (this.type == 0) {
            source = new CellTrafficSource();
        } else if (this.type == 1) {
            source = new WifiTrafficSource();
        } else {
            source = new TotalTrafficSource();
        }

        if (this.range == 0) {
            this.dataModel = new HourReport(source, this.appId, this.year, this.month, this.day, this.hour, appList, locale);
        } else if (this.range == 1) {
            this.dataModel = new DayReport(source, this.appId, this.year, this.month, this.day, appList, locale);
        } else if (this.range == 2) {
            this.dataModel = new MonthReport(source, this.appId, this.year, this.month, appList, locale);
        } else {
            this.dataModel = new YearReport(source, this.appId, this.year, appList, locale);
        }

        TextView date = (TextView)view.findViewById(R.id.date);
        date.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        date.setText(this.dataModel.getLabel());
        this.chart = (BarChart)view.findViewById(R.id.barchart);
        this.chart.X();
        this.chart.a("");
        this.chart.p();
        this.chart.r();
        this.chart.w();
        this.chart.setBackgroundDrawable(null);
        this.chart.u();
        this.chart.t();
        this.chart.ad();
        this.chart.v();
        com.github.mikephil.charting.e.o xAxis = this.chart.B();
        xAxis.a(com.github.mikephil.charting.e.p.BOTTOM);
        xAxis.e();

        com.github.mikephil.charting.e.q yAxis = this.chart.A();
        yAxis.h();
        yAxis.a(com.github.mikephil.charting.e.r.LEFT);
        // Each bucket becomes one bar, and its label goes into xVals at the same index as its
        // entry in yVals, which is how labels and bars line up.
        UsageBucket[] buckets = this.dataModel.getEntries();
        int size = buckets.length;
        ArrayList xVals = new ArrayList();
        // Starts at zero, so an empty report or one with no traffic keeps the B unit.
        float maxBytes = 0.0F;

        int index;
        float foregroundValue;
        for(index = 0; index < size; ++index) {
            xVals.add(buckets[index].label);
        }

        ArrayList yVals = new ArrayList();

        for(index = 0; index < size; ++index) {
            // The unit is chosen from the stacked total rather than either part, because that
            // total is the height of the tallest bar.
            float bytes = buckets[index].foregroundBytes + buckets[index].backgroundBytes;
            if (bytes > maxBytes) {
                maxBytes = bytes;
            }
        }

        // scale the bars to the largest unit that the peak value reaches
        String unit;
        // Decimal units with strict comparisons: a peak of 2,500,000 gives MB, and a bucket of
        // 1,500,000 foreground bytes plots as 1.5, while a peak of exactly 1,000,000 stays in KB
        // and plots as 1000.
        if (maxBytes > 1000000.0F) {
            unit = "MB";

            for(index = 0; index < size; ++index) {
                // The two-value array makes a stacked bar at x position index, with foreground
                // first and background on top.
                yVals.add(new com.github.mikephil.charting.a.c(new float[]{buckets[index].foregroundBytes / 1000000.0F, buckets[index].backgroundBytes / 1000000.0F}, index));
            }
        } else if (maxBytes > 1000.0F) {
            unit = "KB";

            for(index = 0; index < size; ++index) {
                foregroundValue = buckets[index].foregroundBytes / 1000.0F;
                float backgroundValue = buckets[index].backgroundBytes / 1000.0F;
                yVals.add(new com.github.mikephil.charting.a.c(new float[]{foregroundValue, backgroundValue}, index));
            }
        } else {
            unit = "B";

            for(index = 0; index < size; ++index) {
                foregroundValue = buckets[index].foregroundBytes;
                float backgroundValue = buckets[index].backgroundBytes;
                yVals.add(new com.github.mikephil.charting.a.c(new float[]{foregroundValue, backgroundValue}, index));
            }
        }

        this.chart.b(unit);
        com.github.mikephil.charting.a.b barDataSet;
        (barDataSet = new com.github.mikephil.charting.a.b(yVals, "")).c();
        // These colors and the labels set below match the stack values in order: foreground, then
        // background.
        barDataSet.a(new int[]{-16671775, -8667859});
        barDataSet.d();
        barDataSet.a(new String[]{this.k().getString(R.string.foregroud_data), this.k().getString(R.string.backgroud_data)});
        ArrayList dataSets;
        (dataSets = new ArrayList()).add(barDataSet);
        com.github.mikephil.charting.a.a barData = new com.github.mikephil.charting.a.a(xVals, dataSets);
        this.chart.b(false);
        this.chart.a(barData);

        com.github.mikephil.charting.e.e legend = this.chart.Y();
        legend.a(com.github.mikephil.charting.e.g.BELOW_CHART_LEFT);
        legend.e();
        legend.k();
        legend.h();
        this.chart.b(true);
        this.chart.M();

        ListView listView = (ListView)view.findViewById(R.id.data_list);
        // The list gets this fragment as its listener, so a tapped row comes back to
        // onItemSelected.
        AppDataAdapter adapter = new AppDataAdapter(this.l(), this.dataModel.getEntryList(), this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (this.appId != 0) {
            // A filtered chart shows only that app, so the list is hidden.
            listView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public final void onItemSelected(int appId) {
        ((DataDiaryContainerFragment)((StatsPagerFragment)this.o()).o()).setAppId(appId);
    }

    @Override
    public final void d(Bundle outState) {
        // These keys must match those read in a, since the saved bundle takes precedence there on
        // recreation.
        super.d(outState);
        outState.putInt("year", this.year);
        outState.putInt("month", this.month);
        outState.putInt("day", this.day);
        outState.putInt("hour", this.hour);
        outState.putInt("type", this.type);
        outState.putInt("range", this.range);
        outState.putInt("appId", this.appId);
    }
}
