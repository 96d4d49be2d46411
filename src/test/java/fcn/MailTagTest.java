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
}
