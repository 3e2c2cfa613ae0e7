/*
 * Shows a help page in a WebView, choosing a bundled HTML asset from the configured locale. It
 * also logs each overridden lifecycle callback under the tag HelpFragment. A language with its own
 * page maps to help_<code>.html, Chinese is split further by country, and every other language
 * falls back to help.html. Each override calls its superclass method before it logs, so the
 * overrides add logging and nothing else.
 */
package com.telletor.firewall.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rod.rajl.R;

import java.util.Locale;

public final class HelpFragment extends BaseFragment {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        WebView helpWebView = (WebView) view.findViewById(R.id.helpWebView);
        // Sets UTF-8 as the encoding the WebView uses for a page that does not declare one, so
        // translated text decodes correctly.
        helpWebView.getSettings().setDefaultTextEncodingName("utf-8");

        // The locale comes from the resource configuration, so the page follows the same locale
        // the app's resources use.
        Locale locale = l().getResources().getConfiguration().locale;
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        // Only Chinese checks the country. For example, zh with TW loads help_zh-rTW.html, while
        // zh with CN or any other country loads help_zh.html.
        if (lang.equals("zh")) {
            if (country.equals("TW")) {
                helpWebView.loadUrl("file:///android_asset/help_zh-rTW.html");
            } else {
                helpWebView.loadUrl("file:///android_asset/help_zh.html");
            }
        } else if (lang.equals("hu")) {
            helpWebView.loadUrl("file:///android_asset/help_hu.html");
        } else if (lang.equals("de")) {
            helpWebView.loadUrl("file:///android_asset/help_de.html");
        } else if (lang.equals("cs")) {
            helpWebView.loadUrl("file:///android_asset/help_cs.html");
        } else if (lang.equals("ru")) {
            helpWebView.loadUrl("file:///android_asset/help_ru.html");
        } else if (lang.equals("fr")) {
            helpWebView.loadUrl("file:///android_asset/help_fr.html");
        } else if (lang.equals("sv")) {
            helpWebView.loadUrl("file:///android_asset/help_sv.html");
        } else if (lang.equals("da")) {
            helpWebView.loadUrl("file:///android_asset/help_da.html");
        } else if (lang.equals("fa")) {
            helpWebView.loadUrl("file:///android_asset/help_fa.html");
        } else if (lang.equals("bn")) {
            helpWebView.loadUrl("file:///android_asset/help_bn.html");
        } else if (lang.equals("es")) {
            helpWebView.loadUrl("file:///android_asset/help_es.html");
        } else if (lang.equals("tr")) {
            helpWebView.loadUrl("file:///android_asset/help_tr.html");
        } else {
            helpWebView.loadUrl("file:///android_asset/help.html");
        }

        Log.d("HelpFragment", "onCreateView");
        return view;
    }

    /**
     * Here and below, each override calls super first and then writes one log line naming a
     * lifecycle stage, so removing one changes only the log output.
     */
    @Override
    public void a(Activity activity) {
        super.a(activity);
        Log.d("HelpFragment", "onAttach");
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        Log.d("HelpFragment", "onCreate");
    }

    @Override
    public void c() {
        super.c();
        Log.d("HelpFragment", "onDetach");
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        Log.d("HelpFragment", "onActivityCreated");
    }

    @Override
    public void e() {
        super.e();
        Log.d("HelpFragment", "onStart");
    }

    @Override
    public void f() {
        super.f();
        Log.d("HelpFragment", "onStop");
    }

    @Override
    public void g() {
        super.g();
        Log.d("HelpFragment", "onDestroyView");
    }

    @Override
    public void A() {
        super.A();
        Log.d("HelpFragment", "onResume");
    }

    @Override
    public void B() {
        super.B();
        Log.d("HelpFragment", "onPause");
    }

    @Override
    public void C() {
        super.C();
        Log.d("HelpFragment", "onDestroy");
    }
}
