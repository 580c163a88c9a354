/*
 * WeChat opens this activity. If no game instance is registered in gameActivity, it starts
 * GameActivity. Otherwise it hands the intent to the WeChat api with that game as handler. In both
 * cases it then finishes itself. gameActivity is shared static state, set by GameActivity.onCreate
 * and cleared in its onDestroy.
 */
package com.lorvidor.clear2048.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvidor.MelonWeiXinInterface;
import com.lorvidor.clear2048.GameActivity;

public class WXEntryActivity extends Activity {
	public static GameActivity gameActivity = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (gameActivity == null)
        {
        	Intent intent = new Intent(this, GameActivity.class);
        	startActivity(intent);
        }
        else
        {
        	MelonWeiXinInterface.api.handleIntent(getIntent(), gameActivity);
        }
        
        // Closes in both branches, so this activity never stays on screen.
        finish();
    }
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MelonWeiXinInterface.api.handleIntent(intent, gameActivity);
    }
	
}
