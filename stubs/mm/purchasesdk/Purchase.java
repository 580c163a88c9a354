package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/*
 * Stand-in for China Mobile's billing SDK (outside SDK; a billing service, not rebuilt).
 * Every order answers unpaid, unless a test's own call of setPaying(true) has set it to pay.
 */
public class Purchase
{
	public static final int INIT_OK = 100;
	public static final int BILLING_OK = 102;
	public static final int BILLING_FAILED = 401;
	
	private static final Purchase instance = new Purchase();
	private static boolean paying = false;
	
	public static Purchase getInstance()
	{
		return instance;
	}
	
	/*for tests only*/
	public static void setPaying(boolean pay)
	{
		paying = pay;
	}
	
	public void setAppInfo(String appId, String appKey)
	{
	}
	
	public void init(Context context, OnPurchaseListener listener)
	{
		listener.onInitFinish(INIT_OK);
	}
	
	public void order(Context context, String paycode, OnPurchaseListener listener)
	{
		HashMap<String, String> orderInfo = new HashMap<String, String>();
		orderInfo.put("Paycode", paycode);
		listener.onBillingFinish(paying ? BILLING_OK : BILLING_FAILED, orderInfo);
	}
}
