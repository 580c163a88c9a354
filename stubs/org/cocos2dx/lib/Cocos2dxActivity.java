package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*
 * Stand-in for the cocos2d-x engine's activity (outside code, not served by any registry).
 * It only hosts the engine view that onCreateView() makes: no renderer, no script engine.
 */
public abstract class Cocos2dxActivity extends Activity
{
	/*the last activity result handed to the engine*/
	public Intent lastResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}
	
	public abstract Cocos2dxGLSurfaceView onCreateView();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		lastResult = data;
	}
}
