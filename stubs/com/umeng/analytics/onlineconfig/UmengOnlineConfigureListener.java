package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/*
 * Stand-in for Umeng's online settings listener (outside SDK, not served by any registry).
 */
public interface UmengOnlineConfigureListener
{
	void onDataReceived(JSONObject data);
}
