/*
 * Runs the launcher under Robolectric against a StubAdServer and points AdManager at it through
 * the system property named by SERVER_SETTING. After each test the property gets its earlier value
 * back. One test follows an ad from its first text through rotation, a click report and its
 * replacement. The other stops the server first and checks that the slot stays empty.
 */
package net.talveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import adserver.StubAdServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import wst.TestHost;
import wst.dream.MainActivity;
import wst.dream.R;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	private StubAdServer server;
	private String setting;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back with getPort.
		server = new StubAdServer(0, StubAdServer.ADS_FILE);
		setting = System.getProperty(AdManager.SERVER_SETTING);
		System.setProperty(AdManager.SERVER_SETTING, "http://127.0.0.1:" + server.getPort());
		TestHost.nameNetworks();
	}

	@After
	public void stopServer() {
		server.stop();
		System.setProperty(AdManager.SERVER_SETTING, setting);
	}

	private static AdView launcherAd() {
		return Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.adlayout);
	}

	@Test
	public void showsTheServersAdTextsInTurnAndReportsAClick() throws Exception {
		AdView ad = launcherAd();
		// Waits until a banner exists and has been added to the slot.
		TestHost.runUntil(() -> ad.banner != null && ad.banner.getParent() == ad);
		AdBanner banner = ad.banner;
		assertEquals("炫彩LED：让文字在指尖流光溢彩", banner.textView.getText().toString());
		// One rotation interval moves the banner from the first text to the second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("霓虹字、荧光画板，一指即成", banner.textView.getText().toString());

		banner.performClick();
		TestHost.runUntil(() -> !server.getClicks().isEmpty());
		assertEquals("ad-1 1", server.getClicks().get(0));
		// The ACTION_VIEW intent that the click started, carrying the ad's link.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("https://www.example.com/ads/1", opened.getDataString());

		// A minute on, the next ad replaces it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		TestHost.runUntil(() -> ad.entries.getId().equals("ad-2") && ad.banner.getParent() == ad);
		assertEquals("手绘图案，保存后滚动播放", ad.banner.textView.getText().toString());
	}

	@Test
	public void withNoServerTheViewStaysEmpty() throws Exception {
		server.stop();
		ShadowLog.clear();
		AdView ad = launcherAd();
		TestHost.runUntil(() -> !ShadowLog.getLogsForTag("manager").isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The first log under the "manager" tag must be the request's error.
		assertTrue(ShadowLog.getLogsForTag("manager").get(0).msg.startsWith("errorMessage"));
		// displayNextAd ignores a null ad, so no entries are set and no banner is added.
		assertNull(ad.entries);
		assertEquals(0, ad.getChildCount());
	}
}
