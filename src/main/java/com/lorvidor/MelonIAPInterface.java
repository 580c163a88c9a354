/*
 * Wraps the mm purchase SDK for in-app billing, with the shared activity in MelonParams.mContext
 * as context. start() builds one listener, takes the Purchase singleton, sets the app credentials
 * and initializes the SDK; buy() later reuses that listener and instance, so start must run first.
 * buy() runs on the UI thread: three codes are ordered at once, any other code first shows a
 * confirm dialog with a price line. Results go to native code through buyStatusByCode: the paycode
 * on success, and an empty string on failure, exception or cancel.
 */
package com.lorvidor;

import java.util.HashMap;

import android.app.AlertDialog;
import android.content.DialogInterface;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MelonIAPInterface 
{
	/**
	 * Passed with APPKEY to setAppInfo in start().
	 */
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	
	/**
	 * Shared by init and every order call; it stays null until start() runs.
	 */
	static OnPurchaseListener mListener;
	/**
	 * Set in start(); buy() calls order on it, so it relies on start() having run.
	 */
	public static Purchase purchase;
	
	public static void start()
	{
		mListener = new OnPurchaseListener() {

	            @Override
	            public void onAfterApply() {
	            }

	            @Override
	            public void onAfterDownload() {

	            }

	            @Override
	            public void onBeforeApply() {

	            }

	            @Override
	            public void onBeforeDownload() {

	            }

	            @Override
	            public void onBillingFinish(int resultCode, HashMap mapOrderInfo)
	            {
	            	//102|104|1001  计费成功
	            	if(resultCode == 102 || resultCode == 104 || resultCode == 1001)
	            	{
	            		// Only result codes 102, 104 and 1001 count as success. If the order map
	            		// is null on success, neither setPayed nor buyStatusByCode runs.
	            		if(mapOrderInfo != null)
	            		{
			            	// The cast assumes the SDK stores the "Paycode" value as a String.
			            	String paycode = (String)mapOrderInfo.get("Paycode");  
			            	
			            	// Writes the persistent "payed" flag before the native side is told of
			            	// the purchase.
			            	MelonInterface.setPayed();
			            	buyStatusByCode(paycode);
	            		}
	            	}
	            	else
	            	{
	            		// Every other result code reports an empty code, the same signal used for
	            		// exceptions and for a cancelled dialog.
	            		buyStatusByCode("");
	            	}
	            }

	            @Override
	            public void onInitFinish(int resultCode) 
	            {
	            }

	            @Override
	            public void onQueryFinish(int resultCode, HashMap mapOrderInfo)
	            {

	            }

	            @Override
	            public void onUnsubscribeFinish(int resultCode) 
	            {

	            }

	        };
	        
	        purchase = Purchase.getInstance();
	        try {
	             // If this throws, start returns before init, so the listener exists but the SDK
	             // is never initialized.
	             purchase.setAppInfo(APPID, APPKEY);

	        } catch (Exception e) {
	            e.printStackTrace();
	            return ;
	        }
	        
	        //在程序入口调用该方法，传入上下文对象和listener，以初始化计费。

            try {
                // Exceptions from init are only logged; start gives no result to its caller.
                purchase.init(MelonParams.mContext,
                        mListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
	}
	
	/*播放音乐  1~支持  0~不支持*/
	public static int getMusicEnabled(){		
		// Always 1; per the comment above, 1 means music is supported.
		return 1;
	}
	
	/**
	 * Implemented in native code. It gets the purchased paycode on success and "" on every failure
	 * or cancel path here.
	 */
	static native void buyStatusByCode(String code);
	
	public static void moreGame()
	{	
	}
	
	//退出游戏
	public static void exitGame(){		

	}
	
	public static void buy(final String code, int price)
	{
		// Both branches create dialogs or SDK orders with the activity, so they run on its UI
		// thread.
		MelonParams.mContext.runOnUiThread(new Runnable()
        {
            public void run()
            {
            	// These three codes skip the confirmation dialog and go straight to order.
            	if(code.equalsIgnoreCase("30000886834909") || code.equalsIgnoreCase("30000886834910") || code.equalsIgnoreCase("30000886834905"))
            	{
            		try {
                        purchase.order(MelonParams.mContext,
                        		code,
                                mListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        buyStatusByCode("");
                    }
            	}
            	else
            	{
            	   	// For any other code, the message starts with the low-balance line and gets a
            	   	// matching price line for the known codes. An unknown code gets only the first
            	   	// line but can still be ordered on confirm.
            	   	String txt = "您的游戏金币余额不足\n";
                	if(code.equalsIgnoreCase("30000886834901"))
                	{
                		txt+="是否花费￥1.00购买一个“第一次重新排列”道具？";
                	}
                	else if(code.equalsIgnoreCase("30000886834902"))
                	{
                		txt+="是否花费￥3.00购买三个“道具1（消除最小数）”道具？";
                	}
                	else if(code.equalsIgnoreCase("30000886834903"))
                	{
                		txt+="是否花费￥5.00购买五个“道具2（交换位置）”道具？";
                	}
                	else if(code.equalsIgnoreCase("30000886834904"))
                	{
                		txt+="是否花费￥8.00购买八个“道具3（返回上一步）”道具？";
                	}
                	else if(code.equalsIgnoreCase("30000886834906"))
                	{
                		txt+="是否花费￥10.00购买一个“第二次重新排列”道具？";
                	}
                	else if(code.equalsIgnoreCase("30000886834907"))
                	{
                		txt+="是否花费￥15.00购买一个“第三次重新排列”道具？";
                	}
                	else if(code.equalsIgnoreCase("30000886834908"))
                	{
                		txt+="是否花费￥20.00购买一个“第四次重新排列”道具？";
                	}     	
                	
                	AlertDialog.Builder builder = new AlertDialog.Builder(MelonParams.mContext);
                   
            		builder.setMessage(txt)
        	         		.setPositiveButton("购买", new DialogInterface.OnClickListener() 
        	    	    	{
        	    	    		public void onClick(DialogInterface dialog, int id) 
        	    	    		{
        	                		try {
        	                        	// Confirm orders the code; a thrown exception is logged
        	                        	// and reported as "".
        	                        	purchase.order(MelonParams.mContext,
        	                        		code,
        	                                mListener);
        	                        } catch (Exception e) {
        	                            e.printStackTrace();
        	                            buyStatusByCode("");
        	                        }
        	    	    	}     				
        	    	      })
        	    	     .setNegativeButton("取消", new DialogInterface.OnClickListener() 
        	    	     {
        	    	    	public void onClick(DialogInterface dialog, int id)
        	    	    	{
        	    	    		// Cancel closes the dialog and reports "", the same value used for
        	    	    		// a failed purchase.
        	    	    		dialog.cancel();
        	    	    		buyStatusByCode("");
        	    	    	}
        	    	     });
        	    	 
        	    	AlertDialog alert = builder.create();
        	    	alert.show();
        	    }	
            }
        });
	}
}
