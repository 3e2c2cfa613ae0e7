/*
 * Holds the current profile's domain entries, each a domain paired with an int IPv4 address,
 * stored in the domain_filter table and mirrored in a sorted list plus a map keyed by domain. Each
 * change writes the database first, then updates memory, then switches the native domain filter on
 * while any entry exists. A plain-text file of "address domain" lines in the storage directory is
 * both the export target and the import source.
 */
package com.telletor.firewall.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import com.telletor.firewall.Settings;
import com.telletor.firewall.helper.AppUtils;
import com.google.common.net.InetAddresses;
import com.rod.rajl.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomainFilterList
{
  private FirewallDatabase database;
  private List entries = Collections.synchronizedList(new ArrayList());
  private List listeners = new ArrayList();
  private Context context;
  private Map entriesByDomain = new HashMap();
  /**
   * A loaded domain containing either substring is skipped. addDomain does not check them, so such
   * domains can still be added and stay listed until the next load.
   */
  private String[] adKeywords = { "admob", "doubleclick" };

  public DomainFilterList(Context context)
  {
    this.context = context;
    loadEntries();
  }

  /**
   * Rebuilds both lookups from the database for the current profile and sorts the list. The native
   * filter is passed 1 when any entry was loaded, else 0. Example: a stored "ads.doubleclick.net"
   * row stays in the database but is not loaded.
   */
  private void loadEntries()
  {
    int  enableDomain = 1;
    this.entries.clear();
    this.entriesByDomain.clear();
    this.database = FirewallDatabase.getInstance();
    Cursor cursor = this.database.getReadableDatabase().rawQuery("select domain, ip from domain_filter where profile_id = ?", new String[] { Integer.toString(Settings.getInstance(this.context).getProfileId()) });
    
    
    boolean isAddNeeded = false;
    String[] adKeywords = null;
    int i = 0;
    int adKeyword_size = 0;
    
    while (cursor.moveToNext())
    {
      String domain = cursor.getString(0);
      int ip = cursor.getInt(1);
      isAddNeeded = true;
      adKeywords = this.adKeywords;
      adKeyword_size = adKeywords.length;
      
      // Domains containing an ad keyword are not loaded
      for (i = 0; i < adKeyword_size; i++)
      {
        if (!domain.contains(adKeywords[i]))
          continue;
        
        isAddNeeded = false;        
      }

      if (!isAddNeeded)
        continue;
      
      
      DomainFilter entry = new DomainFilter(this, domain, ip);
      this.entries.add(entry);      
      this.entriesByDomain.put(domain, entry);
    }
    cursor.close();
    
    Collections.sort(this.entries);
    
    if (getCount() <= 0)
      enableDomain = 0;
    
    enableDomainFilter(enableDomain);
  }

  private native void enableDomainFilter(int enabled);

  /**
   * Fixed file name in the app storage directory, shared by export and import.
   */
  private String getCsvPath()
  {
    return AppUtils.getStorageDirectory(this.context) + "/domains.csv";
  }

  /**
   * Returns 0 for a domain that is not listed.
   */
  public final int getIpForDomain(String domain)
  {
      
    int ip = 0;
    DomainFilter entry = (DomainFilter)this.entriesByDomain.get(domain);
    if (entry != null)
    {
    	ip = entry.ip;
    }

    return ip;
  }
  
  public final DomainFilter getEntry(int index)
  {
    return (DomainFilter)this.entries.get(index);
  }

  public final int getCount()
  {
    return this.entries.size();
  }

  public final void refresh()
  {
    loadEntries();
  }

  /**
   * Indexes in checked are positions in the current sorted list. Walking from the end means a
   * removal never shifts an index still to be checked; with entries 0 to 4 and 1 and 3 checked, 3
   * goes first and then 1. The native filter is switched off only when the list ends up empty.
   */
  public final void deleteChecked(SparseBooleanArray checked)
  {
	  int i=0,j=this.entries.size() - 1;
	  
    for (i = j; i >= 0; i--)
    {
      if (checked.get(i))
      {
        this.database.getWritableDatabase().execSQL("delete from domain_filter where domain = ? and profile_id = ?", new Object[] { ((DomainFilter) this.entries.get(i)).domain, Integer.valueOf(Settings.getInstance(this.context).getProfileId()) });
        this.entriesByDomain.remove(((DomainFilter) this.entries.get(i)).domain);
        this.entries.remove(i);
      }
    }
    Collections.sort(this.entries);
    if (getCount() == 0)
        enableDomainFilter(0);
  }

  public final void addListener(DomainFilterListener listener)
  {
    this.listeners.add(listener);
  }

  /**
   * Empty and already-listed domains are ignored. A constraint failure on insert leaves memory
   * unchanged. The list is re-sorted after every add, so getEntry indexes follow domain order.
   */
  public final void addDomain(String domain, int ip)
  {
    if (!domain.isEmpty())
    {
      if (this.entriesByDomain.get(domain) == null)
      {
        ContentValues values = new ContentValues();
        values.put("profile_id", Integer.valueOf(Settings.getInstance(this.context).getProfileId()));
        values.put("domain", domain);
        values.put("ip", Integer.valueOf(ip));
        try
        {
          this.database.getWritableDatabase().insertOrThrow("domain_filter", null, values);
          DomainFilter entry = new DomainFilter(this, domain, ip);
          this.entries.add(entry);
          this.entriesByDomain.put(domain, entry);
          Collections.sort(this.entries);
        }
        catch (SQLiteConstraintException e)
        {
        }
        if (getCount() > 0)
          enableDomainFilter(1);
      }
    }
  }

  /**
   * Allowed when only the address changes or when the new domain is not yet listed; otherwise the
   * call does nothing. oldDomain must be listed, since its entry is used without a null check. A
   * constraint failure is thrown before memory is touched.
   */
  public final void updateDomain(String oldDomain, String newDomain, int ip)
  {
    if ((oldDomain.equals(newDomain)) || (this.entriesByDomain.get(newDomain) == null))
    {
      try
      {
        this.database.getWritableDatabase().execSQL("update domain_filter set domain = ?, ip = ? where domain = ? and profile_id = ?", new Object[] { newDomain, Integer.valueOf(ip), oldDomain, Integer.valueOf(Settings.getInstance(this.context).getProfileId()) });
        DomainFilter entry = (DomainFilter)this.entriesByDomain.get(oldDomain);
        entry.domain = newDomain;
        entry.ip = ip;
        this.entriesByDomain.remove(oldDomain);
        this.entriesByDomain.put(newDomain, entry);
        Collections.sort(this.entries);
      }
      catch (SQLiteConstraintException e)
      {
      }
    }
  }

  public final void removeListener(DomainFilterListener listener)
  {
    this.listeners.remove(listener);
  }

  /**
   * Writes one "dotted address, space, domain" line per entry, the two-column form importFromFile
   * reads back. The writer is closed even if a write fails; an IOException returns false and skips
   * the toast.
   */
  public final boolean exportToFile()
  {
    boolean success = true;
    
    try
    {
      File domainFile = new File(getCsvPath());
      FileOutputStream fileOutputStream = new FileOutputStream(domainFile);
      BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
      
      try
      {
        for (int i = 0; i < this.entries.size(); i++)
        {
          DomainFilter entry = (DomainFilter)this.entries.get(i);
          bufferedWriter.write(InetAddresses.fromInteger(entry.ip).getHostAddress() + " " + entry.domain);
          bufferedWriter.newLine();
        }
      }
      finally
      {
        bufferedWriter.close();
      }
      Toast.makeText(this.context, this.context.getString(R.string.backup_domain_toast_message_nopath), Toast.LENGTH_LONG).show();
    }
    catch (IOException e)
    {
    	e.printStackTrace();
    	success = false;
    }
    return success;
  }

  /**
   * A missing file returns false and changes nothing. An existing file first deletes every row of
   * the current profile and clears memory, then re-adds each line through addDomain.
   */
  public final boolean importFromFile()
  {
    boolean success = false;
    
    File domainFile = new File(getCsvPath());
    boolean exists = domainFile.exists();
    
    try
    {
      if (exists)
      {
        FileInputStream fileInputStream = new FileInputStream(domainFile);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
        this.entries.clear();
        this.entriesByDomain.clear();
        this.database.getWritableDatabase().execSQL("delete from domain_filter where profile_id = ?", new Object[] { Integer.valueOf(Settings.getInstance(this.context).getProfileId()) });
        try
        {
          String line = "";
          while ((line = bufferedReader.readLine()) != null){
            line = line.trim();
            int index = line.indexOf("#");
          
            if (index != -1)
              line = line.substring(0, index).trim();
          
            if (line.isEmpty())
              continue;
          
            String[] columns = line.split("\\s+");
          
            if (columns.length == 1)
            {
              // 127.0.0.1
              addDomain(columns[0], 2130706433);
              continue;
            }
            else if (columns.length == 2)
            {
              // forString throws IllegalArgumentException for text that is not an IP literal, and
              // only IOException is caught in this method.
              int ip = InetAddresses.coerceToInteger(InetAddresses.forString(columns[0]));
              addDomain(columns[1], ip);
            }
          }
          Collections.sort(this.entries);
        }
        finally
        {
          bufferedReader.close();
        }
        success = true;
      }
    }
    catch (IOException e) { e.printStackTrace(); }
    
    return success;
  }
}
