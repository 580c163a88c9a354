/*
 * Robolectric tests of MelonInterface's calls for the scripts, each run against a freshly launched
 * game: the rating prompt and its timing rules, sharing, opening pages, toasts, device facts and
 * the microphone level. Dialogs are found through Robolectric's shadows and their buttons clicked,
 * then the main looper is idled so posted work runs.
 */
package com.lorvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioRecord;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvidor.clear2048.GameActivity;
import com.lorvidor.clear2048.GameActivityTest;
import com.lorvidor.clear2048.R;
import com.lorvidor.util.WebViewActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MelonInterfaceTest
{
	GameActivity game;
	
	@Before
	public void launch()
	{
		game = GameActivityTest.launch().get();
	}
	
	/*the rating dialog, if one is shown now*/
	AlertDialog showAppComment()
	{
		// Returns the latest dialog only when showAppComment added one, so a null return means the
		// prompt was held back.
		int shown = ShadowDialog.getShownDialogs().size();
		MelonInterface.showAppComment();
		return ShadowDialog.getShownDialogs().size() > shown ? ShadowAlertDialog.getLatestAlertDialog() : null;
	}
	
	void click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		// Idling the main looper makes sure the work the click posted has run before the test
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void rateAppOpensMarketPage()
	{
		AlertDialog dialog = showAppComment();
		assertEquals(game.getString(R.string.suggest), shadowOf(dialog).getMessage());
		assertEquals(game.getString(R.string.nowGo), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The market address carries the package name.
		assertEquals("market://details?id=com.lorvidor.clear2048", market.getDataString());
	}
	
	@Test
	public void rateAppRules()
	{
		SharedPreferences preferences = game.getSharedPreferences("commentObj", Context.MODE_PRIVATE);
		//以后再说: not again for 72 hours
		click(showAppComment(), AlertDialog.BUTTON_NEGATIVE);
		assertNull(showAppComment());
		// Backdating the stored date by 73 hours, 73 × 3,600,000 = 262,800,000 ms, puts it past
		// the 72-hour wait so the prompt can show again.
		preferences.edit().putLong("date", System.currentTimeMillis() - 73L * 60 * 60 * 1000).commit();
		
		//commented: not again for this version
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(showAppComment(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(game.getString(R.string.googlePlayInValid), ShadowToast.getTextOfLatestToast());
		assertNull(showAppComment());
		
		//a new version asks again
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).versionName = "2.0";
		assertNotNull(showAppComment());
	}
	
	@Test
	public void shareOffersTextToSendActions() throws Exception
	{
		MelonInterface.share("my score");
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent rides inside the chooser as EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("my score", send.getStringExtra(Intent.EXTRA_TEXT));
	}
	
	@Test
	public void openUrlShowsPageUntilLoaded()
	{
		MelonInterface.openUrl("https://localhost/help.html", "帮助", true);
		Intent intent = shadowOf(game).getNextStartedActivity();
		// The started intent is handed to a new WebViewActivity, which reads the title and address
		// from it.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("帮助", ((TextView) page.findViewById(R.id.titleTxt)).getText().toString());
		WebView webView = page.findViewById(R.id.datawebview);
		assertEquals("https://localhost/help.html", shadowOf(webView).getLastLoadedUrl());
		View loading = page.findViewById(R.id.main_Loading);
		assertEquals(View.VISIBLE, loading.getVisibility());
		
		// The shadow WebView loads nothing, so the test fires onPageFinished itself to end
		// loading.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://localhost/help.html");
		assertEquals(View.GONE, loading.getVisibility());
	}
	
	@Test
	public void showMessageShowsLongToast()
	{
		MelonInterface.showMessage("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
	
	@Test
	public void deviceFacts()
	{
		// The device id and MAC address are set through shadows so the getters have known answers.
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("861234567890123");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf(game.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		
		// Under Robolectric's default English locale the language code is 0.
		assertEquals(0, MelonInterface.getLocalLanguage());
		assertEquals("861234567890123", MelonInterface.getDeviceId());
		assertEquals("0a:1b:2c:3d:4e:5f", MelonInterface.getMacAddress());
		assertEquals(game.getString(R.string.app_name), MelonInterface.getApplicationName());
		
		RuntimeEnvironment.setQualifiers("zh-rCN");
		// The game is launched again so the new zh-CN qualifiers apply; the language code then
		// reads 1.
		GameActivityTest.launch();
		assertEquals(1, MelonInterface.getLocalLanguage());
	}
	
	@Test
	public void microphoneLevelSumsSquares()
	{
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource()
		{
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking)
			{
				// Every byte read is -3, whose square is 9.
				Arrays.fill(data, offset, offset + size, (byte) -3);
				return size;
			}
		});
		assertTrue(MelonInterface.AV_startRecord());
		int size = AudioRecord.getMinBufferSize(8000, 2, 2);
		// Summing 9 over each of the size bytes gives 9 * size; a 640-byte read, for example,
		// would give 5760.
		assertEquals(9 * size, MelonInterface.AV_updateMeters());
		MelonInterface.AV_stopRecord();
	}
}
