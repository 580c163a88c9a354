package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/*
 * Stand-in for the WeChat SDK's API object (outside SDK, not served by any registry; a sign-in
 * service, not rebuilt).
 */
public interface IWXAPI
{
	boolean registerApp(String appId);
	
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
