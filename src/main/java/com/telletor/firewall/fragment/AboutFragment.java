/*
 * Builds the about screen: it inflates the layout, gives each of five link rows its own click
 * listener, shows the version name, and attaches an AdvancedModeClickListener to the logo only
 * when advanced mode is off. Every listener is constructed with this fragment. The toast, tap
 * counter and reset task are package-visible fields here, so listeners in this package can reach
 * them through it.
 */
package com.telletor.firewall.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telletor.firewall.Settings;
import com.telletor.firewall.helper.AppUtils;
import com.rod.rajl.R;

/**
 * Display the version and links to rate, share, send feedback, support and translate this software.
 * <p/>
 * Taps on the logo are handled only while advanced mode is off.
 */
public final class AboutFragment extends BaseFragment {
    Toast toast;
    int tapCount = 0;
    Runnable resetTapCountTask = new ResetTapCountTask(this);

    /**
     * Returns three labelled lines, each ending in a newline: the device model, the Android
     * release and this app's version name. The version name is an empty string when the lookup
     * fails.
     */
    static String getDeviceInfo(AboutFragment fragment) {
        return String.format("Device: %s\nAndroid Os: %s\nApp Version: %s\n", Build.MODEL, Build.VERSION.RELEASE,
                AppUtils.getVersionName(fragment.l()));
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        final Context context = k();
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        View rateView = view.findViewById(R.id.about_rate);
        rateView.setOnClickListener(new MarketLinkClickListener(this));

        View shareView = view.findViewById(R.id.about_share);
        shareView.setOnClickListener(new ShareClickListener(this));

        View feedbackView = view.findViewById(R.id.about_feedback);
        feedbackView.setOnClickListener(new FeedbackClickListener(this));

        View supportView = view.findViewById(R.id.about_support);
        supportView.setOnClickListener(new DonateClickListener(this));

        View translateView = view.findViewById(R.id.about_translate);
        translateView.setOnClickListener(new TranslateClickListener(this));

        TextView versionText = (TextView) view.findViewById(R.id.about_version);
        versionText.setText(AppUtils.getVersionName(l()));

        // Advanced mode is read once, when the view is built. If it is switched on later, the logo
        // listener already attached stays until the view is created again.
        if (!Settings.getInstance(context).isAdvancedMode()) {
            View logoView = view.findViewById(R.id.about_logo);
            logoView.setOnClickListener(new AdvancedModeClickListener(this, context, view));
        }

        return view;
    }
}
