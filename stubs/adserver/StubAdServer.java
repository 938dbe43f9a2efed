/*
 * Stand-in for the ad server that net.talveto talks to (webviewAdReq, webviewAdClick), which
 * cannot be had here. It listens on 127.0.0.1, decrypts each request with the key of its appkey
 * header, answers an ad request with the next ad of its ads file, encrypted the same way, and
 * records and prints each click report. Start it with
 *   java -cp target/classes adserver.StubAdServer [port] [ads file]
 * and point the SDK at it with the system property talveto.server=http://127.0.0.1:<port>.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.talveto.utils.PayloadCipher;
import net.talveto.utils.PayloadEncoder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubAdServer {
	public static final String ADS_FILE = "stubs/adserver/ads.txt";
	private final HttpServer server;
	/** One ad a line, each the JSON object that AdEntity reads. */
	private final List<String> ads = new ArrayList<String>();
	/** Each click report as "adid type". */
	private final List<String> clicks = new ArrayList<String>();
	private int next = 0;

	public StubAdServer(int port, String adsFile) throws IOException {
		for( String line : Files.readAllLines(Paths.get(adsFile), StandardCharsets.UTF_8) ){
			if( !line.trim().isEmpty() ){
				ads.add(line.trim());
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/webviewAdReq", this::adRequest);
		server.createContext("/webviewAdClick", this::click);
		server.start();
	}

	public int getPort(){
		return server.getAddress().getPort();
	}

	public synchronized List<String> getClicks(){
		return new ArrayList<String>(clicks);
	}

	public void stop(){
		server.stop(0);
	}

	private void adRequest(HttpExchange exchange) throws IOException {
		String key = readRequest(exchange);
		if( key == null ){
			return;
		}
		String ad;
		synchronized( this ){
			ad = ads.get(next++ % ads.size());
		}
		reply(exchange, 200, PayloadEncoder.encode(PayloadCipher.encrypt(ad, key), false));
	}

	private void click(HttpExchange exchange) throws IOException {
		String key = readRequest(exchange);
		if( key == null ){
			return;
		}
		String body = (String) exchange.getAttribute("body");
		String report = field(body, "adid") + " " + field(body, "type");
		synchronized( this ){
			clicks.add(report);
		}
		System.out.println("click: " + report);
		reply(exchange, 200, PayloadEncoder.encode(PayloadCipher.encrypt("{}", key), false));
	}

	/**
	 * Decrypts the body into the attribute "body" and gives the key, or answers 400 and gives null.
	 */
	private String readRequest(HttpExchange exchange) throws IOException {
		String appkey = exchange.getRequestHeaders().getFirst("appkey");
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		try {
			String key = PayloadCipher.toKey(appkey);
			exchange.setAttribute("body", new String(PayloadCipher.decrypt(body, key), StandardCharsets.UTF_8));
			return key;
		} catch (RuntimeException e) {
			reply(exchange, 400, "bad request");
			return null;
		}
	}

	/** A string or number member of a flat JSON object. */
	private static String field(String json, String name){
		Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		StubAdServer server = new StubAdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
				args.length > 1 ? args[1] : ADS_FILE);
		System.out.println("ad server stand-in on http://127.0.0.1:" + server.getPort());
	}
}
