/*
 * Shows a live list of website messages, newest first, each stamped with the time it arrived. On
 * creation the activity registers itself as a listener on the application's shared AppList. Each
 * onMessage call builds a row map, inserts it at the top and posts an AppTrafficRefresher to the
 * handler so the adapter redraws. Rows survive recreation as two index-aligned string lists in the
 * saved state. Back calls enableDeepDecodeFor(null) on the list before closing, and onDestroy
 * removes the listener.
 */
package com.telletor.firewall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.telletor.firewall.FirewallApplication;
import com.telletor.firewall.model.AppList;
import com.telletor.firewall.model.StatusCallback;
import com.rod.rajl.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppTrafficActivity extends Activity implements StatusCallback{
	/**
	 * Raw list of Map<String, String> rows keyed "website" and "time". The same instance backs the
	 * adapter, so rows added here appear once notifyDataSetChanged runs.
	 */
	private List entries;
	SimpleAdapter adapter;
	/**
	 * Created on the thread that constructs the activity; onMessage posts each redraw through it.
	 */
	private Handler handler = new Handler();
	private DateFormat timeFormat = SimpleDateFormat.getDateTimeInstance();
	private AppList appList;
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_app_traffic);
		entries = new ArrayList();
		// Rows are restored only when both saved lists exist and have equal length; otherwise the
		// list starts empty. Example: 3 websites and 3 times give 3 rows, pairing the entries at
		// the same index.
		if(state != null){
			List<String> websites = state.getStringArrayList("websites");
			List<String> times = state.getStringArrayList("times");
			if(websites != null && times != null && websites.size() == times.size()){
				Map<String, String> map;
				for(int i=0;i<websites.size();i++){
					map = new HashMap<String, String>();
					map.put("website", websites.get(i));
					map.put("time", times.get(i));
					entries.add(map);
				}
			}
		}
		adapter = new SimpleAdapter(this, entries, R.layout.app_traffic_item,
	            new String[] { "website", "time" }, new int[] {
	        	R.id.traffic_website, R.id.traffic_time });
	    ListView listView = (ListView) this.findViewById(R.id.list_traffic);
	    listView.setAdapter(adapter);
	    adapter.notifyDataSetChanged();
	    // Registering as a listener comes after the adapter is built, so the redraw posted by
	    // onMessage finds an adapter in place.
	    appList = ((FirewallApplication) getApplication()).getAppList();
	    appList.addListener(this);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onSaveInstanceState(Bundle state) {
		List<String> websites = new ArrayList<String>();
		List<String> times = new ArrayList<String>();
		// Splits each row into two lists kept in the same order, which onCreate zips back together
		// by index.
		for(Map<String, String> map : (List<Map<String, String>>)entries){
			websites.add(map.get("website"));
			times.add(map.get("time"));
		}
		state.putStringArrayList("websites", (ArrayList<String>)websites);
		state.putStringArrayList("times", (ArrayList<String>)times);
		super.onSaveInstanceState(state);
	}

	@Override
    public void onBackPressed()
    {
		appList.enableDeepDecodeFor(null);
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
	public void onComplete() {
    	//do nothing
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onMessage(String message) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("website", message);
		map.put("time", timeFormat.format(new Date()));
		// Inserting at index 0 keeps the newest message at the top of the list.
		entries.add(0, map);
		handler.post(new AppTrafficRefresher(this));		
	}

	@Override
	protected void onDestroy() {
		entries = null;
		adapter = null;
		// Unregisters so the shared AppList stops calling onMessage on this destroyed activity.
		appList.removeListener(this);
		super.onDestroy();
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
            	finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
