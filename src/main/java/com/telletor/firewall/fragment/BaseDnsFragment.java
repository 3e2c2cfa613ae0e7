package com.telletor.firewall.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rod.rajl.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Shows the DNS preference screen in a list inside a support fragment. The preferences are kept in
 * the default SharedPreferences, where Settings reads them. PreferenceManager's constructor and
 * inflater are hidden, so they are reached by reflection, as the framework's own fragment does
 * internally.
 */
public abstract class BaseDnsFragment extends Fragment {

    ListView listView;
    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;
    private final PreferenceListHandler handler = new PreferenceListHandler(this);

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        try {
            Constructor<PreferenceManager> constructor =
                    PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            preferenceManager = constructor.newInstance(l(), 100);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(k());
        listView.setId(android.R.id.list);
        if (preferenceScreen != null)
            handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
        return listView;
    }

    /**
     * Loads the DNS preferences and binds them once the list exists.
     */
    public void loadPreferences() {
        try {
            preferenceScreen = (PreferenceScreen) PreferenceManager.class.getMethod("inflateFromResource",
                    Context.class, int.class, PreferenceScreen.class)
                    .invoke(preferenceManager, l(), R.xml.dns_preferences, null);
            Method setPreferences =
                    PreferenceManager.class.getDeclaredMethod("setPreferences", PreferenceScreen.class);
            setPreferences.setAccessible(true);
            setPreferences.invoke(preferenceManager, preferenceScreen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        handler.sendEmptyMessage(1);
    }

    void bindPreferences() {
        if (listView != null)
            preferenceScreen.bind(listView);
    }
}
