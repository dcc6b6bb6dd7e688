/*
 * Holds one client's identity settings (client id, device id, app id, app and SDK versions,
 * numeric uid, platform byte) and a list of topics that only grows. Each scalar has a plain getter
 * and setter. setClientId is protected, so only package code or subclasses can change it. Topics
 * are added through setTopic and never removed here, and getTopic hands back a new array each
 * call.
 */
package com.ibm.mqtt;

import java.util.ArrayList;

public class MqttContext {
	private String clientid = "";
	private String deviceid = "myDeviceId";
	private String appid = "";
	private String appVersion = "1.0.0";
	private String sdkVersion = "1.0.0";
	private long yyuid = 0;
	private byte platform = 0;
	private ArrayList<String> topics = new ArrayList<String>();

	public String getAppId() {
		return appid;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getClientId() {
		return clientid;
	}
	
	public String getDeviceId() {
		return deviceid;
	}

	public byte getPlatform() {
		return platform;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}
	
	public String[] getTopic() {
		String[] r = new String[topics.size()];
		r = topics.toArray(r);
		return r;
	}

	public long getYYUid() {
		return yyuid;
	}

	public void setAppId(String id) {
		appid = id;
	}

	public void setAppVersion(String version) {
		appVersion = version;
	}
	
	protected void setClientId(String newClientId) {
		clientid = newClientId;
	}

	public void setDeviceId(String newDeviceId) {
		deviceid = newDeviceId;
	}

	public void setPlatform(byte newPlatform) {
		platform = newPlatform;
	}

	public void setSdkVersion(String version) {
		sdkVersion = version;
	}

	/**
	 * Appends each given topic that the list does not already hold, checking with a linear scan
	 * and keeping first-seen order, e.g. stored [a] plus [b, a, b] becomes [a, b]; null or empty
	 * input changes nothing.
	 */
	public void setTopic(String[] topic) {
		if(topic != null && topic.length > 0) {
			for(int i = 0;i < topic.length;i++) {
				boolean exists = false;
				for(int j = 0;j < topics.size();j++) {
					if(topic[i] != null && topic[i].equals(topics.get(j))) {
						exists = true;
						break;
					}
				}
				if(!exists) topics.add(topic[i]);
			}
		}
	}

	public void setYYUid(long uid) {
		yyuid = uid;
	}

}
