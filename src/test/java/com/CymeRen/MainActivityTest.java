/*
 * Robolectric tests drive MainActivity by calling its WebViewClient callbacks directly and
 * checking the last URL loaded into the shadowed WebView. Page data comes from a local
 * OrigamiDataServer, which the app reaches because the JVM proxy properties send plain http
 * requests to it whatever host they name. Each test gets a fresh server and activity in start, and
 * stop ends the server.
 */
package com.CymeRen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

import origamidata.OrigamiDataServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String HOME = "file:///android_asset/index.html";
	static final String DATA = "file:///android_asset/data.html";

	MainActivity activity;
	WebView webView;
	ShadowWebView shadow;
	WebViewClient client;
	HttpServer server;

	@Before
	public void start() throws Exception {
		startServer();
		// The server and proxy are set up first, so any fetch made during setup() already reaches
		// the local server.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		webView = activity.webView;
		shadow = shadowOf(webView);
		client = shadow.getWebViewClient();
	}

	void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the proxy setting.
		server = OrigamiDataServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void stop() {
		server.stop(0);
		// Clearing the host alone turns the proxy off, and the next startServer sets the port
		// again.
		System.clearProperty("http.proxyHost");
	}

	// data.html has loaded: wait for the list thread's call to the page
	void openList(String expected) {
		// The list thread posts to the main looper, so poll waits up to 100 ms for a message and
		// idle runs it. The loop ends once the last URL starts with the expected prefix or after
		// 10 s.
		client.onPageFinished(webView, DATA);
		for (long end = System.currentTimeMillis() + 10000;
				System.currentTimeMillis() < end && !shadow.getLastLoadedUrl().startsWith(expected); ) {
			((ShadowPausedLooper) shadowOf(getMainLooper())).poll(100);
			shadowOf(getMainLooper()).idle();
		}
	}

	@Test
	public void startShowsHomePageAndRequestsAds() {
		LinearLayout adLayout = activity.findViewById(R.id.AdMobLayout);
		assertEquals(HOME, shadow.getLastLoadedUrl());
		assertNotNull(((AdView) adLayout.getChildAt(0)).request);
		assertTrue(activity.mInterstitialAd.isLoaded());
	}

	@Test
	public void linksLoadInWebViewAndBannerHiddenOnlyAtHome() {
		View adLayout = activity.findViewById(R.id.AdMobLayout);
		// The external link is claimed too, yet DATA stays the last URL loaded into the WebView.
		assertTrue(client.shouldOverrideUrlLoading(webView, DATA));
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://www.origami-data.example/"));
		assertEquals(DATA, shadow.getLastLoadedUrl());
		client.onPageStarted(webView, DATA, null);
		assertEquals(View.VISIBLE, adLayout.getVisibility());
		client.onPageStarted(webView, HOME, null);
		assertEquals(View.GONE, adLayout.getVisibility());
	}

	@Test
	public void listIsFetchedAndSentToPage() {
		openList("javascript:setDt");
		// The apostrophe reaches the page as \' so the name stays inside its single quotes.
		assertEquals("javascript:setDt([{ itmNm : 'crane', nm : 'Crane', nmb : 3},"
				+ "{ itmNm : 'boat', nm : 'Boat', nmb : 2},{ itmNm : 'lantern', nm : 'Jack-o\\'-lantern', nmb : 2}])",
				shadow.getLastLoadedUrl());
	}

	@Test
	public void unreachableServerSendsNothingAndNextVisitRetries() throws Exception {
		server.stop(0);
		// No javascript: URL arrives, so this waits the full 10 s, and HOME is still the last URL.
		openList("javascript:");
		assertEquals(HOME, shadow.getLastLoadedUrl());
		assertNull(activity.detailsResults);
		startServer();
		openList("javascript:setDt");
		assertEquals(3, activity.detailsResults.length);
	}

	@Test
	public void tappedItemDetailsSentToPage() {
		openList("javascript:setDt");
		((JsInterface) shadow.getJavascriptInterface("JsInterface")).setDetailsInd(2);
		client.onPageFinished(webView, "file:///android_asset/dataInd.html");
		shadowOf(getMainLooper()).idle();
		assertEquals("javascript:getItemNum('lantern', 'Jack-o\\'-lantern', 2)", shadow.getLastLoadedUrl());
	}

	@Test
	public void backToHomeShowsInterstitialAndExitPage() {
		shadow.pushEntryToHistory(HOME);
		client.shouldOverrideUrlLoading(webView, DATA);
		shadow.pushEntryToHistory(DATA);
		activity.onBackPressed();
		assertEquals(1, shadow.getGoBackInvocations());
		client.onPageStarted(webView, HOME, null);
		client.onPageFinished(webView, HOME);
		// The interstitial stub posts onAdClosed, and idle runs it before the exit page and the
		// reloaded ad are checked.
		shadowOf(getMainLooper()).idle();
		assertEquals("javascript:$('#ExitPage').show()", shadow.getLastLoadedUrl());
		assertTrue(activity.mInterstitialAd.shown > 0);
		assertTrue(activity.mInterstitialAd.isLoaded());
		assertFalse(activity.isBackedFlag);
	}

	@Test
	public void backAtHomeWithNoHistoryCloses() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closeItemEndsProcessAndOthersDoNothing() {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Item id 2 is not the menu's only item, so nothing closes.
		activity.onOptionsItemSelected(new RoboMenuItem(2).setTitle("Help"));
		assertFalse(activity.closeApp || ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(1, menu.size());
		activity.onOptionsItemSelected(menu.getItem(0));
		assertTrue(activity.closeApp && ShadowProcess.wasKilled(Process.myPid()));
	}
}
