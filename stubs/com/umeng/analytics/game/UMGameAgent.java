package com.umeng.analytics.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Stand-in for Umeng's game analytics (outside SDK, not served by any registry).
 * Online settings: a JSON object read from the address in the system property
 * "umeng.onlineConfig" (a file: or localhost http: URL), kept in the app's preferences.
 * Analytics: keeps when the session started and how long it has run.
 */
public class UMGameAgent
{
	public static final String CONFIG_PROPERTY = "umeng.onlineConfig";
	private static final String PREFS = "umeng_online_config";
	
	private static UmengOnlineConfigureListener listener;
	
	/*start of the running session (elapsedRealtime), 0 while paused; time of the sessions so far, in ms*/
	public static long sessionStart;
	public static long sessionTime;
	
	public static void init(Context context)
	{
		sessionStart = 0;
		sessionTime = 0;
	}
	
	public static void setOnlineConfigureListener(UmengOnlineConfigureListener l)
	{
		listener = l;
	}
	
	public static void updateOnlineConfig(Context context)
	{
		String address = System.getProperty(CONFIG_PROPERTY);
		if (address == null)	return;
		
		JSONObject data;
		try (InputStream in = new URL(address).openStream())
		{
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		catch (IOException | JSONException e)
		{
			e.printStackTrace();
			return;
		}
		
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear();
		for (Iterator<String> keys = data.keys(); keys.hasNext(); )
		{
			String key = keys.next();
			editor.putString(key, data.opt(key).toString());
		}
		editor.commit();
		
		if (listener != null)
		{
			listener.onDataReceived(data);
		}
	}
	
	public static String getConfigParams(Context context, String key)
	{
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
	}
	
	public static void onResume(Context context)
	{
		sessionStart = SystemClock.elapsedRealtime();
	}
	
	public static void onPause(Context context)
	{
		if (sessionStart != 0)
		{
			sessionTime += SystemClock.elapsedRealtime() - sessionStart;
			sessionStart = 0;
		}
	}
}
