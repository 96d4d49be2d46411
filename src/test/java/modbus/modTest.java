/*
 * Checks that WriteObj throws an IOException both after Connect found no peer and when the peer
 * answers with an exception PDU.
 */
package modbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class modTest {
	@Test
	public void writeObjFailsUnconnectedOrOnExceptionReply() throws Exception {
		mod.device dev = new mod.device();
		dev.Connect("127.0.0.2", 502, 1);
		try {
			dev.WriteObj(1, 0xff09, "1");
			fail("wrote while unconnected");
		} catch (IOException e) {
		}

		// 0x90 is function 16 with the high bit set, so the reply is taken as an exception; the
		// listener still records the one request.
		ModbusListener peer = new ModbusListener(new byte[] { (byte) 0x90, 2 });
		dev.Connect("127.0.0.2", 502, 1);
		try {
			dev.WriteObj(1, 0xff09, "1");
			fail("exception reply not reported");
		} catch (IOException e) {
		}
		dev.Disconnect();
		peer.join(5000);
		assertEquals(1, peer.requests.size());
	}
}
