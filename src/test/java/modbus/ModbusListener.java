package modbus;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tests' Modbus TCP peer on 127.0.0.2:502: takes one connection, keeps the PDU of each request
 * and answers it with the given exception PDU, or with the normal function 16 reply when none is
 * given, until the client disconnects.
 */
public class ModbusListener extends Thread {
	public final List<byte[]> requests = new ArrayList<>();
	private final ServerSocket server = new ServerSocket();
	private final byte[] exception;

	public ModbusListener(byte[] exception) throws IOException {
		this.exception = exception;
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.2", 502));
		start();
	}

	@Override
	public void run() {
		try (ServerSocket s = server; Socket c = s.accept()) {
			DataInputStream in = new DataInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			byte[] header = new byte[7];
			while (true) {
				in.readFully(header);
				byte[] pdu = new byte[((header[4] & 0xff) << 8 | (header[5] & 0xff)) - 1];
				in.readFully(pdu);
				requests.add(pdu);
				byte[] reply = exception != null ? exception : Arrays.copyOf(pdu, 5);
				header[4] = 0;
				header[5] = (byte) (reply.length + 1);
				out.write(header);
				out.write(reply);
			}
		} catch (IOException e) {
			// the client is gone
		}
	}

	/** The text a function 16 request holds, its zero padding dropped */
	public static String text(byte[] pdu) {
		return new String(pdu, 6, pdu[5]).replace("\0", "");
	}
}
