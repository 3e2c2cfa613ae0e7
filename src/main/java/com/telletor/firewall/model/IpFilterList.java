/*
 * Holds the current profile's IPv4 ranges, stored as int start and end pairs in the ip_filter
 * table and mirrored in a list. The native IP filter is switched on while the list has entries and
 * off when it becomes empty. containsIp tests an address against every range, comparing ints as
 * unsigned values.
 */
package com.telletor.firewall.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.util.SparseBooleanArray;

import com.telletor.firewall.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IpFilterList
{
  private Context context;
  private FirewallDatabase database;
  private List entries = Collections.synchronizedList(new ArrayList());
  private List listeners = new ArrayList();

  public IpFilterList(Context context)
  {
    this.context = context;
    loadEntries();
  }
  
  // Compares the addresses as unsigned values
  private static boolean isValidRange(int ipStart, int ipEnd)
  {   
    // Example: -1 is 0xFFFFFFFF unsigned, the top of the address space, so a range from 10 to -1
    // is valid, while signed comparison would reject it.
    return (0xFFFFFFFFL & ipStart) <= (0xFFFFFFFFL & ipEnd);
  }

  public final void refresh()
  {
    loadEntries();
  }

  /**
   * Rebuilds the list from the database for the current profile and passes 1 to the native filter
   * when any range was loaded, else 0.
   */
  private void loadEntries()
  {
	  int enabled = 1;
	  this.entries.clear();
    this.database = FirewallDatabase.getInstance();
    Cursor cursor = this.database.getReadableDatabase().rawQuery("select id, ip_start, ip_end from ip_filter where profile_id = ?", new String[] { Integer.toString(Settings.getInstance(this.context).getProfileId()) });
   
    while (cursor.moveToNext())
      this.entries.add(new IpFilter(this, cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)));
    cursor.close();
    
    if (getCount() <= 0){
      enabled = 0;
    }
    
    enableIpFilter(enabled);
  }

  private native void enableIpFilter(int enabled);

  public final int getCount()
  {
    return this.entries.size();
  }

  public final IpFilter getEntry(int index)
  {
    return ((IpFilter)this.entries.get(index));
  }

  /**
   * An inverted range is ignored entirely, without touching the native filter. A constraint
   * failure is swallowed; in either case the native state is recomputed from the list size.
   */
  public final void addRange(int ipStart, int ipEnd)
  {
    if (isValidRange(ipStart, ipEnd))
    {
      ContentValues values = new ContentValues();
      values.put("profile_id", Integer.valueOf(Settings.getInstance(this.context).getProfileId()));
      values.put("ip_start", Integer.valueOf(ipStart));
      values.put("ip_end", Integer.valueOf(ipEnd));
      try
      {
    	  
        int id = (int)this.database.getWritableDatabase().insertOrThrow("ip_filter", null, values);
        this.entries.add(new IpFilter(this, id, ipStart, ipEnd));
        
      }
      catch (SQLiteConstraintException ignored)
      {
      }
      int enabled = 1;
      if (getCount() <= 0)
    	  enabled = 0;
      
      enableIpFilter(enabled);
      return;
    }
  }

  /**
   * The row is matched by id alone, without a profile check, and only the first entry with that id
   * is updated in memory. An inverted range changes nothing.
   */
  public final void updateRange(int id, int ipStart, int ipEnd)
  {
    if (isValidRange(ipStart, ipEnd))
    {
      try
      {
        this.database.getWritableDatabase().execSQL("update ip_filter set ip_start = ?, ip_end = ? where id = ?", new Object[] { Integer.valueOf(ipStart), Integer.valueOf(ipEnd), Integer.valueOf(id) });
        IpFilter ipFilter = null;
        
        for (int i = 0; i < this.entries.size(); i++)
        {
          ipFilter = (IpFilter)this.entries.get(i);
          if (ipFilter.id == id)
          {
        	ipFilter.ipStart = ipStart;
        	ipFilter.ipEnd = ipEnd;
            return;
          }
        }
      }
      catch (SQLiteConstraintException ignored)
      {
      }
      return;
    }
  }

  /**
   * Indexes are list positions, walked from the end so each removal leaves the lower indexes still
   * to be checked in place.
   */
  public final void deleteChecked(SparseBooleanArray sparseBooleanArray)
  {
	  int i=0,j=this.entries.size() - 1;
	  
    for (i = j; i >= 0; i--)
    {
      if (sparseBooleanArray.get(i))
      {
        this.database.getWritableDatabase().execSQL("delete from ip_filter where id = ?", new Object[] { Integer.valueOf(((IpFilter)this.entries.get(i)).id) });
        this.entries.remove(i);
      }
    }
    if (getCount() == 0)
    {
    	enableIpFilter(0);
    }
  }

  public final void addListener(IpFilterListener listener)
  {
    this.listeners.add(listener);
  }
  
  public final void removeListener(IpFilterListener listener)
  {
    this.listeners.remove(listener);
  }

  /**
   * Both ends are inclusive. Example: with the range 3232235520 to 3232235775, the address
   * 3232235775 matches.
   */
  public final boolean containsIp(int ip)
  {
    Iterator iterator = this.entries.iterator();
    boolean found = false;
    
    while (iterator.hasNext()){
      IpFilter entry = (IpFilter)iterator.next();
      if (!isValidRange(entry.ipStart, ip) || !isValidRange(ip, entry.ipEnd))
        continue;
      
      found = true;
      break;
    }
    
    return found;
  }
}
