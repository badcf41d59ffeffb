/*
 * Stand-in for the update server that StatsCollector reports to; the real one can't be had here.
 * Run as java stubs/StatsServer.java <port>; it decrypts each report with StatsCollector's key and IV and prints it.
 */
import java.net.InetSocketAddress;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.sun.net.httpserver.HttpServer;

public class StatsServer {
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/v4.0/update.php", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			int status = 200;
			try {
				Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("PLACEHOLDER_KEY_".getBytes(), "AES"), new IvParameterSpec("PLACEHOLDER_IV__".getBytes()));
				byte[] report = cipher.doFinal(HexFormat.of().parseHex(query.substring(query.indexOf("q=") + 2)));
				System.out.println("Report from " + exchange.getRemoteAddress() + ":");
				System.out.println(new String(report).trim());
				System.out.println();
			} catch (Exception e) {
				System.out.println("Bad request " + query + ": " + e);
				status = 400;
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		System.out.println("Stats server listening on localhost:" + port);
	}
}
