package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/*
 * Stand-in for the WeChat SDK's factory (outside SDK; a sign-in service, not rebuilt).
 * Its API reads the answer that the WeChat app put into an intent's extras (the names below)
 * and hands it to the handler; an intent with none, or before the app is registered, is not handled.
 */
public class WXAPIFactory
{
	public static final String EXTRA_REQ_TYPE = "wx_req_type";
	public static final String EXTRA_RESP_TYPE = "wx_resp_type";
	public static final String EXTRA_ERR_CODE = "wx_err_code";
	public static final String EXTRA_ERR_STR = "wx_err_str";
	public static final String EXTRA_STATE = "wx_state";
	public static final String EXTRA_RESULT_URL = "wx_result_url";
	
	public static IWXAPI createWXAPI(Context context, final String appId)
	{
		return new IWXAPI()
		{
			private boolean registered;
			
			@Override
			public boolean registerApp(String id)
			{
				registered = appId.equals(id);
				return registered;
			}
			
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler)
			{
				if (!registered)
				{
					return false;
				}
				if (intent.hasExtra(EXTRA_REQ_TYPE))
				{
					handler.onReq(new BaseReq(intent.getIntExtra(EXTRA_REQ_TYPE, 0)));
					return true;
				}
				BaseResp resp;
				switch (intent.getIntExtra(EXTRA_RESP_TYPE, 0))
				{
				case SendAuth.TYPE:
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.state = intent.getStringExtra(EXTRA_STATE);
					auth.resultUrl = intent.getStringExtra(EXTRA_RESULT_URL);
					resp = auth;
					break;
				case SendMessageToWX.TYPE:
					resp = new SendMessageToWX.Resp();
					break;
				default:
					return false;
				}
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
