/*
 * Runs MainActivity under Robolectric against a stub sign-in server, started once per class in its
 * own JVM. Each test registers a listener that queues delivered AccessBeans, builds the activity
 * and finds its WebView. Sign-in is driven by calling the page's JavaScript interface directly,
 * then waiting on the AsyncTask serial executor before reading the queue.
 */
package com.ai.smarthomesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.*;
import java.util.concurrent.*;
import java.util.regex.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static Process server;
	private static String base;
	private final BlockingQueue<AccessBean> beans = new LinkedBlockingQueue<>();
	private MainActivity activity;
	private WebView webview;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AuthServer.java", "0").start();
		// The stub prints its base URL as its first output line, and readLine blocks until then,
		// so the server is listening before any test runs.
		base = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		System.setProperty("smarthome.url", base);
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Before
	public void open() {
		Utils.setClientId("app1");
		Utils.setListener(beans::add);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		webview = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private AccessBean clickOnAndroid(String code) throws Exception {
		Object smarthome = shadowOf(webview).getJavascriptInterface("smarthome");
		smarthome.getClass().getMethod("clickOnAndroid", String.class).invoke(smarthome, code);
		CountDownLatch done = new CountDownLatch(1);
		// Any task queued earlier on this serial executor runs before countDown, so the wait is
		// expected to cover the token request that the click started.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Null if nothing was delivered.
		return beans.poll();
	}

	@Test
	public void opensAuthorizePage() {
		assertEquals(base + "oauth/authorize?client_id=app1&redirect_uri=http%3a%2f%2f203.0.113.10%3a8080%2fappserver%2fcodeCallBack&response_type=code&scope=read",
				shadowOf(webview).getLastLoadedUrl());
		assertTrue(webview.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void signsIn() throws Exception {
		// The authorize endpoint reads its query from the URL whatever the method, so posting an
		// empty body yields the page, whose script call carries the code between quotes.
		Matcher page = Pattern.compile("\\('(.+)'").matcher(HttpUtils.sendDataByPost(shadowOf(webview).getLastLoadedUrl(), ""));
		assertTrue(page.find());
		AccessBean bean = clickOnAndroid(page.group(1));
		System.out.println("access_token=" + bean.getAccess_token());
		assertFalse(bean.getAccess_token().isEmpty());
		assertEquals("bearer", bean.getToken_type());
		assertEquals("read", bean.getScope());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusedCodeIsReported() throws Exception {
		assertNull(clickOnAndroid("unknown").getAccess_token());
		assertTrue(activity.isFinishing());
	}
}
