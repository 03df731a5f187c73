/*
 * Holds one call's date, duration and type, exposed through FileInfo accessors, and converts them
 * to and from a JSON object. It inherits number and name from ContactInfo, but toJson writes only
 * the three call fields.
 */
package com.evsavel.duprivacylock.logic.calllog;

import android.content.Context;

import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.base.data.json.JsonSerializable;
import com.evsavel.duprivacylock.logic.util.JsonFileStore;
import com.evsavel.duprivacylock.logic.lock.api.FileInfo;

import org.json.JSONObject;

public class CallRecord extends ContactInfo implements FileInfo, JsonSerializable {
	private Context context = null;
	private long date = 0;
	private long duration = 0;
	private int type = 0;
	
	public CallRecord() {
		super();
		
		context = LogicRegistry.getContext();
		
		initialize();
	}

	private void initialize() {
		
	}
	
	/**
	 * Returns the call date. CallDateComparator and ContactCallHistory sort and compare calls by
	 * this value.
	 */
	@Override
	public long getSize() {
		return date;
	}

	@Override
	public long getModifiedTime() {
		return duration;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		
		JsonFileStore.putValue(json, "date", date);
		JsonFileStore.putValue(json, "duration", duration);
		JsonFileStore.putValue(json, "type", type);
		
		return json;
	}

	@Override
	public void readJson(JSONObject json) {
		// A null object leaves all fields unchanged. Each read passes the field's current value as
		// the fallback argument.
		if (null!=json) {
			date = (Long) JsonFileStore.getValue(json, "date", date);
			duration = (Long) JsonFileStore.getValue(json, "duration", duration);
			type = (Integer) JsonFileStore.getValue(json, "type", type);
		}
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setType(int type) {
		this.type = type;
	}
}
