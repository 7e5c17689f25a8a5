/*
 * Converts objects to and from JSON through one shared Jackson mapper, and flattens an object into
 * a URL query string; every failure is rethrown as RefereeException with the cause's text in the
 * message.
 */
package com.taldebex.common.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.taldebex.common.exceptions.RefereeException;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class JsonUtil {
	private static ObjectMapper mapper = new ObjectMapper();

	static {
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		// Unknown JSON fields are skipped instead of failing the read, and beans with no
		// properties serialize instead of throwing.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
	}

	public static Object fromJson(String jsonStr, Class<?> type)
			throws RefereeException {
		try {
			return mapper.readValue(jsonStr, type);
		} catch (Exception e) {
			throw new RefereeException("Json serialization failed:" + e);
		}
	}

	public static String toJson(Object object) throws RefereeException {
		try {
			return mapper.writeValueAsString(object);
		} catch (Exception e) {
			throw new RefereeException("Json serialization failed:" + e);
		}
	}

	/**
	 * Serializes to JSON, then joins each top-level key as key=value with '&'; values are
	 * URL-encoded from their toString form while keys are not, so a nested object becomes its JSON
	 * text.
	 */
	public static String toGetParameters(Object object) throws RefereeException {
		String jsonToGetString = "";
		try {
			String jsonStr = mapper.writeValueAsString(object);
			JSONObject json = new JSONObject(jsonStr);
			Iterator<String> keys = json.keys();
			int keyCount = 0;
			while (keys.hasNext()) {
				String key = keys.next();
				if (keyCount > 0) {
					jsonToGetString += "&";
				}
				keyCount++;
				jsonToGetString += key+"=";
				jsonToGetString += URLEncoder.encode(json.get(key).toString());
			}
		} catch (Exception e) {
			throw new RefereeException("Json serialization failed:" + e);
		}
		return jsonToGetString;
	}

}
