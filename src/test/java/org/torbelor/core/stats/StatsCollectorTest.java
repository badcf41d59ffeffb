package org.torbelor.core.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class StatsCollectorTest {
	@Test
	public void bytesToHexWritesTwoLowercaseDigitsPerByte() {
		assertEquals("0fab00ff", StatsCollector.bytesToHex(new byte[] { 0x0f, (byte) 0xab, 0x00, (byte) 0xff }));
		assertNull(StatsCollector.bytesToHex(null));
	}

	@Test
	public void padStringPadsUpToTheNextMultipleOfSize() {
		assertEquals("abc*****", StatsCollector.padString("abc", '*', 8));
		assertEquals("abcdefgh********", StatsCollector.padString("abcdefgh", '*', 8));
	}

	@Test
	public void getInstanceSendsTheEncryptedReportToTheUpdateServer() throws Exception {
		BlockingQueue<String> queries = new LinkedBlockingQueue<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/v4.0/update.php", exchange -> {
			queries.add(exchange.getRequestURI().getRawQuery());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			System.setProperty("http.proxyHost", "localhost");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
			assertSame(StatsCollector.getInstance(), StatsCollector.getInstance());

			String query = queries.poll(10, TimeUnit.SECONDS);
			assertNotNull("no report arrived", query);
			assertTrue(query, query.startsWith("q="));
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("PLACEHOLDER_KEY_".getBytes(), "AES"), new IvParameterSpec("PLACEHOLDER_IV__".getBytes()));
			String[] lines = new String(cipher.doFinal(HexFormat.of().parseHex(query.substring(2)))).split("\n");
			assertTrue(lines[0], lines[0].matches("SYSID=[0-9a-f]{64}"));
			assertEquals("SEQ=1", lines[1]);
			assertEquals("JAVAVERSION=" + System.getProperty("java.version"), lines[8]);
			for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
				for (StackTraceElement frame : thread.getValue())
					if (frame.getClassName().startsWith(StatsCollector.class.getName() + "$"))
						assertTrue("the sender keeps the JVM alive", thread.getKey().isDaemon());
		} finally {
			server.stop(0);
		}
	}
}
