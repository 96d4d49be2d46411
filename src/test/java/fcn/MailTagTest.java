/*
 * Exercises MailTag's FTP helpers against the local FtpTarget. A plain document written and read
 * back keeps both its edit and its default message id. A write that cannot reach a server, or
 * cannot store the file, returns -1.
 */
package fcn;

import static org.junit.Assert.assertEquals;

import org.jdom.Document;
import org.junit.Test;

import ui.PanelMain;

public class MailTagTest {
	@Test
	public void plainDocumentRoundTripsOverFtp() throws Exception {
		FtpTarget.start();
		Document doc = MailTag.newDefaultConfig();
		doc.getRootElement().getChild("server").setText("smtp.round.trip");
		assertEquals(0, MailTag.writeTargetXmlDocument(FtpTarget.IP, PanelMain.user, PanelMain.password, "/plain.xml", doc));
		Document back = MailTag.readTargetXmlDocument(FtpTarget.IP, PanelMain.user, PanelMain.password, "/plain.xml");
		assertEquals("smtp.round.trip", back.getRootElement().getChildText("server"));
		assertEquals("N/C", back.getRootElement().getChild("message").getChildText("id"));
	}

	@Test
	public void writesReportNoServerAndRefusedStore() throws Exception {
		FtpTarget.start();
		Document doc = MailTag.newDefaultConfig();
		for (String[] target : new String[][] { { "127.0.0.3", "/plain.xml" }, { FtpTarget.IP, "/missing/plain.xml" } }) {
			assertEquals(-1, MailTag.writeTargetXmlDocument(target[0], PanelMain.user, PanelMain.password, target[1], doc));
			assertEquals(-1, MailTag.writeTargetXmlDocumentEncrypted(target[0], PanelMain.user, PanelMain.password, target[1], doc));
		}
	}
}
