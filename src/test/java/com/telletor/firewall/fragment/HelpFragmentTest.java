/*
 * Checks that opening Help loads the HTML asset for the language stored in the default shared
 * preferences, and that zh_TW gets a page of its own. Each test stores the locale, builds a fresh
 * activity and taps the drawer item, then reads the URL the WebView loaded.
 */
package com.telletor.firewall.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.rod.rajl.R;
import com.telletor.firewall.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    /** Chooses the language in the settings, opens the Help page and returns the page it loads. */
    private String helpPageIn(String locale) throws Exception {
        // commit writes synchronously, so the locale is stored before the activity below is built
        // and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_locale", locale).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 6, 0);
        ShadowLooper.idleMainLooper();
        WebView web = (WebView) main.findViewById(R.id.helpWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        main.getAssets().open(url.substring(url.lastIndexOf('/') + 1)).close(); // the page is there
        return url;
    }

    @Test
    public void helpInTheChosenLanguage() throws Exception {
        assertEquals("file:///android_asset/help_de.html", helpPageIn("de"));
    }

    @Test
    public void taiwanGetsItsOwnChinesePage() throws Exception {
        assertEquals("file:///android_asset/help_zh-rTW.html", helpPageIn("zh_TW"));
    }
}
