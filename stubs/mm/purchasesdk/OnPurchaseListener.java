package mm.purchasesdk;

import java.util.HashMap;

/*
 * Stand-in for China Mobile's billing SDK listener (outside SDK, not served by any registry).
 */
public interface OnPurchaseListener
{
	void onAfterApply();
	
	void onAfterDownload();
	
	void onBeforeApply();
	
	void onBeforeDownload();
	
	void onBillingFinish(int resultCode, HashMap mapOrderInfo);
	
	void onInitFinish(int resultCode);
	
	void onQueryFinish(int resultCode, HashMap mapOrderInfo);
	
	void onUnsubscribeFinish(int resultCode);
}
