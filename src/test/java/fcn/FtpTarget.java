package fcn;

import java.io.File;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.net.Socket;
import java.nio.file.Files;

import ui.PanelMain;

/**
 * The tests' target: Debian's pyftpdlib on 127.0.0.2:21, rooted at a new folder with data/email/
 * in it, with the user and password that PanelMain names. Started once for the test run and stopped when it ends.
 */
public class FtpTarget {
	public static final String IP = "127.0.0.2";
	public static File root = null;

	public static synchronized void start() throws Exception {
		if (root != null)
			return;
		root = Files.createTempDirectory("target").toFile();
		new File(root, "data/email").mkdirs();
		Process p = new ProcessBuilder("/usr/bin/python3", "-m", "pyftpdlib", "-i", IP, "-p", "21", "-w",
				"-u", PanelMain.user, "-P", PanelMain.password, "-d", root.getPath())
				.redirectErrorStream(true).redirectOutput(Redirect.DISCARD).start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket(IP, 21)) {
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		throw new IOException("FTP server did not start");
	}
}
