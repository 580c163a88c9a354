/*
 * Holds the app-wide WeChat API in a static field; init creates it for APPID and registers that
 * ID, and api stays null until init runs.
 */
package com.lorvidor;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/*微信*/
public class MelonWeiXinInterface 
{
	private static final String APPID = "YOUR_WX_APP_ID";
	
	public static IWXAPI api;
	
	public static void init(Context context)
	{
		api = WXAPIFactory.createWXAPI(context, APPID);
		api.registerApp(APPID);
	}
	
	/*微信返回结果(JSON)交给脚本*/
	public static native void callOnResp(String resp);
}
