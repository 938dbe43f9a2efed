/*
 * Tests ResourceLoader against a throwaway HttpServer on the loopback address. One test checks
 * that a file is fetched once and then served from a cache. The other checks that failed downloads
 * leave no cache entry and that an error reply to postForm gives null. Each handler counts its
 * requests in an AtomicInteger, which is how a network fetch is told apart from a cache hit.
 */
package net.talveto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wst.TestHost;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {
	private static final byte[] PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEklEQVR4nGP4z8DwHwyBNAMDAFXmB/nNf5FvAAAAAElFTkSuQmCC");

	/** Names the networks and starts a server on 127.0.0.1 that answers every path with handler. */
	private static HttpServer serve(HttpHandler handler) throws IOException {
		TestHost.nameNetworks();
		// Port 0 picks a free port; a backlog of 0 means the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	@Test
	public void aFileIsLoadedOnceThenComesFromTheCache() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AtomicInteger requests = new AtomicInteger();
		HttpServer server = serve(exchange -> {
			requests.incrementAndGet();
			// The exact length is declared, so the body is sent whole with a Content-Length.
			exchange.sendResponseHeaders(200, PNG.length);
			exchange.getResponseBody().write(PNG);
			exchange.close();
		});
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
		Drawable first = ResourceLoader.loadDrawable(app, url);
		assertNotNull(first);
		assertEquals(2, first.getIntrinsicWidth());
		// With the server stopped, the next load can only succeed from the cache.
		server.stop(0);

		assertNotNull(ResourceLoader.loadDrawable(app, url));
		ByteArrayOutputStream cached = new ByteArrayOutputStream();
		try (InputStream in = ResourceLoader.getCachedStream(app, url)) {
			in.transferTo(cached);
		}
		assertEquals(PNG.length, cached.size());
		// A single request across all three reads proves the cache served the last two.
		assertEquals(1, requests.get());
	}

	@Test
	public void aFailedDownloadIsNotCachedAndARefusalGivesNull() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AtomicInteger requests = new AtomicInteger();
		HttpServer server = serve(exchange -> {
			int request = requests.incrementAndGet();
			// The first request and every request for /ad get a 500 with no body.
			if (request == 1 || exchange.getRequestURI().getPath().equals("/ad")) {
				exchange.sendResponseHeaders(500, -1);
			} else if (request == 2) {
				// Cut off after half of the file.
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(PNG, 0, PNG.length / 2);
				exchange.getResponseBody().flush();
				throw new IOException("cut off");
			} else {
				exchange.sendResponseHeaders(200, PNG.length);
				exchange.getResponseBody().write(PNG);
			}
			exchange.close();
		});
		String address = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			assertNull(ResourceLoader.loadDrawable(app, address + "/logo.png"));
			assertNull(ResourceLoader.getCachedStream(app, address + "/logo.png"));
			// The handler serves the whole file only from its third request on, so a drawable here
			// shows the earlier failures were not kept in the cache.
			assertNotNull(ResourceLoader.loadDrawable(app, address + "/logo.png"));
			// The /ad path is always refused with 500, so postForm must give null.
			assertNull(ResourceLoader.getInstance().postForm(app, "{}", address + "/ad", "5f2a9c04e1b37d68"));
		} finally {
			server.stop(0);
		}
	}
}
