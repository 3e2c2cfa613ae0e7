/*
 * Saves and restores per-app cell and wifi permissions through rules.csv in the app's storage
 * directory, one "package,cell,wifi" line per app. exportRules overwrites the file from the given
 * list. importRules reads the file back and updates matching entries of the list in place, leaving
 * apps that have no line unchanged. Both return true on success; they return false after an
 * IOException, and importRules also returns false when the file does not exist.
 */
package com.telletor.firewall.model;

import android.content.Context;
import android.util.Pair;

import com.telletor.firewall.helper.AppUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RuleFileStore {
	private Context context;
	
	public RuleFileStore(Context context) {
		this.context = context;
	}
	
	private String rulesFilePath() {
		return AppUtils.getStorageDirectory(context) + "/rules.csv";
	}
	
	public boolean exportRules(List<AppEntry> appList) {
		boolean result = false;
		try {
			File file = new File(rulesFilePath());
			FileOutputStream fos = new FileOutputStream(file);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
			try {
				for (AppEntry app: appList) {
					// The package name is written without quoting, so the line splits back into
					// exactly three fields only when the name itself has no comma.
					bw.write(String.format("%s,%d,%d", app.packageName, app.cellPermission, app.wifiPermission));
					bw.newLine();
				}
			} finally {
				bw.close();
			}
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean importRules(List<AppEntry> appList) {
		Map<String, Pair<Integer, Integer>> rules = new HashMap<String, Pair<Integer, Integer>>();
		File file = new File(rulesFilePath());
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				BufferedReader br = new BufferedReader(new InputStreamReader(fis));
				try {
					for (String line = br.readLine(); line != null; line = br.readLine()) {
						String[] tokens = line.split(",");
						// Lines that do not split into exactly three fields are skipped; a
						// non-numeric field throws NumberFormatException, which is not caught here
						// because it is not an IOException.
						if (tokens.length == 3) {
							String packageName = tokens[0];
							int cellPermission = Integer.parseInt(tokens[1]);
							int wifiPermission = Integer.parseInt(tokens[2]);
							// When the same package appears on more than one line, the last line
							// wins.
							rules.put(packageName, new Pair<Integer, Integer>(cellPermission, wifiPermission));
						}
					}
				} finally {
					br.close();
				}
				
				for (AppEntry app: appList) {
					Pair<Integer, Integer> rule = rules.get(app.packageName);
					if (rule != null) {
						// Entries are changed in place, so the caller's AppEntry objects carry the
						// imported permissions once this returns true.
						app.cellPermission = rule.first;
						app.wifiPermission = rule.second;
					}
				}
				
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
