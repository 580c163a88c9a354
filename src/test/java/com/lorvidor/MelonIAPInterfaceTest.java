/*
 * Robolectric tests of in-app purchases: each launches the game, calls MelonIAPInterface.buy and
 * checks any confirmation dialog, the pay codes handed to the scripts through the shadow's codes
 * list, and the paid flag. Purchase.setPaying decides whether an order succeeds.
 */
package com.lorvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.lorvidor.clear2048.GameActivityTest;

import java.util.Arrays;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.ShadowMelonIAPInterface;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MelonIAPInterfaceTest
{
	@Before
	public void launch()
	{
		GameActivityTest.launch();
		// codes is static, so it is emptied before each test counts what buy reports.
		ShadowMelonIAPInterface.codes.clear();
	}
	
	@After
	public void unpaid()
	{
		// The paying flag is static too; resetting it keeps later tests' orders unpaid.
		Purchase.setPaying(false);
	}
	
	@Test
	public void directCodeOrderedAtOnceAndUnpaid()
	{
		// This code is ordered at once with no dialog, and the unpaid order reports an empty
		// string to the scripts.
		MelonIAPInterface.buy("30000886834909", 6);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		assertEquals(Arrays.asList(""), ShadowMelonIAPInterface.codes);
		assertFalse(MelonInterface.isPayed());
		assertEquals(1, MelonIAPInterface.getMusicEnabled());
	}
	
	@Test
	public void otherCodeAsksFirstWithItsPrice()
	{
		MelonIAPInterface.buy("30000886834903", 5);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的游戏金币余额不足\n是否花费￥5.00购买五个“道具2（交换位置）”道具？", shadowOf(dialog).getMessage());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling reports an empty code, as a failed order does.
		assertEquals(Arrays.asList(""), ShadowMelonIAPInterface.codes);
		
		Purchase.setPaying(true);
		MelonIAPInterface.buy("30000886834903", 5);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("购买", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("", "30000886834903"), ShadowMelonIAPInterface.codes);
		assertTrue(MelonInterface.isPayed());
	}
}
