package com.evsavel.duprivacylock.logic.base.data.json;

import org.json.JSONObject;

/**
 * An object that JsonFileStore writes as its toJson result and fills back through readJson.
 */
public interface JsonSerializable {

	JSONObject toJson();

	void readJson(JSONObject json);

}
