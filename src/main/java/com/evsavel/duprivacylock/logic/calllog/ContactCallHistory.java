/*
 * Keeps one contact's calls in three lists split by type and exposes them through FolderInfo
 * accessors. getName returns the number, getPath returns the name, and getFiles, getSubFolders and
 * getLockedApps return the incoming, outgoing and missed lists. sortAndTrim sorts each list newest
 * first, caps the total at 100 calls and sets date to the newest call. getLastMissedDate and
 * countMissedSince read the missed list in that order, so call sortAndTrim after adding calls.
 */
package com.evsavel.duprivacylock.logic.calllog;

import android.content.Context;

import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.base.data.json.JsonSerializable;
import com.evsavel.duprivacylock.logic.util.JsonFileStore;
import com.evsavel.duprivacylock.logic.lock.api.FileInfo;
import com.evsavel.duprivacylock.logic.lock.api.FolderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ContactCallHistory implements FolderInfo, JsonSerializable {
	private Context context = null;
	
	private String number = null;
	private String name = null;
	private long date = 0;
	
	private List incoming = null;
	private List outgoing = null;
	private List missed = null;
	
	public ContactCallHistory() {
		super();
		
		context = LogicRegistry.getContext();
		
		initialize();
	}

	private void initialize() {
		number = new String();
		name = new String();
		
		incoming = new ArrayList();
		outgoing = new ArrayList();
		missed = new ArrayList();
	}
	
	@Override
	public String getName() {
		return number;
	}

	@Override
	public String getPath() {
		return name;
	}

	@Override
	public long getTime() {
		return date;
	}

	/**
	 * Reads the head of missed, which is the newest only after sortAndTrim. Returns 0 for an empty
	 * list or a null head.
	 */
	public long getLastMissedDate() {
		if (missed.isEmpty())
			return 0;
		
		FileInfo file = (FileInfo) missed.get(0);
		return (null==file) ? 0 : file.getSize();
	}
	
	/**
	 * Counts leading missed calls dated after timestamp and stops at the first one that is not.
	 * With dates 300, 200, 100 and timestamp 150 the result is 2. Null entries are skipped, and a
	 * timestamp of 0 gives 0.
	 */
	public int countMissedSince(long timestamp) {
		if (0 == timestamp || missed.isEmpty())
			return 0;
		
		int cnt = 0;
		int i = 0;
		FileInfo file;
		
		while (i<missed.size()) {
			file = (FileInfo) missed.get(i);
			if (null!=file)
				if (file.getSize() > timestamp)
					cnt++;
				else
					break;
			i++;
		}
		
		return cnt;
	}

	@Override
	public List getFiles() {
		return incoming;
	}

	@Override
	public List getSubFolders() {
		return outgoing;
	}

	@Override
	public List getLockedApps() {
		return missed;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		
		JsonFileStore.putValue(json, "number", number);
		JsonFileStore.putValue(json, "name", name);
		JsonFileStore.putValue(json, "date", date);
		
		// The key "incomming" must stay spelled the same in readJson, or saved incoming calls are
		// not read back.
		JsonFileStore.putList(json, "incomming", incoming);
		JsonFileStore.putList(json, "outgoing", outgoing);
		JsonFileStore.putList(json, "missed", missed);
		
		return json;
	}

	@Override
	public void readJson(JSONObject json) {
		if (null!=json) {
			number = (String) JsonFileStore.getValue(json, "number", number);
			name = (String) JsonFileStore.getValue(json, "name", name);
			date = (Long) JsonFileStore.getValue(json, "date", date);
			
			JsonFileStore.getList(json, "incomming", incoming, CallRecord.class, FileInfo.class, CallRecord.class);
			JsonFileStore.getList(json, "outgoing", outgoing, CallRecord.class, FileInfo.class, CallRecord.class);
			JsonFileStore.getList(json, "missed", missed, CallRecord.class, FileInfo.class, CallRecord.class);
		}
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean addCall(FileInfo call) {
		if (null==call)
			return false;
	
		// Calls of any type other than 1, 2 or 3 are dropped, yet the method still returns true.
		if (call.getType()==1)
			incoming.add(call);
		else if (call.getType()==2)
			outgoing.add(call);
		else if (call.getType()==3)
			missed.add(call);
		
		return true;
	}
	
	public void sortAndTrim() {
		CallDateComparator cmp = new CallDateComparator(this);
		
		Collections.sort(incoming, cmp);
		Collections.sort(outgoing, cmp);
		Collections.sort(missed, cmp);
		
		int cntIncOut = incoming.size() + outgoing.size();
		int cntAll = cntIncOut + missed.size();
		
		// Over 100 calls, all three lists are merged and sorted newest first. The last cntAll-100
		// entries, which are the oldest, are then removed from whichever list holds them. For
		// example, 60 incoming, 30 outgoing and 20 missed make 110, so the 10 oldest go no matter
		// which list they are in.
		if (cntAll>100) {
			List fs = new ArrayList();
			
			fs.addAll(incoming);
			fs.addAll(outgoing);
			fs.addAll(missed);
			
			Collections.sort(fs, cmp);
			
			int i = 0;
			FileInfo file;
			while (i<cntAll-100) {
				file = (FileInfo) fs.get(cntAll - 1 - i);
				
				if (incoming.contains(file))
					incoming.remove(file);
				else if (outgoing.contains(file))
					outgoing.remove(file);
				else if (missed.contains(file))
					missed.remove(file);
				
				i++;
			}
		}
		
		// After sorting, each list's first element is its newest, so date becomes the largest of
		// the three heads, or 0 when every list is empty.
		long a = incoming.isEmpty() ? 0 : ((FileInfo)incoming.get(0)).getSize();
		
		long t = a;
		
		if (!outgoing.isEmpty()) {
			long b = ((FileInfo)outgoing.get(0)).getSize();
			t = t>b?t:b;
		}
		
		if (!missed.isEmpty()) {
			long b = ((FileInfo)missed.get(0)).getSize();
			t = t>b?t:b;
		}
		
		date = t;
	}
	
	/**
	 * Clears only the calls and date; number and name are kept.
	 */
	public void reset() {
		date = 0;
		
		incoming.clear();
		outgoing.clear();
		missed.clear();
	}
}
