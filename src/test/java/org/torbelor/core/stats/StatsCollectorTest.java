package org.torbelor.core.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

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
}
