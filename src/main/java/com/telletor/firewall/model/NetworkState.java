/*
 * Tracks whether the active network is Wi-Fi or mobile and passes that type to native code on each
 * refresh. It starts or stops the VPN when the connection chosen in settings comes up or goes
 * down, then notifies every registered callback. refresh also stores the Context that the Wi-Fi
 * and mobile-data toggles use later, so it must run before either toggle.
 */
package com.telletor.firewall.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.telletor.firewall.Settings;
import com.telletor.firewall.service.VpnController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NetworkState {
    private boolean wifiConnected;
    private boolean mobileConnected;
    private Context context;
    /**
     * Callback objects, notified in the order they were added.
     */
    private List listeners;

    public NetworkState() {
        listeners = new ArrayList();
    }
	public final void addListener(Callback callback)
    {
        listeners.add(callback);
    }

    public final boolean isMobileConnected()
    {
        return mobileConnected;
    }

    public final boolean isWifiConnected()
    {
        return wifiConnected;
    }

    /**
     * The old flags are saved before being reset, so only a change of state triggers a VPN start
     * or stop.
     */
    public final void refresh(Context context)
    {
        this.context = context;
        ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        VpnController vpncontroller = VpnController.getInstance(context);
        boolean mobile_connected_old = mobileConnected;
        boolean wifi_connected_old = wifiConnected;
        NetworkInfo activeInfo = connectivitymanager.getActiveNetworkInfo();
        mobileConnected = false;
        wifiConnected = false;
        // With no active network, both flags stay false. Any other type counts as neither.
        if(activeInfo != null)
            if(activeInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                wifiConnected = true;
                // Passes 2 for Wi-Fi and 1 for mobile, the same codes the activatedNetwork setting
                // uses below.
                setActiveNetwork(2);
            } else
            if(activeInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                mobileConnected = true;
                setActiveNetwork(1);
            }
        // Setting 1 follows mobile, 2 follows Wi-Fi and 3 follows either; other values never touch
        // the VPN. With 3, a move from mobile to Wi-Fi leaves any-connected true before and after,
        // so the VPN is left alone.
        int activatedNetwork = Settings.getInstance(context).getActivatedNetwork();
        if(activatedNetwork == 1 && mobileConnected != mobile_connected_old)
        {
            if(mobileConnected)
                vpncontroller.startVpn();
            else
                vpncontroller.stopVpn();
        } else
        if(activatedNetwork == 2 && wifiConnected != wifi_connected_old)
        {
            if(wifiConnected)
                vpncontroller.startVpn();
            else
                vpncontroller.stopVpn();
        } else
        if(activatedNetwork == 3 && (mobileConnected || wifiConnected) != (mobile_connected_old || wifi_connected_old))
            if(mobileConnected || wifiConnected)
                vpncontroller.startVpn();
            else
                vpncontroller.stopVpn();
        // Callbacks run on every refresh, even when no flag changed.
        for(Callback callback : (List<Callback>)listeners)
        {
            callback.onChanged();
        }

    }

    private native void setActiveNetwork(int i);

    public final void removeListener(Callback callback)
    {
        listeners.remove(callback);
    }
	

    /**
     * Relies on the Context saved by the last refresh.
     */
    public final void setWifiEnabled(boolean enable)
    {
    	WifiManager wifimanager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        wifimanager.setWifiEnabled(enable);
    }
    public final void setMobileDataEnabled(boolean enable)
    {
        ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	try
        {
            // hidden API, reached via reflection
            Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled",new Class[] {
                Boolean.TYPE
            });
            method.setAccessible(true);
            method.invoke(connectivitymanager, new Object[] {Boolean.valueOf(enable)});
            method.setAccessible(false);
        }
        catch(Exception exception)
        {
            // Any failure, including the method not being found, is only printed and the call
            // returns normally.
            exception.printStackTrace();
        }    
    }

}
