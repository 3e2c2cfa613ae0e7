/*
 * Owns the SQLite store behind the firewall model, as one process-wide helper that init creates
 * and getInstance returns. Both onCreate and onUpgrade end with the same eight tables: profile,
 * app_list, app_filter, domain_filter, ip_filter, preference, hourly_data and daily_data. A fresh
 * install seeds profile 1, an os row at id 100 and one row per network app from the package
 * manager, giving each app_filter row the permission defaults held in Settings. Upgrade steps read
 * old rows into AppEntry objects or string lists, drop and recreate the table, then insert the
 * rows again under profile 1.
 */
package com.telletor.firewall.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telletor.firewall.Settings;
import com.telletor.firewall.helper.AppUtils;
import com.rod.rajl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton helper for firewall.db3 at schema version 5. onCreate builds the current schema
 * directly, while onUpgrade replays each version step, so each table's last CREATE TABLE text in
 * onUpgrade must stay identical to the one in onCreate.
 */
public final class FirewallDatabase extends SQLiteOpenHelper
{
	/**
	 * Application context handed over by init, used for the default profile name, the package
	 * manager and Settings lookups.
	 */
	private Context context;
	/**
	 * Null until init runs; after that, every getInstance call returns this same helper.
	 */
	private static FirewallDatabase instance;

	/**
	 * Private, so init is the only way to build it; SQLiteOpenHelper opens nothing here and runs
	 * onCreate or onUpgrade on the first getReadableDatabase or getWritableDatabase call.
	 */
	private FirewallDatabase(Context context, String databaseFile)
	{
		// version 5: ++ip_filter table
		// version 4: ++profile table
		// version 3: ++domain_filter table
		// version 2: app_list traffic columns split into fg/bg, ++hourly_data, ++daily_data
		super(context, databaseFile, null, 5);
		this.context = context;
	}
	
	/**
	 * Returns null if init has not been called yet, so callers such as PreferenceStore need init
	 * to run first.
	 */
	public static FirewallDatabase getInstance()
	{
		return instance;
	}
	
	public static void init(Context context)
	{
		// Only the first call builds the helper; later calls do nothing, even when they pass a
		// different context.
		if (instance == null) {
			instance = new FirewallDatabase(context.getApplicationContext(), "firewall.db3");
		}
	}

	/**
	 * Creates the profile table as well as filling it, so it may run once per database: from
	 * onCreate or from the version 4 step, never both. Running it again would fail on CREATE
	 * TABLE.
	 */
	private void insertDefaultProfile(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE profile(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
		ContentValues values = new ContentValues();
		// The id is fixed at 1 because every seeded or migrated app_filter and domain_filter row
		// is written with profile_id 1.
		values.put("id", 1);
		values.put("name", context.getString(R.string.default_profile_name));
		db.insert("profile", null, values);
	}
	
	private static void createHourlyAndDailyTables(SQLiteDatabase db)
	{
		// Traffic is split into cell and wifi counters, each with a foreground and a background
		// column; daily_data has the same layout without the hour column.
		db.execSQL("create table hourly_data(app_id INTEGER, timestamp INTEGER, year INTEGER, month INTEGER, day INTEGER, hour INTEGER, cell_fg INTEGER, cell_bg INTEGER, wifi_fg INTEGER, wifi_bg INTEGER)");
		db.execSQL("create table daily_data(app_id INTEGER, timestamp INTEGER, year INTEGER, month INTEGER, day INTEGER, cell_fg INTEGER, cell_bg INTEGER, wifi_fg INTEGER, wifi_bg INTEGER)");
	}
	
	/**
	 * Only the domain column survives. Every domain moves to profile 1 with ip left null.
	 * domain_filter_source is dropped only if it exists, since the version 3 step does not create it.
	 */
	private static void migrateDomainFilter(SQLiteDatabase db)
	{
		// The domains are kept in memory before the drop because the old rows are gone once the
		// table is rebuilt.
		Cursor cursor = db.rawQuery("select domain from domain_filter", null);
		List<String> domainList = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String domain = cursor.getString(0);
			domainList.add(domain);
		}
		cursor.close();
		db.execSQL("drop table domain_filter");
		db.execSQL("drop table if exists domain_filter_source");
		db.execSQL("CREATE TABLE domain_filter(profile_id INTEGER, domain TEXT NOT NULL, ip INTEGER)");
		for (String domain : domainList) {
			ContentValues values = new ContentValues();
			values.put("profile_id", 1);
			values.put("domain", domain);
			db.insert("domain_filter", null, values);
		}
	}
	
	/**
	 * Splits the version 2 app_list, which still holds permissions, into a permission-free
	 * app_list and a per-profile app_filter. Only rows with installed = 1 are read, so apps not
	 * marked installed go into neither new table. Only the foreground counters are read back, and
	 * the bg columns of the new rows stay null.
	 */
	private static void upgradeAppListFrom3To4(SQLiteDatabase db)
	{
		System.out.println("===upgradeAppListTableFrom3To4");
		// 1. extract app list
		Cursor cursor = db.rawQuery("select id, name, cell_permission, cell_fg, wifi_permission, wifi_fg from app_list where installed = 1", null);
		List<AppEntry> appList = new ArrayList<AppEntry>();
		while (cursor.moveToNext()) {
			int appId = cursor.getInt(0);
			String packageName = cursor.getString(1);
			int cellPermission = cursor.getInt(2);
			long cellTotal = cursor.getLong(3);
			int wifiPermission = cursor.getInt(4);
			long wifiTotal = cursor.getLong(5);
			AppEntry appEntry = new AppEntry(1, appId, 0, packageName, "", cellPermission, cellTotal, wifiPermission, wifiTotal, false, null, null);
			appList.add(appEntry);
		}
		cursor.close();
		db.execSQL("drop table app_list");
		// This definition must match the app_list and app_filter statements in onCreate, so
		// upgraded and fresh databases share one schema.
		db.execSQL("CREATE TABLE app_list(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, cell_fg INTEGER, cell_bg INTEGER, wifi_fg INTEGER, wifi_bg INTEGER , installed INTEGER)");
		db.execSQL("CREATE TABLE app_filter(profile_id INTEGER, app_id INTEGER,cell_permission INTEGER, wifi_permission INTEGER)");
		// 2. insert to db
		for (AppEntry appEntry : appList) {
			ContentValues values = new ContentValues();
			// Reinserting the old id keeps the app_id used in hourly_data, daily_data and the new
			// app_filter row pointing at the same app; AUTOINCREMENT accepts an explicit id.
			values.put("id", appEntry.appId);
			values.put("name", appEntry.packageName);
			values.put("cell_fg", appEntry.getCellTotal());
			values.put("wifi_fg", appEntry.getWifiTotal());
			values.put("installed", 1);
			db.insert("app_list", null, values);
			
			values = new ContentValues();
			values.put("profile_id", 1);
			values.put("app_id", appEntry.appId);
			values.put("cell_permission", appEntry.cellPermission);
			values.put("wifi_permission", appEntry.wifiPermission);
			db.insert("app_filter", null, values);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		System.out.println("===onCreate");
		// Must run before anything reads or writes profile_id, because this call is what creates
		// the profile table.
		insertDefaultProfile(db);
		db.execSQL("CREATE TABLE app_list(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, cell_fg INTEGER, cell_bg INTEGER, wifi_fg INTEGER, wifi_bg INTEGER , installed INTEGER)");
		db.execSQL("CREATE TABLE app_filter(profile_id INTEGER, app_id INTEGER,cell_permission INTEGER, wifi_permission INTEGER)");
		PackageManager pm = context.getPackageManager();
		// Packages come back with their requested permissions filled in, which the isNetworkApp
		// check in the loop below receives.
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		// The OS entry always uses app_id 100
		ContentValues values = new ContentValues();
		// Inserted before any package, so the AUTOINCREMENT counter passes 100 and the first
		// package row below gets id 101, then 102 and onward, never colliding with the os row.
		values.put("id", 100);
		values.put("name", "os");
		values.put("cell_fg", 0);
		values.put("wifi_fg", 0);
		values.put("installed", 1);
		db.insert("app_list", null, values);
		
		values = new ContentValues();
		values.put("profile_id", 1);
		values.put("app_id", 100);
		// Whatever Settings holds when the database is first opened becomes the stored permission
		// for every seeded app_filter row.
		values.put("cell_permission", Settings.getInstance(context).getCellDefaultPermission());
		values.put("wifi_permission", Settings.getInstance(context).getWifiDefaultPermission());
		db.insert("app_filter", null, values);

		for (PackageInfo packageInfo : packages) {
			if (AppUtils.isNetworkApp(packageInfo)) {
				values = new ContentValues();
				values.put("name", packageInfo.applicationInfo.packageName);
				values.put("cell_fg", 0);
				values.put("wifi_fg", 0);
				values.put("installed", 1);
				// The rowid that insert returns becomes the app_filter app_id, which is what links
				// the two rows; a failed insert returns -1.
				int appId = (int) db.insert("app_list", null, values);
				
				values = new ContentValues();
				values.put("profile_id", 1);
				values.put("app_id", appId);
				values.put("cell_permission", Settings.getInstance(context).getCellDefaultPermission());
				values.put("wifi_permission", Settings.getInstance(context).getWifiDefaultPermission());
				db.insert("app_filter", null, values);
			}
		}

		db.execSQL("CREATE TABLE domain_filter(profile_id INTEGER, domain TEXT NOT NULL, ip INTEGER)");
		db.execSQL("CREATE TABLE ip_filter(id INTEGER PRIMARY KEY AUTOINCREMENT, profile_id INTEGER, ip_start INTEGER NOT NULL, ip_end INTEGER NOT NULL)");

		// pref_value has no declared type, so SQLite keeps integers and the DNS server string in
		// the same column exactly as given.
		db.execSQL("CREATE TABLE preference(profile_id INTEGER, pref_name TEXT NOT NULL, pref_value NOT NULL)");
		
		createHourlyAndDailyTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		System.out.println("===onUpgrade");
		// apply each version step in turn
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			// For example, an upgrade from version 2 to 5 runs case 3, then 4, then 5, and each
			// case relies on the tables the earlier steps left behind.
			switch (i) {
			// Versions outside 2 to 5 have no step and change nothing.
			default:
				break;
			case 2:
				// recreate app_list
				// apps are read into AppEntry objects and re-inserted into app_list
				Cursor cursor = db.rawQuery("select name, cell_permission, cell_data, wifi_permission, wifi_data from app_list", null);
				List<AppEntry> appList = new ArrayList<AppEntry>();
				while (cursor.moveToNext()) {
					String packageName = cursor.getString(0);
					int cellPermission = cursor.getInt(1);
					long cellTotal = cursor.getLong(2);
					int wifiPermission = cursor.getInt(3);
					long wifiTotal = cursor.getLong(4);
					// The old ids are not read here, so the AppEntry gets appId 0 and fresh ids
					// are assigned on insert below.
					AppEntry appEntry = new AppEntry(1, 0, 0, packageName, "", cellPermission, cellTotal, wifiPermission, wifiTotal, false, null, null);
					appList.add(appEntry);
				}
				cursor.close();
				db.execSQL("drop table app_list");
				// The permissions stay in app_list until the version 4 step moves them into app_filter.
				db.execSQL("CREATE TABLE app_list(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, cell_permission INTEGER, cell_fg INTEGER, cell_bg INTEGER, wifi_permission INTEGER, wifi_fg INTEGER, wifi_bg INTEGER , installed INTEGER)");
				// The OS entry always uses app_id 100
				ContentValues values = new ContentValues();
				values.put("id", 100);
				values.put("name", "os");
				// The os row takes the current Settings defaults rather than any value carried
				// over from the old table.
				values.put("cell_permission", Settings.getInstance(context).getCellDefaultPermission());
				values.put("cell_fg", 0);
				values.put("wifi_permission", Settings.getInstance(context).getWifiDefaultPermission());
				values.put("wifi_fg", 0);
				values.put("installed", 1);
				db.insert("app_list", null, values);
				// No id is set, so once the os row sits at 100 the migrated apps get 101, 102 and
				// onward.
				for (AppEntry appEntry: appList) {
					values = new ContentValues();
					values.put("name", appEntry.packageName);
					values.put("cell_permission", appEntry.cellPermission);
					values.put("cell_fg", appEntry.getCellTotal());
					values.put("wifi_permission", appEntry.wifiPermission);
					values.put("wifi_fg", appEntry.getWifiTotal());
					values.put("installed", 1);
					db.insert("app_list", null, values);
				}
				
				createHourlyAndDailyTables(db);
				
				break;
			case 3:
				// just add a new table
				db.execSQL("CREATE TABLE domain_filter(profile_id INTEGER, domain TEXT NOT NULL, ip INTEGER)");
				break;
			// Order matters: the profile table comes first, then app_list is split into
			// app_filter, then domain_filter is rebuilt, with every row landing in profile 1.
			case 4:
				// insert a profile
				insertDefaultProfile(db);
				
				// upgrade app list and move permissions into app_filter
				upgradeAppListFrom3To4(db);

				// Relies on the domain_filter table from the version 3 step, which has always run
				// before this step, either in an earlier upgrade or earlier in this loop.
				migrateDomainFilter(db);
				
				db.execSQL("CREATE TABLE preference(profile_id INTEGER, pref_name TEXT NOT NULL, pref_value NOT NULL)");
				break;
			case 5:
				db.execSQL("CREATE TABLE ip_filter(id INTEGER PRIMARY KEY AUTOINCREMENT, profile_id INTEGER, ip_start INTEGER NOT NULL, ip_end INTEGER NOT NULL)");
				break;
			}
		}
	}
}
