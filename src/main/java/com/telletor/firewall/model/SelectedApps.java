/*
 * Holds the apps the user has picked, each paired with a mode, and notifies listeners when the
 * selection changes. Adding rejects a repeat of the same app id and mode, so one app can appear
 * once per mode. pruneSelection drops entries whose app no longer has the permission value their
 * mode needs.
 */
package com.telletor.firewall.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SelectedApps
{

	public SelectedApps() {
		selected = new ArrayList();
		listeners = new ArrayList();
	}

	private void notifyListeners() {
		SelectionListener selectionlistener;
		// Calls each listener in the order it was added.
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); selectionlistener
				.onSelectionChanged())
			selectionlistener = (SelectionListener) iterator.next();

	}

	public final void addListener(SelectionListener selectionlistener) {
		listeners.add(selectionlistener);
	}

	/**
	 * Returns false without notifying when this app id and mode pair is already present.
	 */
	public final boolean addSelected(AppEntry app, int mode) {
		for (Iterator iterator1 = selected.iterator(); iterator1.hasNext();) {
			SelectedApp selectedapp = (SelectedApp) iterator1.next();
			if (app.appId == selectedapp.app.appId
					&& mode == selectedapp.mode)
				return false;
		}

		SelectedApp added = new SelectedApp(this);
		added.app = app;
		added.mode = mode;
		selected.add(added);
		notifyListeners();
		return true;
	}

	public final void clearSelection() {
		selected.clear();
		notifyListeners();
	}

	public final int getCount() {
		return selected.size();
	}

	public final SelectedApp getSelected(int i) {
		return (SelectedApp) selected.get(i);
	}

	/**
	 * Joins labels in selection order, e.g. labels A and B give A, B.
	 */
	public final String getSelectedNames() {
		String separator = ", ";
		List list = new ArrayList();
		SelectedApp selectedapp;
		for (Iterator iterator = selected.iterator(); iterator.hasNext(); list
				.add(selectedapp.app.label)) {
			selectedapp = (SelectedApp) iterator.next();
		}

		return TextUtils.join(separator, list);
	}

	/**
	 * Keeps a mode 1 entry only while the app's cellPermission is 3, and a mode 2 entry only while
	 * its wifiPermission is 3; other modes are always kept. Listeners are not notified.
	 */
	public final void pruneSelection() {
		Iterator iterator = selected.iterator();
		do {
			if (!iterator.hasNext())
				break;
			SelectedApp selectedapp = (SelectedApp) iterator.next();
			if (selectedapp.mode == 1) {
				if (selectedapp.app.cellPermission != 3)
					iterator.remove();
				continue;
			}
			if (selectedapp.mode == 2
					&& selectedapp.app.wifiPermission != 3)
				iterator.remove();
		} while (true);
	}

	public final void removeListener(SelectionListener selectionlistener) {
		listeners.remove(selectionlistener);
	}

	/**
	 * Removes the first match only, and notifies listeners even when nothing matched.
	 */
	public final void removeSelected(int appId, int mode) {
		for (int k = 0; k < selected.size(); k++) {
			SelectedApp selectedapp = (SelectedApp) selected.get(k);
			if (appId != selectedapp.app.appId || mode != selectedapp.mode)
				continue;
			selected.remove(k);
			break;
		}

		notifyListeners();
	}

	private List selected;
	private List listeners;
}
