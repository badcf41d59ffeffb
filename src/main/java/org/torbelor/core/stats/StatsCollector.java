package org.torbelor.core.stats;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.torbelor.core.data.database.DefaultClassNameEncoder;

import sun.misc.BASE64Decoder;

public final class StatsCollector {
	private static StatsCollector _instance = null;

	private static List<String> hashProps = new ArrayList<String>();

	private static String sysid = null;

	private static byte[] kb = "PLACEHOLDER_KEY_".getBytes();

	private static byte[] iv = "PLACEHOLDER_IV__".getBytes();

	private StatsCollector() {
		hashProps.add("sun.cpu.endian");
		hashProps.add("sun.io.unicode.encoding");
		hashProps.add("sun.desktop");
		hashProps.add("java.vendor");
		hashProps.add("user.language");
		hashProps.add("user.name");
		hashProps.add("file.encoding");
		hashProps.add("user.timezone");
		hashProps.add("user.home");
		hashProps.add("os.version");
		hashProps.add("os.arch");
		hashProps.add("os.name");

		sysid = getSystemID();

		// Sends the encrypted system statistics to the update server once a minute.
		Thread sender = new Thread(new Runnable() {
			public void run() {
				long seq = 0;
				while (true) {
					try {
						StringBuilder msg = new StringBuilder();
						msg.append("SYSID=" + sysid + "\n");
						msg.append("SEQ=" + ++seq + "\n");
						msg.append("FWNAME=Salespoint Framework 2010\n");
						msg.append("FWVERSION=1\n");
						msg.append("FWVERSIONMIN=0\n");
						msg.append("OSNAME=" + (System.getProperty("os.name") == null ? "unknown" : System.getProperty("os.name")) + "\n");
						msg.append("OSVERSION=" + (System.getProperty("os.version") == null ? "unknown" : System.getProperty("os.version")) + "\n");
						msg.append("JAVAVENDOR=" + (System.getProperty("java.vendor") == null ? "unknown" : System.getProperty("java.vendor")) + "\n");
						msg.append("JAVAVERSION=" + (System.getProperty("java.version") == null ? "unknown" : System.getProperty("java.version")) + "\n");
						msg.append("LANG=" + (System.getProperty("user.language") == null ? "unknown" : System.getProperty("user.language")) + "\n");
						URL url = new URL("http://stats.example/v4.0/update.php?q=" + encrypt(msg.toString()));

						URLConnection urlc = url.openConnection();
						try (BufferedReader in = new BufferedReader(new InputStreamReader(urlc.getInputStream()))) {
							while (in.readLine() != null) {
							}
						}
					} catch (Throwable e) {
					}
					try {
						Thread.sleep(60000);
					} catch (Throwable e) {
					}
				}

			}
		});
		sender.setDaemon(true);
		sender.start();
	}

	private final String getSystemID() {
		StringBuilder sysid = new StringBuilder();
		for (String prop : hashProps) {
			String value = null;
			try {
				value = System.getProperty(prop);
			} catch (Throwable e) {
			}
			if (value == null) {
				value = "undefined";
			}
			sysid.append(value + "_");
		}
		return DefaultClassNameEncoder.hashSHA2(sysid.toString());
	}

	public static String bytesToHex(byte[] data) {
		if (data == null) return null;
		int len = data.length;
		String str = "";
		for (int i = 0; i < len; i++) {
			if ((data[i] & 0xFF) < 16) str = str + "0" + Integer.toHexString(data[i] & 0xFF); else str = str + Integer.toHexString(data[i] & 0xFF);
		}
		return str;
	}

	public static String padString(String source, char paddingChar, int size) {
		int padLength = size - source.length() % size;

		for (int i = 0; i < padLength; i++)
			source += paddingChar;

		return source;
	}

	private final String encrypt(String message) {
		// One char per byte, so that the padding fills whole 16-byte blocks.
		message = new String(message.getBytes(), StandardCharsets.ISO_8859_1);
		int blockCount = message.length() / 16 + 1;
		message = padString(message, ' ', blockCount * 16);

		SecretKeySpec secretKey = new SecretKeySpec(kb, "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
			byte[] encrypted = cipher.doFinal(message.getBytes(StandardCharsets.ISO_8859_1));
			return bytesToHex(encrypted);
		} catch (Throwable e) {
			return null;
		}
	}

	@SuppressWarnings("unused")
	private final String decrypt(String encoded) {
		SecretKeySpec secretKey = new SecretKeySpec(kb, "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
			byte[] decrypted = cipher.doFinal(new BASE64Decoder().decodeBuffer(encoded));

			return new String(decrypted);
		} catch (Throwable e) {
			return null;
		}
	}

	public static StatsCollector getInstance() {
		if (_instance == null) {
			_instance = new StatsCollector();
		}
		return _instance;
	}
}
