/*
 * Checks ConnectionHandler's static HTTP helpers against a real JDK HttpServer on a free loopback
 * port, started before each test and stopped after it. The server records every request in seen.
 * It answers /image.png with cancel.png and any other path with the request body wrapped in line
 * breaks. Each test can therefore check both what the helper returns and what it sent, including
 * the User-Agent header.
 */
package app.easy.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionHandlerTest {
	private HttpServer server;
	private String base;
	/** What the server saw of each request: method, path, user agent and body. */
	private final List<String> seen = new ArrayList<String>();

	@Before
	public void serve() throws Exception {
		// The path is relative to the working directory, so the tests must run from the folder
		// that holds src/main.
		final byte[] png = Files.readAllBytes(new File("src/main/res/drawable/cancel.png").toPath());
		// Port 0 lets the system pick a free port; base reads the real one back once the server
		// has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A GET carries no body, so its record ends in a trailing space, as the expected
			// strings show.
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ exchange.getRequestHeaders().getFirst("User-Agent") + " " + body);
			// The line breaks show that the helper drops them: "got\n\n" comes back as "got", and
			// a POST body app=backup comes back as "gotapp=backup".
			byte[] reply = exchange.getRequestURI().getPath().equals("/image.png") ? png
					: ("got\n" + body + "\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void getReturnsBodyWithoutLineBreaksAndSendsUserAgent() {
		assertEquals("got", ConnectionHandler.getAppDataFrmUrl(base + "/apps?id=1"));
		assertEquals("GET /apps?id=1 " + Splash_Call_Activity.AD_USERAGENT + " ", seen.get(0));
	}

	@Test
	public void postSendsEachEntryAsFormField() {
		LinkedHashMap<String, String> form = new LinkedHashMap<String, String>();
		form.put("app", "backup");
		form.put("note", "a b&c");
		// LinkedHashMap keeps app before note, so the field order is fixed; form encoding turns
		// the space into + and the & inside the value into %26.
		assertEquals("gotapp=backup&note=a+b%26c", ConnectionHandler.sendAppPostData(base + "/post", form));
		assertEquals("POST /post " + Splash_Call_Activity.AD_USERAGENT + " app=backup&note=a+b%26c", seen.get(0));
	}

	@Test
	public void fireAndForgetGetIsSent() {
		// This helper returns null even when the request succeeds, so only the server record shows
		// that it was sent.
		assertNull(ConnectionHandler.get_DataFrmUrl2(base + "/ping"));
		assertEquals("GET /ping " + Splash_Call_Activity.AD_USERAGENT + " ", seen.get(0));
	}

	@Test
	public void imageIsDecoded() {
		Bitmap image = ConnectionHandler.get_AdsImagesFromUrl(base + "/image.png");
		assertEquals(48, image.getWidth());
		assertEquals("GET /image.png " + Splash_Call_Activity.AD_USERAGENT + " ", seen.get(0));
	}

	@Test
	public void refusedConnectionGivesNull() {
		// With the server stopped the port refuses connections, and each of the three helpers
		// returns null instead of throwing.
		server.stop(0);
		assertNull(ConnectionHandler.getAppDataFrmUrl(base + "/apps"));
		assertNull(ConnectionHandler.sendAppPostData(base + "/post", new LinkedHashMap<String, String>()));
		assertNull(ConnectionHandler.get_AdsImagesFromUrl(base + "/image.png"));
	}
}
