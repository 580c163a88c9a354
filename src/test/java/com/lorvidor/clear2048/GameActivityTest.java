/*
 * Robolectric tests of the game's activity: launching it, online settings served from a temporary
 * file, the analytics session across pause and resume, the download at start from a local HTTP
 * server, and WeChat answers reaching the game. The settings address lives in a system property
 * that is cleared after each test.
 */
package com.lorvidor.clear2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.MelonIAPInterface;
import com.lorvidor.MelonInterface;
import com.lorvidor.MelonParams;
import com.lorvidor.MelonWeiXinInterface;
import com.lorvidor.clear2048.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ShadowMelonWeiXinInterface;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
	/*GameActivity started as the launcher starts it, set up and resumed*/
	public static ActivityController<GameActivity> launch()
	{
		// Going through the package's launch intent also checks that the manifest names
		// GameActivity as the launcher.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lorvidor.clear2048");
		assertEquals(GameActivity.class.getName(), launcher.getComponent().getClassName());
		// setup() creates, starts and resumes the activity, so its start-up work has run on
		// return.
		return Robolectric.buildActivity(GameActivity.class, launcher).setup();
	}
	
	/*online settings served from a file that the test writes*/
	static void onlineSettings(String json) throws Exception
	{
		File file = File.createTempFile("online", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
		// UMGameAgent reads settings from this URI when updating; each call writes a new file, so
		// a second call replaces the settings.
		System.setProperty(UMGameAgent.CONFIG_PROPERTY, file.toURI().toString());
	}
	
	@After
	public void noSettings()
	{
		// With the property cleared, updating finds no address and leaves the stored settings
		// alone.
		System.clearProperty(UMGameAgent.CONFIG_PROPERTY);
	}
	
	@Test
	public void launchShowsEngineViewAndStartsServices()
	{
		GameActivity game = launch().get();
		
		View shown = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		int background = ((ColorDrawable) game.getWindow().getDecorView().getBackground()).getColor();
		System.out.printf("GameActivity shows %s on background #%08X%n", shown.getClass().getName(), background);
		assertTrue(shown instanceof Cocos2dxGLSurfaceView);
		assertEquals(game.getColor(R.drawable.bkcolor), background);
		assertSame(game, MelonParams.mContext);
		assertSame(game, WXEntryActivity.gameActivity);
		assertNotNull(MelonIAPInterface.purchase);
		assertNotNull(MelonWeiXinInterface.api);
		assertTrue(UMGameAgent.sessionStart != 0);
	}
	
	@Test
	public void pauseEndsSessionAndRefreshesSettings() throws Exception
	{
		onlineSettings("{\"notice\":\"v1\"}");
		ActivityController<GameActivity> controller = launch();
		// The launch itself fetched v1.
		assertEquals("v1", MelonInterface.getConfigData("notice"));
		
		onlineSettings("{\"notice\":\"v2\"}");
		// Advancing the shadow clock by 5 s makes elapsedRealtime grow by 5000 ms, so the pause
		// adds at least that to sessionTime.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		controller.pause();
		assertEquals(0, UMGameAgent.sessionStart);
		assertTrue(UMGameAgent.sessionTime >= 5000);
		// Pausing also fetched the settings again, picking up v2.
		assertEquals("v2", MelonInterface.getConfigData("notice"));
		
		controller.resume();
		assertTrue(UMGameAgent.sessionStart != 0);
	}
	
	@Test
	public void configDataAnswersSettingOrEmpty() throws Exception
	{
		onlineSettings("{\"rate\":3}");
		launch();
		// A JSON number is stored as its string, so 3 comes back as "3"; a key not in the settings
		// answers the empty string.
		assertEquals("3", MelonInterface.getConfigData("rate"));
		assertEquals("", MelonInterface.getConfigData("unknown"));
	}
	
	@Test
	public void activityResultReachesBaseClass()
	{
		GameActivity game = launch().get();
		Intent data = new Intent("result");
		game.onActivityResult(7, 0, data);
		// lastResult is set by Cocos2dxActivity's onActivityResult, so this shows the override
		// passes the result on.
		assertSame(data, game.lastResult);
	}
	
	@Test
	public void downloadAtStartFetchesIntoFilesFolder() throws Exception
	{
		byte[] body = "level data".getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, which is read back for the address.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/res/levels.bin", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try
		{
			onlineSettings("{\"downloadUrl\":\"http://localhost:" + server.getAddress().getPort() + "/res/levels.bin\"}");
			GameActivity game = launch().get();
			//the download task runs on the serial executor: wait for what comes after it
			FutureTask<Void> after = new FutureTask<Void>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(after);
			// get() blocks until the marker task has run, which the serial executor does only
			// after the download.
			after.get();
			assertTrue(Arrays.equals(body, Files.readAllBytes(new File(game.getFilesDir(), "levels.bin").toPath())));
		}
		finally
		{
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
	
	static Intent loginAnswer()
	{
		return new Intent().putExtra(WXAPIFactory.EXTRA_RESP_TYPE, SendAuth.TYPE)
				.putExtra(WXAPIFactory.EXTRA_STATE, "s1").putExtra(WXAPIFactory.EXTRA_RESULT_URL, "wx://ok");
	}
	
	@Test
	public void weChatAnswerReachesScriptsAsJson()
	{
		ActivityController<GameActivity> controller = launch();
		// answers is static and may hold earlier tests' entries, so it is emptied first.
		ShadowMelonWeiXinInterface.answers.clear();
		
		controller.newIntent(loginAnswer());
		controller.newIntent(new Intent().putExtra(WXAPIFactory.EXTRA_RESP_TYPE, SendMessageToWX.TYPE)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, -2).putExtra(WXAPIFactory.EXTRA_ERR_STR, "cancel"));
		controller.newIntent(new Intent().putExtra(WXAPIFactory.EXTRA_RESP_TYPE, SendMessageToWX.TYPE));
		
		// Strings are compared whole, so key order and escaping count: errCode defaults to 0,
		// errStr appears only when given, and Android's org.json writes each slash as \/.
		assertEquals(Arrays.asList(
				"{\"errCode\":0,\"type\":1,\"state\":\"s1\",\"resultUrl\":\"wx:\\/\\/ok\"}",
				"{\"errCode\":-2,\"type\":2,\"errStr\":\"cancel\"}",
				"{\"errCode\":0,\"type\":2}"), ShadowMelonWeiXinInterface.answers);
	}
	
	@Test
	public void weChatEntryWithoutGameStartsGame()
	{
		// The game is paused, stopped and destroyed before the entry activity opens, which then
		// starts it anew.
		launch().pause().stop().destroy();
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, loginAnswer()).setup().get();
		assertEquals(GameActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
		assertTrue(entry.isFinishing());
	}
	
	@Test
	public void weChatEntryHandsAnswersToRunningGame()
	{
		launch();
		ShadowMelonWeiXinInterface.answers.clear();
		ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, loginAnswer()).setup();
		assertTrue(controller.get().isFinishing());
		// The login answer has already reached the scripts when setup returns.
		assertFalse(ShadowMelonWeiXinInterface.answers.isEmpty());
		
		// A later intent to the same entry adds a second answer.
		controller.newIntent(new Intent().putExtra(WXAPIFactory.EXTRA_RESP_TYPE, SendMessageToWX.TYPE));
		assertEquals("{\"errCode\":0,\"type\":2}", ShadowMelonWeiXinInterface.answers.get(1));
		assertEquals(2, ShadowMelonWeiXinInterface.answers.size());
	}
}
