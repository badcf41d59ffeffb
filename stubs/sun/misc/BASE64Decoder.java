/*
 * Stand-in for sun.misc.BASE64Decoder, which the JDK dropped after Java 8.
 * It holds only the member StatsCollector calls and hands the work on to java.util.Base64.
 */
package sun.misc;

import java.util.Base64;

public class BASE64Decoder {
	public byte[] decodeBuffer(String encoded) {
		return Base64.getMimeDecoder().decode(encoded);
	}
}
