/*
 * Gson model of a reply that holds the current version number and name plus an obligatory flag.
 * Each field is read by Gson under the JSON key in its annotation and has a plain getter and
 * setter.
 */
package com.cynevex.refereepro.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionResponse {

	@Expose
	@SerializedName("current_version_number")
	private int storeVersion;

	@Expose
	@SerializedName("current_version_name")
	private String storeName;

	/**
	 * Gson leaves this false when the key is absent from the reply.
	 */
	@Expose
	@SerializedName("obligatory")
	private boolean obligatory;

	public int getStoreVersion() {
		return storeVersion;
	}

	public void setStoreVersion(int storeVersion) {
		this.storeVersion = storeVersion;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public boolean isObligatory() {
		return obligatory;
	}

	public void setObligatory(boolean obligatory) {
		this.obligatory = obligatory;
	}
	
}
