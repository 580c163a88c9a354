/*
 * Static ad hooks for the app. showBar and showInterstitial each post a runnable to the UI thread
 * of the shared activity; showBar's runnable reads the locale flag and drops the result.
 */
package com.lorvidor;

/*应用内插页广告*/
public class MelonAdInterface 
{
	/*Google插页广告*/
	static void initGoogle()
	{		
		
	}
	
	/*百度广告*/
	static void initBaidu()
	{
		
	}
	
	/*有米*/
	static void initYoumi()
	{
		
	}
	
	/*初始化*/
	static void init()
	{
	}
	
	/*Banner*/
	public static void showBar(){
		MelonParams.mContext.runOnUiThread(new Runnable()
        {
            public void run()
            {
            	MelonInterface.getLocalLanguage();
            }
        });		
	}
	
	public static void hideBar(){
		
	}
	
	/**
	 * Returns true without touching any ad code.
	 */
	static boolean showYoumiInterstitial(){
        return true;
	}
	
	/*插页*/ 
	public static void showInterstitial(){
		MelonParams.mContext.runOnUiThread(new Runnable()
        {
            public void run()
            {
            }
        });	
	}
	
    public static void onPause(){

    }

    public static void onResume(){

    }
    
    public static void onStop(){

    }

    public static void onDestroy(){

    }
}
