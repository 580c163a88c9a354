/*
 * Static platform helpers, all run against the shared activity MelonParams.mContext. init starts
 * Umeng game analytics and online config, then billing, ads and a download task; resume and pause
 * forward to analytics. Other methods show a store-rating prompt whose state is kept in
 * "commentObj" prefs, share text, and read locale, device and config values. The "payed" flag in
 * "runtimeObj" prefs is written by the billing callback through setPayed and read by isPayed. The
 * microphone level helpers need the order AV_startRecord, AV_updateMeters any number of times,
 * then AV_stopRecord.
 */
package com.lorvidor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.lorvidor.clear2048.R;
import com.lorvidor.util.WebViewActivity;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.io.IOException;
import java.util.Date;

import org.json.JSONObject;

@SuppressLint("WorldReadableFiles")
public class MelonInterface 
{	
	/**
	 * MelonParams.mContext must be set before this; the billing and ad setups below also use it.
	 */
	public static void init(){			
		UMGameAgent.init(MelonParams.mContext);
		
		UMGameAgent.updateOnlineConfig(MelonParams.mContext);
		
		// The callback ignores received data; values are read later on demand through
		// getConfigData.
		UMGameAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener(){
            @Override
            public void onDataReceived(JSONObject data){
                
            }
        });
		
		//计费初始化
		MelonIAPInterface.start();
		
		//广告接口初始化
		MelonAdInterface.init();
		
		new MelonDownloadInterface().execute();
	}
	
	/*Activity生命周期*/
	public static void onStart()
	{
		
	}
	
	public static void onStop()
	{}
	
	public static void onResume()
	{
		UMGameAgent.onResume(MelonParams.mContext);
	}

	public static void onPause() 
	{   
		UMGameAgent.onPause(MelonParams.mContext);	//统计时长
	
		// Besides the request in init, online parameters are asked for again on every pause.
		UMGameAgent.updateOnlineConfig(MelonParams.mContext);  //更新在线参数

	}
	
	public static void onDestroy()
	{	
		
	}
	
	/**
	 * Always false, so no activity result is handled here.
	 */
	public static Boolean onActivityResult(int requestCode, int responseCode, Intent intent) {		
		return false;
	}
	
	
	//退出
	static void appExit()
	{
		// Delegates to the billing class's exit hook.
		MelonIAPInterface.exitGame();
	}
	
	/*评论*/
	static void goAppComment()
	{
		MelonParams.mContext.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Opens the store page for this package; the catch below shows a toast if no app
                // handles market URIs.
                Uri uri = Uri.parse("market://details?id="+MelonParams.mContext.getPackageName());  
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);  
                try{  
                	MelonParams.mContext.startActivity(myAppLinkToMarket);   
                }catch (ActivityNotFoundException e) {  
                	Toast.makeText(MelonParams.mContext, MelonParams.mContext.getString(R.string.googlePlayInValid), Toast.LENGTH_LONG).show();   
                }  
            }
        });	
	}
	
	/**
	 * Builds a dialog, so it must run on the UI thread; showAppComment posts it there.
	 */
	static void showAppCommentUI()
	{
		final String version_;
		PackageManager manager = MelonParams.mContext.getPackageManager();
		try {
			// If the package lookup fails, the catch below skips the whole prompt silently.
			PackageInfo info = manager.getPackageInfo(MelonParams.mContext.getPackageName(), 0);
			version_ = info.versionName;	
			
			final SharedPreferences preferences = MelonParams.mContext.getSharedPreferences("commentObj", Context.MODE_PRIVATE);
	    	
	    	//检查版本是否更新, 更新则再次显示评论框
	    	String lastVersion = preferences.getString("version", "");
	    	
	    	// A new versionName, or a first run where the stored value is "", always shows the
	    	// prompt. With the same version it is skipped after a confirm, or within 72 hours of
	    	// the last choice.
	    	if(version_.equals(lastVersion))
	    	{
	    		boolean is_commented = preferences.getBoolean("commented", false);
				if(is_commented)	return;
				
				//每次点击“以后再说”，则隔72小时再显示	
				long d = preferences.getLong("date", 0);		
				
				// 72*60*60*1000 = 259,200,000 ms, which fits in an int. For example, after a
				// refusal at time T, a call at T+48h returns and a call at T+73h shows the dialog.
				if((new Date()).getTime() - d < 72*60*60*1000)	return;
	    	}
	    	
			AlertDialog.Builder builder = new AlertDialog.Builder(MelonParams.mContext);
	        
			builder.setMessage(MelonParams.mContext.getString(R.string.suggest));
	        builder.setPositiveButton(MelonParams.mContext.getString(R.string.nowGo),  
	                new DialogInterface.OnClickListener() {  
	                    @Override  
	                    public void onClick(DialogInterface dialog, int which) {
	                    	dialog.dismiss();  
	                    	
	                    	SharedPreferences.Editor editor = preferences.edit();
								  
	                    	// Confirming stores commented=true with the current version, so the
	                    	// prompt stays hidden until versionName changes.
	                    	editor.putBoolean("commented", true);
	                    	editor.putLong("date", (new Date()).getTime());		//保存毫秒数
	                   		editor.putString("version", version_);
	    				
	                    	editor.commit();

	    					Uri uri = Uri.parse("market://details?id="+MelonParams.mContext.getPackageName());  
	    		            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);  
	    		            try{  
	    		            	MelonParams.mContext.startActivity(myAppLinkToMarket);   
	    		            }catch (ActivityNotFoundException e) {  
	    		            	Toast.makeText(MelonParams.mContext, MelonParams.mContext.getString(R.string.googlePlayInValid), Toast.LENGTH_LONG).show();   
	    		            }     				
	    		            
	                    }  
	                });  
	        builder.setNegativeButton(MelonParams.mContext.getString(R.string.refuse),  
	                new DialogInterface.OnClickListener() {  
	                    @Override  
	                    public void onClick(DialogInterface dialog, int which) {  
	                    	dialog.dismiss();  
	    					
	                    	SharedPreferences.Editor editor = preferences.edit();
								  
	                    	// Refusing stores commented=false and the current time, which starts
	                    	// the 72-hour wait checked above.
	                    	editor.putBoolean("commented", false);
	                    	editor.putLong("date", (new Date()).getTime());	
	                    	editor.putString("version", version_);
	    				
	                    	editor.commit();			
	                    }  
	                });  
	        
	        builder.create().show();
			
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		
	}
	
	/*评论*/
	public static void showAppComment()
	{
		MelonParams.mContext.runOnUiThread(new Runnable()
        {
            public void run()
            {
            	showAppCommentUI();
            }
        });		
	}
	
	/*分享*/
	public static void share(String content) throws IOException
	{
		// Unlike the other helpers, this starts the chooser on the calling thread, titled with the
		// activity title.
		Intent intent=new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,"分享");
        intent.putExtra(Intent.EXTRA_TEXT,content);
        MelonParams.mContext.startActivity(Intent.createChooser(intent,MelonParams.mContext.getTitle()));
	}
	
	/*获取本地语言，1-中文 0~其它*/
	public static int getLocalLanguage(){
		// Compares the locale's country, not its language: zh_TW gives 0 and en_CN gives 1.
		return (MelonParams.mContext.getResources().getConfiguration().locale.getCountry().equals("CN"))?1:0;
	}
	
	/*获取设备硬件ID*/
	public static String getDeviceId(){	
		TelephonyManager tm = (TelephonyManager)MelonParams.mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	/*获取mac地址*/
	public static String getMacAddress(){	
		WifiManager wifi = (WifiManager) MelonParams.mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	/*获取友盟后台数据*/
	public static String getConfigData(String key){		
		// A null config value is mapped to "", so callers never get null.
		String result = UMGameAgent.getConfigParams(MelonParams.mContext, key);
		
		return (result == null)?"":result;
	}	
	
	/*获取是否已计费*/
	public static boolean isPayed()
	{
		// Same prefs file and key that setPayed writes; the default is false until a purchase
		// succeeds.
		SharedPreferences preferences = MelonParams.mContext.getSharedPreferences("runtimeObj", Context.MODE_PRIVATE);	
		boolean payed = preferences.getBoolean("payed", false);			
		return payed;
	}
	
	/*打开网页*/
	public static void openUrl(final String url, final String title, final boolean isWebPage)
	{
		MelonParams.mContext.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Bundle bundle = new Bundle();
                
                bundle.putString("title", title);
                bundle.putString("url", url);
                
                Intent intent = new Intent();
                
                intent.setClass(MelonParams.mContext.getApplicationContext(), WebViewActivity.class);
                intent.putExtra("data", bundle);
                
                MelonParams.mContext.startActivity(intent);
            }
        });
	}
	
	/*显示提示消息*/
	public static void showMessage(final String msg){
		MelonParams.mContext.runOnUiThread(new Runnable()
        {
            public void run()
            {
            	Toast.makeText(MelonParams.mContext, msg, Toast.LENGTH_LONG).show();
            }
        });	
	}
	
	/*设置版本计费状态*/
	public static void setPayed()
	{
		SharedPreferences preferences = MelonParams.mContext.getSharedPreferences("runtimeObj", Context.MODE_PRIVATE);
		// commit writes synchronously, so a later isPayed call sees true.
		preferences.edit().putBoolean("payed", true).commit();
	}
	
	/*声音录制*/
	private static AudioRecord ar = null;
	/**
	 * Used with mono, 16-bit PCM input.
	 */
	private static int SAMPLE_RATE_IN_HZ = 8000;
	private static byte[] av_buffer = null;
	public static boolean AV_startRecord()
	{    
		// A second start reuses the existing recorder, so only stop creates the need for a new
		// one.
		if(ar == null)
		{
			int bs = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
	    
			// start recording
			ar = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,bs); 
			// The buffer is sized in bytes to the minimum buffer size of the recorder.
			av_buffer = new byte[bs];   
		}
		
		ar.startRecording();
		
		return true;
	}
	
	public static void AV_stopRecord()
	{
		if(ar != null)
		{
			ar.stop();
			// Releasing and clearing ar makes the next AV_startRecord build a new recorder and
			// buffer.
			ar.release();
			ar = null;
			av_buffer = null;
		}
	}
	
	public static int AV_updateMeters()
	{   
	   // Must be called between start and stop, while ar and av_buffer are set. read returns the
	   // byte count, and a negative error code skips the loop and returns 0.
	   int r = ar.read(av_buffer, 0, av_buffer.length);  
	   
	   int v = 0;  
	   
	   for (int i=0; i<r; i++) 
	   {  
		   // Squares single signed bytes, not 16-bit samples. Each term is at most 128*128 =
		   // 16384, so the int sum could only overflow past 131,072 bytes read.
		   v += av_buffer[i] * av_buffer[i]; 
	   } 
	   
	   return v;
	}
	
	/*获取app名称*/
	public static String getApplicationName() {
	    PackageManager packageManager = null;
	    ApplicationInfo applicationInfo = null;
	    try {
	        // The label comes from the application context's package manager for this app's own
	        // package.
	        packageManager = MelonParams.mContext.getApplicationContext().getPackageManager();
	        applicationInfo = packageManager.getApplicationInfo(MelonParams.mContext.getPackageName(), 0);
	    } catch (PackageManager.NameNotFoundException e) {
	        applicationInfo = null;
	    }
	    String applicationName =
	            (String) packageManager.getApplicationLabel(applicationInfo);
	    return applicationName;
	}
}
