package org.torbelor.core.data.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DefaultClassNameEncoderTest {
	@Test
	public void hashSHA2GivesTheSha256DigestInLowercaseHex() {
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", DefaultClassNameEncoder.hashSHA2("abc"));
	}
}
