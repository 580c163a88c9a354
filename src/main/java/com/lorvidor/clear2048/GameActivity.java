/*
 * Hosts the Cocos2d-x game and passes each lifecycle event on to MelonInterface. It also receives
 * WeChat SDK results. onCreate stores this activity in MelonParams.mContext, initialises
 * MelonInterface and MelonWeiXinInterface, and registers itself in the static
 * WXEntryActivity.gameActivity. WeChat intents that reach this activity or WXEntryActivity go to
 * MelonWeiXinInterface.api.handleIntent with this activity as handler. onResp then packs each
 * response into a JSON string for MelonWeiXinInterface.callOnResp.
 */
package com.lorvidor.clear2048;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.lorvidor.MelonInterface;
import com.lorvidor.MelonParams;
import com.lorvidor.MelonWeiXinInterface;
import com.lorvidor.clear2048.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Cocos2dxActivity implements IWXAPIEventHandler {
	static {
		// Runs once when the class is first loaded, before any activity method, so the native game
		// code is present when the engine starts.
		System.loadLibrary("cocos2djs");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Drawable dc=this.getResources().getDrawable(R.drawable.bkcolor);
		this.getWindow().setBackgroundDrawable(dc);
		
		// Stored before the two init calls below, so they run with this activity already set.
		MelonParams.mContext = this;
		
		MelonInterface.init();
		MelonWeiXinInterface.init(this);
		
		// Lets WXEntryActivity forward WeChat intents to this running instance instead of starting
		// a new game.
		WXEntryActivity.gameActivity = this;
	}
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// RGB565 colour, 16-bit depth and 8-bit stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		return glSurfaceView;
	}
	@Override
	protected void onStart() {
		super.onStart();
		MelonInterface.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		MelonInterface.onStop(); 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MelonInterface.onDestroy();
		// A destroyed game no longer takes WeChat answers; WXEntryActivity starts a new one.
		if (WXEntryActivity.gameActivity == this)
		{
			WXEntryActivity.gameActivity = null;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MelonInterface.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		MelonInterface.onPause();
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MelonWeiXinInterface.api.handleIntent(intent, this);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// MelonInterface sees each result first, and the default handling runs only when it
		// returns false.
		if (MelonInterface.onActivityResult(requestCode, resultCode, data) == false)
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// No request type has a case, so every incoming request is ignored.
		switch (req.getType()) {
		default:
			break;
		}
	}
	@Override
	public void onResp(BaseResp resp) {
		// errCode and type are always sent, and errStr only when it is non-null.
		JSONObject jobj = new JSONObject();
        try {
			jobj.put("errCode", resp.errCode);
			
			jobj.put("type", resp.getType());
			
			if (resp.errStr != null)
			{
				jobj.put("errStr", resp.errStr);
			}
			
			// A share response adds no fields beyond the common ones.
			if (resp instanceof SendMessageToWX.Resp)
			{
				
			}
			else if (resp instanceof SendAuth.Resp)
			{
				// An auth response adds state and resultUrl, each only when non-null.
				SendAuth.Resp r = (SendAuth.Resp) resp;
				if (r.state != null)
				{
					jobj.put("state", r.state);
				}
				
				if (r.resultUrl != null)
				{
					jobj.put("resultUrl", r.resultUrl);
				}
			}
			
		} catch (JSONException e) {
			// The call below still runs after a JSON failure and sends whatever fields were added
			// before it.
			e.printStackTrace();
		}
        
        MelonWeiXinInterface.callOnResp(jobj.toString());
	}
}
