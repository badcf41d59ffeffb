package org.torbelor.core.data.database;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.torbelor.core.stats.StatsCollector;

public final class DefaultClassNameEncoder {
	public static String hashSHA2(String value) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			return StatsCollector.bytesToHex(digest.digest(value.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
