/*
 * Keeps an in-memory list of network-capable apps with their per-profile cell and Wi-Fi
 * permissions, backed by the app_list and app_filter tables, and answers per-uid permission
 * lookups. load() fills the list from the database rows of the current profile and then runs
 * scanInstalledPackages, which passes every network app not yet listed to addInstalledApp. Each
 * entry is held in three structures at once, the list, a SparseArray keyed by app id and a map
 * keyed by package name, and addEntry and removeApp keep them in step. Registered listeners get
 * onComplete after list changes and onMessage for a single package.
 */
package com.telletor.firewall.model;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.SparseArray;
import android.widget.Toast;

import com.telletor.firewall.Settings;
import com.telletor.firewall.helper.AppUtils;
import com.rod.rajl.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppList implements SharedPreferences.OnSharedPreferenceChangeListener
{
  private Context context;
  private FirewallDatabase database;
  /**
   * Null until load() runs and set back to null by reload(); most readers below treat null as "not
   * loaded yet".
   */
  private List entries;
  private SparseArray entriesById;
  private Map entriesByName;
  private List listeners = new ArrayList();
  private NetworkState networkState;
  /**
   * Built with the constructing thread's looper, so the ToggleTask posted from getUidPermissions
   * runs on that thread, after the lookup has returned.
   */
  private Handler handler = new Handler();
  private boolean uidMode;
  private PackageManager packageManager;
  private ActivityManager activityManager;
  private TrafficRecorder trafficRecorder;
  /**
   * Volatile so that waitForLoad, polling from another thread, sees the write made at the end of
   * load().
   */
  private volatile boolean loaded = false;
  SelectedApps changeCallback;
  private RuleFileStore backupManager;

  /**
   * Builds collaborators only; no entries exist until load() is called.
   */
  public AppList(Context context, SelectedApps selectedApps, NetworkState networkState)
  {
    this.context = context;
    this.packageManager = this.context.getPackageManager();
    this.database = FirewallDatabase.getInstance();
    this.networkState = networkState;
    loadSettings();
    this.activityManager = ((ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE));
    this.trafficRecorder = new TrafficRecorder();
    this.changeCallback = selectedApps;
    this.backupManager = new RuleFileStore(context);
  }

  /**
   * Resolves the label and the Android uid through PackageManager. The pseudo-package "os" takes a
   * string-resource label and uid 0 instead. If the package has gone, the row is flagged
   * uninstalled and no entry is made. The entry is added to all three lookups only when the list
   * exists, so calls made before load() are dropped.
   */
  private void addEntry(int appId, String packageName, int cellPermission, long cellForeground, int wifiPermission, long wifiForeground, boolean synced)
  {
    ApplicationInfo appInfo;
    String label;
    int uid;
    try
    {
      if (!packageName.equals("os"))
      {
        appInfo = this.packageManager.getApplicationInfo(packageName, 0);
        label = (String)packageManager.getApplicationLabel(appInfo);
        uid = appInfo.uid;
      }
      else
      {
        label = context.getString(R.string.android_os);
        uid = 0;
      }

      AppEntry appEntry = new AppEntry(Settings.getInstance(context).getProfileId(), appId, uid, packageName, label, cellPermission, cellForeground, wifiPermission, wifiForeground, synced, activityManager, database);

      if (this.entries != null)
      {
        this.entries.add(appEntry);
        this.entriesById.put(appId, appEntry);
        this.entriesByName.put(packageName, appEntry);
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      markUninstalled(packageName);
    }
  }

  /**
   * These four totals read app id 0 with mode 0; per FirewallTrafficStats, network 1 is cell and 2
   * is Wi-Fi, and foreground 1 is foreground and 2 is background.
   */
  public static long getCellFgBytes()
  {
    return FirewallTrafficStats.getTrafficBytes(0, 1, 1, 0);
  }

  public static long getWifiFgBytes()
  {
    return FirewallTrafficStats.getTrafficBytes(0, 2, 1, 0);
  }

  public static long getCellBgBytes()
  {
    return FirewallTrafficStats.getTrafficBytes(0, 1, 2, 0);
  }

  public static long getWifiBgBytes()
  {
    return FirewallTrafficStats.getTrafficBytes(0, 2, 2, 0);
  }

  /**
   * Only clears the installed flag, so the row keeps its id and counters and addInstalledApp
   * reuses them if the package comes back; "os" has no package and is never flagged.
   */
  private void markUninstalled(String packageName)
  {
    if (!packageName.equals("os"))
      this.database.getWritableDatabase().execSQL("update app_list set installed = 0 where name = ?", new String[] { packageName });
  }
  private void loadSettings()
  {
    this.uidMode = Settings.getInstance(this.context).isEnabled();
  }
  private native void enableDeepDecode(int appId);

  private AppEntry findEntry(String packageName)
  {
    AppEntry appEntry = null;
    if (this.entriesByName != null)
      appEntry = (AppEntry)this.entriesByName.get(packageName);

    return appEntry;
  }
  /**
   * Linear scan returning the first entry whose label matches; entries must already be loaded.
   */
  public final AppEntry findByLabel(String label)
  {
    for (int i = 0; i < this.entries.size(); i++)
    {
      AppEntry appEntry = (AppEntry)this.entries.get(i);
      if (appEntry.label.equals(label))
        return appEntry;
    }

    return null;
  }

  public final AppEntry getEntry(int index)
  {
    return (AppEntry)this.entries.get(index);
  }

  /**
   * Keyed by the database app id that load and addInstalledApp assign, not by the Android uid
   * stored in the entry.
   */
  public final AppEntry getEntryByUid(int appId)
  {
    AppEntry entry = null;

    if (this.entriesById != null)
      entry = (AppEntry)this.entriesById.get(appId);

    return entry;
  }

  public final int getCount()
  {
    int entries = 0;

    if (this.entries != null)
      entries = this.entries.size();

    return entries;
  }

  /**
   * Touches memory only; no database row changes.
   */
  public final void clearPendingFlags(){
	  
	  if (this.entries != null)
	  {
  
		  AppEntry appEntry= null;  
		  for (int i = 0; i < this.entries.size(); i++)
		  {
			  appEntry = (AppEntry)this.entries.get(i);  
			  if (appEntry.synced)
				  appEntry.synced = false;
		  }
	  
	  }
  }
  
  /**
   * Synchronized and guarded by the null check, so a second call is a no-op until reload() clears
   * the list. loaded turns true only after the installed-package scan has finished.
   */
  public final synchronized void load()
  {
    if (this.entries == null)
    {
      // The join keeps only installed apps that have an app_filter row for the current profile. An
      // app with an app_list row but no filter row for this profile is skipped here; the scan
      // below then finds it missing, and addInstalledApp gives it a filter row with the default
      // permissions.
      Cursor cursor = this.database.getReadableDatabase().rawQuery("select id, name, cell_permission, cell_fg, wifi_permission, wifi_fg from app_list, app_filter where installed = 1 and id = app_id and profile_id = ?", new String[] { Integer.toString(Settings.getInstance(this.context).getProfileId()) });
      this.entries = Collections.synchronizedList(new ArrayList());
      this.entriesById = new SparseArray();
      this.entriesByName = new HashMap();

      while (cursor.moveToNext())
        addEntry(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getLong(3), cursor.getInt(4), cursor.getLong(5), false);
      cursor.close();

      scanInstalledPackages();
      this.loaded = true;
    }
  }

  /**
   * A null entry is passed on as -1.
   */
  public final void enableDeepDecodeFor(AppEntry appEntry)
  {
    int appId = -1;

    if (appEntry != null)
      appId = appEntry.appId;

    enableDeepDecode(appId);
  }

  public final void addListener(StatusCallback listener)
  {
    this.listeners.add(listener);
  }

  /**
   * The database flag is cleared even when the list is not loaded. Only the first entry with the
   * package name is removed from all three lookups, and listeners are notified whether or not one
   * matched.
   */
  public final void removeApp(String packageName)
  {
    markUninstalled(packageName);

    if (this.entries != null)
    {
      AppEntry appEntry = null;
      
      for (int i = 0; i < this.entries.size(); i++)
      {
        appEntry = (AppEntry)this.entries.get(i);
        
        if (appEntry.packageName.equals(packageName))
        {
          this.entries.remove(i);
          this.entriesById.delete(appEntry.appId);
          this.entriesByName.remove(appEntry.packageName);
          break;
        }
      }
     
      notifyListChanged();
    }
  }

  /**
   * Zeroes the chosen counters in memory, then in every app_list row regardless of profile, then
   * in the traffic recorder. Example: cellRecord true and wifiRecord false runs "update app_list
   * set cell_fg = 0". With both false no SQL runs, but listeners are still notified.
   */
  public final void resetForeground(boolean cellRecord, boolean wifiRecord)
  {
    AppEntry appEntry = null;
    
    for (int i = 0; i < this.entries.size(); i++)
    {
      appEntry = (AppEntry)this.entries.get(i);
      
      if (cellRecord)
    	  appEntry.resetCellForeground();
      
      if (wifiRecord)
    	  appEntry.resetWifiForeground();
    }
    
    String db_query = "";
    
    if (cellRecord && wifiRecord)
    	db_query = "update app_list set cell_fg = 0, wifi_fg = 0";
    else if (cellRecord)
    	db_query = "update app_list set cell_fg = 0";
    else if (wifiRecord)
    	db_query = "update app_list set wifi_fg = 0";
    
    
    if(!db_query.isEmpty()){ 
    	this.database.getWritableDatabase().execSQL(db_query);
    }
    
    this.trafficRecorder.clearTraffic(cellRecord, wifiRecord);
    notifyListChanged();
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
  {
    // Only the "enable" key refreshes uidMode; other keys are ignored.
    if ("enable".equals(key))
      loadSettings();
  }

  /**
   * Drops the list so load() rebuilds it from the database; loaded stays as it was.
   */
  public final void reload()
  {
    this.entries = null;
    load();
  }

  /**
   * Marks every entry unsynced, then updates every app_filter row of the current profile in one
   * statement, including rows of apps not in the list.
   */
  public final void setCellPermission(int permission)
  {
    for (int i = 0; i < this.entries.size(); i++)
    {
      AppEntry appEntry = (AppEntry)this.entries.get(i);
      appEntry.cellPermission = permission;
      appEntry.synced = false;
    }

    this.database.getWritableDatabase().execSQL("update app_filter set cell_permission = ? where profile_id = ?", new Object[] { Integer.valueOf(permission), Integer.valueOf(Settings.getInstance(this.context).getProfileId()) });
  }

  public final void removeListener(StatusCallback listener)
  {
    this.listeners.remove(listener);
  }

  /**
   * Returns true only for a network app while the list is loaded. The database rows are written
   * either way.
   */
  public final boolean addInstalledApp(String packageName)
  {
    try
    {
      boolean addApp = false;
    	
      // Apps that AppUtils does not count as network apps get no rows at all and yield false.
      if (AppUtils.isNetworkApp(this.packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)))
      {
        Cursor appCursor = this.database.getReadableDatabase().rawQuery("select id, cell_fg, wifi_fg from app_list where name = ?", new String[] { packageName });
        SQLiteDatabase writableDatabase = this.database.getWritableDatabase();
        int appId;
        long cellForeground = 0L;
        long wifiForeground = 0L;
          
        // A known package reuses its id and stored foreground counters and is flagged installed
        // again; an unknown one gets a new row with zero counters.
        if (appCursor.moveToNext())
        {
          appId = appCursor.getInt(0);
          cellForeground = appCursor.getLong(1);
          wifiForeground = appCursor.getLong(2);
          writableDatabase.execSQL("update app_list set installed = 1 where name = ?", new String[] { packageName });
        }
        else
        {
          ContentValues appValues = new ContentValues();
          appValues.put("name", packageName);
          appValues.put("cell_fg", Integer.valueOf(0));
          appValues.put("wifi_fg", Integer.valueOf(0));
          appValues.put("installed", Integer.valueOf(1));
          appId = (int)writableDatabase.insert("app_list", null, appValues);
            
          // The new-row flag is what addEntry receives as the entry's synced argument, so it is
          // true only when the app_list row was just created.
          addApp = true;
        }
        appCursor.close();
          
        int cellPermission = 0;
        int wifiPermission = 0;
          
        // When no filter row exists for this profile, the Settings defaults are used and stored as
        // one.
        Cursor filterCursor = this.database.getReadableDatabase().rawQuery("select cell_permission, wifi_permission from app_filter where app_id = ? and profile_id = ?", new String[] { Integer.toString(appId), Integer.toString(Settings.getInstance(this.context).getProfileId()) });
        if (filterCursor.moveToNext())
        {
          cellPermission = filterCursor.getInt(0);
          wifiPermission = filterCursor.getInt(1);
        }
        else
        {
          cellPermission = Settings.getInstance(this.context).getCellDefaultPermission();
          wifiPermission = Settings.getInstance(this.context).getWifiDefaultPermission();
          ContentValues filterValues = new ContentValues();
          filterValues.put("app_id", Integer.valueOf(appId));
          filterValues.put("profile_id", Integer.valueOf(Settings.getInstance(this.context).getProfileId()));
          filterValues.put("cell_permission", Integer.valueOf(cellPermission));
          filterValues.put("wifi_permission", Integer.valueOf(wifiPermission));
          writableDatabase.insert("app_filter", null, filterValues);
        }
        filterCursor.close();
        // The entry and the notification happen only when the list is loaded; otherwise the next
        // load picks the rows up.
        if (this.entries != null)
        {
          addEntry(appId, packageName, cellPermission, cellForeground, wifiPermission, wifiForeground, addApp);
          notifyListChanged();
          return true;
        }
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      markUninstalled(packageName);
    }

    return false;
  }
  
  /**
   * Wi-Fi counterpart of setCellPermission: every entry unsynced, then one update for all rows of
   * the profile.
   */
  public final void setWifiPermission(int permission){
	  
	  for (int i = 0; i < this.entries.size(); i++)
	    {
	      AppEntry appEntry = (AppEntry)this.entries.get(i);
	      appEntry.wifiPermission = permission;
	      appEntry.synced = false;
	    }
		
	  this.database.getWritableDatabase().execSQL("update app_filter set wifi_permission = ? where profile_id = ?", new Object[] { Integer.valueOf(permission), Integer.valueOf(Settings.getInstance(this.context).getProfileId()) });
  }
  
  public final boolean isLoaded()
  {
    return this.loaded;
  }

  /**
   * Returns at once if already loaded; otherwise blocks the calling thread, checking once a
   * second, until another thread's load() finishes. Interrupts are swallowed and polling goes on.
   */
  public final void waitForLoad()
  {
    while (true)
    {
    	
      if (this.loaded){
    	  return;
      }else{
    	  
      try
      {
        Thread.sleep(1000L);    
      }
      catch (InterruptedException ignored)
      {
    	  
    	  
      }
      
      }
    }
  }
  
  /**
   * Calls onMessage on each listener in registration order.
   */
  public final void notifyAppChanged(String packageName)
  {
	  StatusCallback statusCallback = null;
    for (int i = 0; i < this.listeners.size(); i++)
    {
      statusCallback = (StatusCallback)this.listeners.get(i);
      statusCallback.onMessage(packageName);
    }
  }

  /**
   * Returns {filter value, 1 for foreground or 2 for background}; when no entry is found the
   * result is {-1, 2}. Negative uids never find an entry.
   */
  public final int[] getUidPermissions(int uid)
  {
    int background = 2;
    int foreground = 0;
    AppEntry findEntry = null;
    int[] permissions = new int[2];

    // uids below 10000 belong to the system
    if (uid >= 10000)
    {
      // Several packages can share one uid; the first one with an entry wins. Example: uid 10123
      // shared by packages a and b, with only b listed, resolves to b. If none match, the loop
      // ends with a null entry.
      String[] packagesForUid = this.packageManager.getPackagesForUid(uid);
      
      int j;
      if ((packagesForUid != null) && (packagesForUid.length > 0))
      {
    	  String packageName = null;
        int i = 0;
        j = packagesForUid.length;
        while (true){
          if (i >= j){
            findEntry = findEntry(packageName);
            break;
          }          
          packageName = packagesForUid[i];
          findEntry = findEntry(packageName);
          
          if (findEntry != null)
              break;
          
          i++;
        }
      }
    }
    else if (uid >= 0)
    {
      // Every uid from 0 up to the threshold maps to the single "os" entry.
      findEntry = findEntry("os");
    }

    if (findEntry == null)
    {
      permissions[0] = -1;
      permissions[1] = 2;
    }
    else
    {
      if (!this.uidMode)
      {
        permissions[0] = (-findEntry.appId);
        permissions[1] = 2;
      }
      
      // The filter is chosen from the current mobile and Wi-Fi connectivity.
      FilterResult filterResult = findEntry.getFilter(this.networkState.isMobileConnected(), this.networkState.isWifiConnected());
      
      // On fallback a ToggleTask is queued for network 1 when mobile is connected and 2 otherwise;
      // it runs later on the handler's thread, not inside this lookup.
      if (filterResult.fallback)
      {
    	int networkState;
        if (this.networkState.isMobileConnected())
          networkState = 1;
        else
        
            networkState = 2;
        
        this.handler.post(new ToggleTask(this, findEntry, networkState));
      }
      permissions[0] = filterResult.value;
      
      if (filterResult.foreground)
    	  foreground = 1;
      else    	  
      	foreground = background;
      
      permissions[1] = foreground;
    }
    return permissions;
  }
  
  /**
   * Cell counts are scaled by cellRatio = mobileBytesDelta / cellTotal. Example: delta 500 and total
   * 1000 give 0.5, so 600 cell foreground bytes are recorded as 300. A zero total makes the ratio 1,
   * and a zero delta makes every recorded cell count 0. Wi-Fi counts are never scaled.
   */
  public final void updateTrafficStats(int timestamp)
  {
    // Device-wide totals under app id 0, read with mode 1.
    long wifiFgTotal = FirewallTrafficStats.getTrafficBytes(0, 2, 1, 1);
    long wifiBgTotal = FirewallTrafficStats.getTrafficBytes(0, 2, 2, 1);
    long cellFgTotal = FirewallTrafficStats.getTrafficBytes(0, 1, 1, 1);
    long cellBgTotal = FirewallTrafficStats.getTrafficBytes(0, 1, 2, 1);
    long cellTotal = cellFgTotal + cellBgTotal;
    long mobileBytesDelta = TrafficCounter.readMobileBytesDelta();
    float cellRatio = 0.0F;
    if (mobileBytesDelta != 0L)
    {
      cellRatio = (float)mobileBytesDelta / (float)(cellTotal != 0L ? cellTotal : mobileBytesDelta);
    }
    // The device-wide row is recorded under app id 0, and only when some counter is positive.
    if ((cellFgTotal > 0L) || (wifiFgTotal > 0L) || (cellBgTotal > 0L) || (wifiBgTotal > 0L))
      this.trafficRecorder.recordTraffic(timestamp, 0L, (long)(cellRatio * (float)cellFgTotal), (long)(cellRatio * (float)cellBgTotal), wifiFgTotal, wifiBgTotal);
    
    // Requires a loaded list. Each entry's scaled cell foreground and raw Wi-Fi foreground bytes
    // are added to its running counters; background bytes go only to the recorder.
    for (int i = 0; i < this.entries.size(); i++)
    {
      AppEntry appEntry = (AppEntry)this.entries.get(i);
      long cellFg = (long)(cellRatio * FirewallTrafficStats.getTrafficBytes(appEntry.appId, 1, 1, 1));
      long cellBg = (long)(cellRatio * FirewallTrafficStats.getTrafficBytes(appEntry.appId, 1, 2, 1));
      long wifiFg = FirewallTrafficStats.getTrafficBytes(appEntry.appId, 2, 1, 1);
      long wifiBg = FirewallTrafficStats.getTrafficBytes(appEntry.appId, 2, 2, 1);
      if ((cellFg > 0L) || (wifiFg > 0L) || (cellBg > 0L) || (wifiBg > 0L))
        this.trafficRecorder.recordTraffic(timestamp, appEntry.appId, cellFg, cellBg, wifiFg, wifiBg);
      if (cellFg > 0L)
        appEntry.addCellForeground(cellFg);
      if (wifiFg > 0L)
    	  appEntry.addWifiForeground(wifiFg);
    }
  }

  /**
   * Calls onComplete on each listener in registration order.
   */
  public final void notifyListChanged()
  {
	  StatusCallback statusCallback = null;
	  
    for (int i = 0; i < this.listeners.size(); i++)
    {
      statusCallback = (StatusCallback)this.listeners.get(i);
      statusCallback.onComplete();
    }
  }

  /**
   * Returns true and shows the toast whatever exportRules does.
   */
  public final boolean backup()
  {	 
	  backupManager.exportRules(entries);
	  Toast.makeText(context, context.getString(R.string.backup_toast_message_nopath), Toast.LENGTH_LONG).show();
	  return true;
  }

  /**
   * On success, each entry's current Wi-Fi and cell permissions are written to its app_filter row
   * for the current profile, one statement per entry. On failure nothing is written and a
   * different toast is shown.
   */
  public final boolean restore()
  {
	  boolean success = backupManager.importRules(entries);
	  int profileId = Settings.getInstance(context).getProfileId();
	  
	  if(success){
		  
		  for(int i = 0; i < entries.size(); i++){
			  AppEntry appEntry = (AppEntry)entries.get(i);
			  database.getWritableDatabase().execSQL("update app_filter set wifi_permission = ?, cell_permission = ? where app_id = ? and profile_id = ?", 
					  new Object[] { Integer.valueOf(appEntry.wifiPermission), 
					  				Integer.valueOf(appEntry.cellPermission), 
					  				Integer.valueOf(appEntry.appId), 
					  				Integer.valueOf(profileId) });
		  }
		  Toast.makeText(context, context.getString(R.string.restore_toast_message_nopath), Toast.LENGTH_LONG).show();
	  }else{
		  //File not found
		  Toast.makeText(context, context.getString(R.string.restore_file_not_found_toast_message_nopath), Toast.LENGTH_LONG).show();
	  }
	  
	  return success;
  }

  /**
   * Every installed network app missing from the name map goes through addInstalledApp. Called
   * from load() after the lookups are created, so each new app is also added to memory and
   * triggers a listener notification.
   */
  public final void scanInstalledPackages()
  {
    List<PackageInfo> installedPackages = this.packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
    PackageInfo packageInfo = null;
    String packageName = null;
    
    
    for (int i = 0; i < installedPackages.size(); i++)
    {
      packageInfo = installedPackages.get(i);
      
      if (AppUtils.isNetworkApp(packageInfo))
      {
        packageName = packageInfo.applicationInfo.packageName;
        AppEntry entry = (AppEntry)this.entriesByName.get(packageName);
        if (entry == null)
        	addInstalledApp(packageName);
      }
    }
  }
}
