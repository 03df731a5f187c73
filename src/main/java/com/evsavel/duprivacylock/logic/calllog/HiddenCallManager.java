/*
 * Keeps a private set of hidden phone numbers, each mapped to a ContactCallHistory, and moves
 * their rows out of the system call log into it. updateLocked queues a HiddenCallAddCallback whose
 * execute reaches addNumbers, which copies each number's calls, deletes them from CallLog and
 * saves. orderedNumbers holds display order and hiddenMap the data; after restore reads
 * hide_call.dat, pruneEntries drops numbers found in only one of the two. isEnabled queues the
 * first load, setVersion queues loadEntries to fill the picker lists, and lastLookDate, set by
 * reload, is the cut-off for missed-call counts.
 */
package com.evsavel.duprivacylock.logic.calllog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.manager.ComponentLocator;
import com.evsavel.duprivacylock.logic.messaging.core.Filter;
import com.evsavel.duprivacylock.logic.base.impl.ListenerList;
import com.evsavel.duprivacylock.logic.util.JsonFileStore;
import com.evsavel.duprivacylock.logic.lock.api.AppInfo;
import com.evsavel.duprivacylock.logic.lock.api.FileInfo;
import com.evsavel.duprivacylock.logic.lock.api.FolderInfo;
import com.evsavel.duprivacylock.logic.lock.api.LockManager;
import com.evsavel.duprivacylock.logic.lock.api.LockedAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HiddenCallManager extends ListenerList implements LockManager {
	private Context context = null;
	private boolean started = false;
	private Filter loadExecutor = null;// load data thread
	private Filter refreshExecutor = null;
	private Filter updateExecutor = null;
	/**
	 * Picker lists filled by loadEntries: callLogs holds CallRecord, contacts ContactInfo,
	 * smsItems SmsHiddenItem; each is cleared before its source is read again.
	 */
	private List callLogs = null;
	private List contacts = null;
	private List smsItems = null;
	/**
	 * Hidden numbers in insertion order; getFolderAt indexes into it and uses the number as the
	 * key into hiddenMap.
	 */
	private List/* <String> */orderedNumbers = null;
	private Map/* <ContactCallHistory> */hiddenMap = null;
	/**
	 * Set from System.currentTimeMillis by reload and persisted; getLockedCount and containsApp
	 * compare missed calls against it.
	 */
	private long lastLookDate = 0;

	private void initFields() {
		// Each executor comes from its own resolve call; loads, picker refreshes and hide requests
		// are queued on loadExecutor, refreshExecutor and updateExecutor respectively.
		loadExecutor = (Filter) ComponentLocator.getInstance().resolve(
				Filter.class);
		refreshExecutor = (Filter) ComponentLocator.getInstance().resolve(
				Filter.class);
		updateExecutor = (Filter) ComponentLocator.getInstance().resolve(
				Filter.class);

		callLogs = new ArrayList();
		contacts = new ArrayList();
		smsItems = new ArrayList();
		orderedNumbers = new ArrayList();
		hiddenMap = new HashMap();
	}

	public HiddenCallManager() {
		context = LogicRegistry.getContext();
		initFields();
	}

	@Override
	public boolean isEnabled() {
		// Only the first call queues the disk load and returns true; every later call returns
		// false and does nothing, so restore is queued at most once per instance.
		if (!started) {
			started = true;
			loadExecutor.accept(new HiddenCallLoadCallback(this));
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isLocked(int subType) {
		// Returns true only when every source chosen by subType has no rows. The contacts part
		// stops at the first contact with a non-empty number, so it adds at most 1; e.g. subType 5
		// with 3 call-log rows gives 3 or 4, hence false.
		int entryCount = 0;
		if ((subType & 1) > 0) {
			String[] projection = new String[] { CallLog.Calls.CACHED_NAME,
					CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
					CallLog.Calls.DATE, CallLog.Calls.DURATION };
			Cursor cursor = context.getContentResolver().query(
					CallLog.Calls.CONTENT_URI, projection, null, null,
					CallLog.Calls.DATE + " desc");
			entryCount += cursor.getCount();
			cursor.close();
		}

		if ((subType & 4) > 0) {
			int contactCount = 0;
			String[] projection = new String[] { Contacts._ID,
					Contacts.DISPLAY_NAME };
			Cursor contactCursor = context.getContentResolver().query(
					Contacts.CONTENT_URI, projection, null, null,
					Contacts.DISPLAY_NAME + " asc");
			while (contactCursor.moveToNext()) {
				String id = contactCursor.getString(contactCursor
						.getColumnIndex(Contacts._ID));
				String name = contactCursor.getString(contactCursor
						.getColumnIndex(Contacts.DISPLAY_NAME));

				// get telephone numbers
				String[] numberProjection = { Phone.NUMBER };
				Cursor phone = context.getContentResolver().query(
						Phone.CONTENT_URI, numberProjection,
						Phone.CONTACT_ID + "=" + id, null, null);
				while (phone.moveToNext()) {
					String number = phone.getString(phone
							.getColumnIndex(Phone.NUMBER));
					if (!TextUtils.isEmpty(number)) {
						contactCount++;
						break;
					}
				}
				phone.close();
				// One contact with a number is enough to show the source is not empty, so the
				// outer loop ends here too.
				if (contactCount > 0) {
					break;
				}
			}

			contactCursor.close();
			entryCount += contactCount;
		}

		if ((subType & 2) > 0) {
			Cursor smsCursor = context.getContentResolver().query(
					Uri.parse("content://sms/"), new String[] { "address" },
					null, null, null);
			entryCount += smsCursor.getCount();
			smsCursor.close();
		}

		if (entryCount == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setVersion(int subType) {
		// Hands loadEntries(subType) to refreshExecutor; listeners learn it finished through
		// onProgress with the same bits.
		refreshExecutor.accept(new HiddenCallRefreshCallback(this, subType));
	}

	// subType bits: 1 = call log, 4 = contacts, 2 = sms
	void loadEntries(int subType) {
		if ((subType & 1) > 0) {
			callLogs.clear();
			Set/* <String> */numbers = new HashSet();
			String[] projection = new String[] { CallLog.Calls.CACHED_NAME,
					CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
					CallLog.Calls.DATE, CallLog.Calls.DURATION };
			Cursor cursor = context.getContentResolver().query(
					CallLog.Calls.CONTENT_URI, projection, null, null,
					CallLog.Calls.DATE + " desc");
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor
						.getColumnIndex(CallLog.Calls.CACHED_NAME));
				String number = cursor.getString(cursor
						.getColumnIndex(CallLog.Calls.NUMBER));
				// Rows arrive newest first, so the numbers set keeps only each number's most
				// recent call; rows without a number are skipped.
				if (TextUtils.isEmpty(number) || numbers.contains(number)) {
					continue;
				} else {
					numbers.add(number);
				}
				if (TextUtils.isEmpty(name)) {
					name = number;
				}
				int type = cursor.getInt(cursor
						.getColumnIndex(CallLog.Calls.TYPE));
				long date = cursor.getLong(cursor
						.getColumnIndex(CallLog.Calls.DATE));
				long duration = cursor.getLong(cursor
						.getColumnIndex(CallLog.Calls.DURATION));

				// Entries come from LogicRegistry by interface; the cast requires FileInfo to
				// resolve to a CallRecord.
				CallRecord entry = (CallRecord) LogicRegistry.getInstance()
						.resolve(FileInfo.class);
				entry.setNumber(number);
				entry.setName(name);
				entry.setType(type);
				entry.setDate(date);
				entry.setDuration(duration);

				callLogs.add(entry);
			}

			cursor.close();
		}

		if ((subType & 4) > 0) {
			contacts.clear();

			String[] projection = new String[] { Contacts._ID,
					Contacts.DISPLAY_NAME };
			Cursor contactCursor = context.getContentResolver().query(
					Contacts.CONTENT_URI, projection, null, null,
					Contacts.DISPLAY_NAME + " asc");
			while (contactCursor.moveToNext()) {
				String id = contactCursor.getString(contactCursor
						.getColumnIndex(Contacts._ID));
				String name = contactCursor.getString(contactCursor
						.getColumnIndex(Contacts.DISPLAY_NAME));

				// get telephone numbers
				String[] numberProjection = { Phone.NUMBER };
				Cursor phone = context.getContentResolver().query(
						Phone.CONTENT_URI, numberProjection,
						Phone.CONTACT_ID + "=" + id, null, null);
				while (phone.moveToNext()) {
					String number = phone.getString(phone
							.getColumnIndex(Phone.NUMBER));
					// One ContactInfo per non-empty phone number, so a contact with two numbers
					// appears twice under the same display name.
					if (!TextUtils.isEmpty(number)) {
						ContactInfo contact = (ContactInfo) LogicRegistry
								.getInstance().resolve(AppInfo.class);
						contact.setNumber(number);
						contact.setName(name);
						contacts.add(contact);
					}
				}
				phone.close();
			}
			contactCursor.close();
		}

		if ((subType & 2) > 0) {
			smsItems.clear();

			String[] projection = new String[] { "address", "body", "date" };
			Cursor smsCursor = context.getContentResolver().query(
					Uri.parse("content://sms/"), projection, null, null,
					"date desc");
			// Each message becomes its own item, newest first; unlike the call log, numbers are
			// not de-duplicated.
			while (smsCursor.moveToNext()) {
				String number = smsCursor.getString(smsCursor
						.getColumnIndex("address"));
				String sms = smsCursor
						.getString(smsCursor.getColumnIndex("body"));
				long date = smsCursor.getLong(smsCursor.getColumnIndex("date"));
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				String[] nameProjection = new String[] { Phone.DISPLAY_NAME };
				Uri uri = Uri
						.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(number));
				// One name lookup per message; the first matching row wins and the raw address is
				// used when nothing matches.
				Cursor nameCursor = context.getContentResolver().query(uri,
						nameProjection, null, null, null);
				String name;
				if (nameCursor.moveToFirst()) {
					name = nameCursor.getString(nameCursor
							.getColumnIndex(Phone.DISPLAY_NAME));
				} else {
					name = number;
				}
				nameCursor.close();

				SmsHiddenItem item = (SmsHiddenItem) LogicRegistry
						.getInstance().resolve(LockedAppInfo.class);
				item.setNumber(number);
				item.setBody(sms);
				item.setDate(date);
				item.setName(name);

				smsItems.add(item);
			}
			smsCursor.close();
		}
	}

	@Override
	public int getItemAt(int subType) {
		// Bits are tested in the order 1, 4, 2 and only the first one set is answered; e.g.
		// subType 3 returns callLogs.size() and ignores SMS.
		if ((subType & 1) > 0) {
			return callLogs.size();
		} else if ((subType & 4) > 0) {
			return contacts.size();
		} else if ((subType & 2) > 0) {
			return smsItems.size();
		} else {
			return 0;
		}
	}

	@Override
	public FileInfo getFileInfo(int entryIdx) {
		// entryIdx indexes callLogs as last filled by loadEntries; ArrayList.get throws
		// IndexOutOfBoundsException outside 0..size-1.
		return (FileInfo) callLogs.get(entryIdx);
	}

	@Override
	public AppInfo getAppInfo(int entryIdx) {
		return (AppInfo) contacts.get(entryIdx);
	}

	@Override
	public int getVersion() {
		return orderedNumbers.size();
	}

	@Override
	public FolderInfo getFolderAt(int folderIdx) {
		FolderInfo info = null;
		// Indices outside orderedNumbers return null instead of throwing.
		if (folderIdx >= 0 && folderIdx < orderedNumbers.size()) {
			String number = (String) orderedNumbers.get(folderIdx);
			info = (FolderInfo) hiddenMap.get(number);
		}
		return info;
	}

	@Override
	public FolderInfo getFolder(String path) {
		FolderInfo info = null;
		if (!TextUtils.isEmpty(path) && hiddenMap.containsKey(path)) {
			info = (FolderInfo) hiddenMap.get(path);
		}

		return info;
	}

	@Override
	public boolean removeItem(String path) {
		// Only reports whether path is a non-empty key of hiddenMap; neither collection is changed
		// here, removal happens in isPathLocked.
		boolean removed = false;
		if (TextUtils.isEmpty(path)) {
		} else if (hiddenMap.containsKey(path)) {
			removed = true;
		}
		return removed;
	}

	@Override
	public void updateLocked(List pathList, List nameList) {
		// Queues HiddenCallAddCallback; its onComplete passes the boolean from replaceLockedLists
		// to each listener's onFinished.
		updateExecutor.accept(new HiddenCallAddCallback(this, pathList, nameList));
	}

	@Override
	public boolean replaceLockedLists(List pathList, List nameList) {
		return addNumbers(pathList, nameList);
	}

	/**
	 * Returns false only for the inputs rejected below; a list holding only empty strings still
	 * saves and returns true with nothing hidden.
	 */
	private boolean addNumbers(List numbers, List names) {
		boolean ret = false;
		// && binds tighter than ||, so names may be null, but when given it must match numbers in
		// size; 3 numbers with 2 names is rejected.
		if (numbers == null || numbers.isEmpty()
				|| names != null && numbers.size() != names.size()) {
			ret = false;
		} else {

			for (int ix = 0; ix < numbers.size(); ix++) {
				String number = (String) numbers.get(ix);
				if (TextUtils.isEmpty(number))
					continue;

				// query call entries
				String[] projection = new String[] { CallLog.Calls._ID,
						CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
						CallLog.Calls.TYPE, CallLog.Calls.DATE,
						CallLog.Calls.DURATION };
				Cursor cursor = context.getContentResolver().query(
						CallLog.Calls.CONTENT_URI, projection,
						CallLog.Calls.NUMBER + "=?", new String[] { number },
						CallLog.Calls.DATE + " desc");

				// create history
				ContactCallHistory entry = null;
				String name = null;
				// A number already hidden reuses its history: new calls are appended, while its
				// name and position stay unchanged.
				if (hiddenMap.containsKey(number)) {
					entry = (ContactCallHistory) hiddenMap.get(number);
				} else {
					entry = (ContactCallHistory) LogicRegistry.getInstance()
							.resolve(FolderInfo.class);
					
				}
				// name ends as the cached name of the last row read, the oldest call since rows
				// are sorted newest first; each record keeps only type, date and duration.
				while (cursor.moveToNext()) {
					name = cursor.getString(cursor
							.getColumnIndex(CallLog.Calls.CACHED_NAME));
					int type = cursor.getInt(cursor
							.getColumnIndex(CallLog.Calls.TYPE));
					long date = cursor.getLong(cursor
							.getColumnIndex(CallLog.Calls.DATE));
					long duration = cursor.getLong(cursor
							.getColumnIndex(CallLog.Calls.DURATION));

					CallRecord record = (CallRecord) LogicRegistry
							.getInstance().resolve(FileInfo.class);
					record.setType(type);
					record.setDate(date);
					record.setDuration(duration);

					entry.addCall(record);
				}
				entry.sortAndTrim();

				if (!hiddenMap.containsKey(number)) {
					// lookup contact name
					if (TextUtils.isEmpty(name)) {
						name = lookupContactName(number);
						if (!TextUtils.isEmpty(name)) {
							ContactCallHistory otherEntry = findEntryByName(name);
							if (otherEntry != null) {
								otherEntry.setName(name + " "
										+ otherEntry.getName());
								name = name + " " + number;
							}
						} else {
							name = number;
						}
					}
					// A caller-supplied name overrides everything above, including the contact
					// lookup.
					if (names != null) {
						name = (String) names.get(ix);
					}

					entry.setNumber(number);
					entry.setName(name);

					orderedNumbers.add(number);
					hiddenMap.put(number, entry);
				}

				// The delete below runs only after the rows were copied into entry, for new and
				// already hidden numbers alike; deleting first would lose the history.
				cursor.close();

				// remove call log
				context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
						CallLog.Calls.NUMBER + "=?", new String[] { number });
			}
			// A single save covers the whole batch.
			save();
			ret = true;
		}

		return ret;
	}

	/**
	 * Compares getPath, not getName, and returns the first match in hiddenMap's unordered
	 * iteration, or null.
	 */
	private ContactCallHistory findEntryByName(String name) {
		ContactCallHistory entry = null;
		if (!TextUtils.isEmpty(name)) {
			Iterator it = hiddenMap.values().iterator();
			while (it.hasNext()) {
				ContactCallHistory tmp = (ContactCallHistory) it.next();
				if (tmp != null && !TextUtils.isEmpty(tmp.getPath())
						&& tmp.getPath().equals(name)) {
					entry = tmp;
					break;
				}
			}
		}

		return entry;
	}

	/**
	 * Returns the display name of the first PhoneLookup match, or null for an empty number or no
	 * match.
	 */
	private String lookupContactName(String phoneNumber) {
		String name = null;
		if (!TextUtils.isEmpty(phoneNumber)) {
			String[] projection = new String[] {
					ContactsContract.PhoneLookup.DISPLAY_NAME,
					ContactsContract.PhoneLookup.NUMBER };
			Uri uri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(phoneNumber));
			Cursor cursor = context.getContentResolver().query(uri, projection,
					null, null, null);
			if (cursor.moveToNext()) {
				name = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			}
			cursor.close();
		}
		return name;
	}

	@Override
	public boolean moveEntry(String oldPath, String newPath) {
		boolean changed = false;
		if (!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newPath)) {
			// Only the display name changes and the key stays oldPath, so after
			// moveEntry("555","Ann") getFolder("555") returns the entry named Ann.
			ContactCallHistory entry = (ContactCallHistory) hiddenMap.get(oldPath);
			if (entry == null) {
				changed = false;
			} else {
				// rename entry
				changed = true;

				entry.setName(newPath);

				save();
			}
		}

		return changed;
	}

	@Override
	public boolean isPathLocked(String path) {
		boolean ret = false;

		if (!TextUtils.isEmpty(path) && hiddenMap.containsKey(path)) {
			// Unhides the number from both collections and saves; call-log rows deleted by
			// addNumbers are not written back here.
			hiddenMap.remove(path);

			// With a String argument this is List.remove(Object), dropping the first equal element
			// rather than removing by index.
			orderedNumbers.remove(path);

			save();

			ret = true;
		}
		return ret;
	}

	@Override
	public boolean existsPath(String name) {
		boolean ret = false;
		if (!TextUtils.isEmpty(name) && hiddenMap.containsKey(name)) {
			ContactCallHistory entry = (ContactCallHistory) hiddenMap.get(name);
			if (entry == null) {
				ret = false;
			} else {
				// Calls reset on the entry and saves; the number stays in hiddenMap and
				// orderedNumbers.
				entry.reset();
				save();
				ret = true;
			}
		}

		return ret;
	}

	@Override
	public int getLockedCount() {
		int total = 0;

		// Sums missed calls after lastLookDate per hidden number in display order; empty numbers
		// and numbers missing from hiddenMap are skipped.
		for (int ix = 0; ix < orderedNumbers.size(); ix++) {
			String number = (String) orderedNumbers.get(ix);
			if (TextUtils.isEmpty(number)) {
				continue;
			}
			ContactCallHistory info = (ContactCallHistory) hiddenMap.get(number);
			if (info == null) {
				continue;
			} else {
				total += info.countMissedSince(lastLookDate);
			}
		}

		return total;
	}

	@Override
	public boolean containsApp(String pkg) {
		boolean ret = false;
		if (!TextUtils.isEmpty(pkg) && hiddenMap.containsKey(pkg)) {
			ContactCallHistory entry = (ContactCallHistory) hiddenMap.get(pkg);
			if (entry != null) {
				// Strictly later, so a missed call stamped exactly at lastLookDate is not new.
				ret = lastLookDate < entry.getLastMissedDate();
			}
		}

		return ret;
	}

	/**
	 * Marks everything seen so far as viewed and saves that time; getLockedCount and containsApp
	 * count only later calls.
	 */
	@Override
	public void reload() {
		lastLookDate = System.currentTimeMillis();
		save();
	}

	public boolean restore() {
		JSONObject jMain = JsonFileStore.loadJson(context,
				"hide_call.dat");
		// When loadJson gives null, the in-memory state is left as it was and false is returned.
		if (jMain == null) {
			return false;
		} else {
			// The current lastLookDate is the fallback when the key is absent.
			lastLookDate = (Long) JsonFileStore.getValue(jMain,
					"user_look_last_date", lastLookDate);

			JsonFileStore.getList(jMain, "hide_call_list", orderedNumbers,
					String.class, null, null);
			JsonFileStore.getMap(jMain, "hide_call_map", hiddenMap,
					String.class, ContactCallHistory.class,
					FolderInfo.class, ContactCallHistory.class);

			pruneEntries();

			return true;
		}
	}

	public boolean save() {
		// Uses the same file name and three keys that restore reads; changing one side means
		// changing the other.
		JSONObject hideListObject = new JSONObject();
		JsonFileStore.putValue(hideListObject, "user_look_last_date",
				Long.valueOf(lastLookDate));
		JsonFileStore.putList(hideListObject, "hide_call_list", orderedNumbers);
		JsonFileStore.putMap(hideListObject, "hide_call_map", hiddenMap);

		return JsonFileStore.saveJson(context, "hide_call.dat",
				hideListObject);
	}

	private void pruneEntries() {
		String path = null;

		// prune locked path list
		// loop all path in path list, if not exists in corresponding path map,
		// remove it
		int pruneFrom = 0;
		// The index advances only when an element is kept, since remove shifts later items down;
		// empty numbers and numbers without a map entry are dropped.
		while (pruneFrom < orderedNumbers.size()) {
			path = (String) orderedNumbers.get(pruneFrom);
			if (TextUtils.isEmpty(path)) {
				orderedNumbers.remove(pruneFrom);
				continue;
			} else if (hiddenMap.containsKey(path)) {
				pruneFrom++;
				continue;
			}

			orderedNumbers.remove(pruneFrom);
		}

		// Skipped when sizes match; duplicates keep them apart with nothing to remove, e.g. list
		// [555, 555] and map {555} gives 2 vs 1 and no removals.
		if (orderedNumbers.size() != hiddenMap.size()) {
			// prune locked path map
			// loop all path in path-history map, if not exists in corresponding
			// path list, remove it
			Set/* <String> */removeFromMap = new HashSet();
			// Keys are collected first and removed after the loop, since removing during keySet
			// iteration would throw ConcurrentModificationException; empty keys are skipped and so
			// remain.
			Iterator it = hiddenMap.keySet().iterator();
			while (it.hasNext()) {
				path = (String) it.next();
				if (TextUtils.isEmpty(path)) {
					continue;
				} else if (orderedNumbers.contains(path)) {
					continue;
				} else {
					removeFromMap.add(path);
				}
			}

			it = removeFromMap.iterator();
			while (it.hasNext()) {
				hiddenMap.remove(it.next());
			}
		}
	}
}
