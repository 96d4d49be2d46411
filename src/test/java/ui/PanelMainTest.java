/*
 * Drives PanelMain headlessly against the local FTP target and, for sending, a Modbus listener.
 * Each test starts with no config file on the target, builds the panel, and works its tabs, fields
 * and buttons by calling their listeners. It then checks the tab titles and the encrypted config
 * read back over FTP. The helpers config, store and load build and move documents with MailTag.
 * tabs, titles, find and button walk the Swing tree, and click and key fire events at the
 * listeners.
 */
package ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fcn.FtpTarget;
import fcn.JTagField;
import fcn.MailTag;
import fcn.MailTag.Cfg.Security;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;

import modbus.ModbusListener;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Before;
import org.junit.Test;

public class PanelMainTest {
	private File cfgFile;

	/**
	 * The server starts only once per run, so the config file is deleted before each test to keep
	 * earlier writes from showing up.
	 */
	@Before
	public void emptyTarget() throws Exception {
		FtpTarget.start();
		cfgFile = new File(FtpTarget.root, PanelMain.configFilename);
		cfgFile.delete();
	}

	@Test
	public void startShowsOneTabPerMessage() throws Exception {
		// Each id becomes one message, giving one tab per message after the Config tab.
		store(config("3", "7"));
		assertEquals(List.of("Config", "ID:3", "ID:7"), titles(new PanelMain(FtpTarget.IP)));
	}

	@Test
	public void startFallsBackToDefaultConfig() throws Exception {
		// With no file, the panel shows the default config's single N/C message and writes nothing
		// back; an address with no server gives the same tabs.
		assertEquals(List.of("Config", "ID:N/C"), titles(new PanelMain(FtpTarget.IP)));
		assertFalse(cfgFile.exists());
		assertEquals(List.of("Config", "ID:N/C"), titles(new PanelMain("127.0.0.3")));
	}

	@Test
	public void startAddsMissingLocalAndWritesItBack() throws Exception {
		Document doc = config("1");
		// Without local, the panel must add it as "0", as the root's second child, and store the
		// document again.
		doc.getRootElement().removeChild("local");
		store(doc);
		new PanelMain(FtpTarget.IP);
		Element root = load().getRootElement();
		assertEquals("0", root.getChildText("local"));
		assertEquals(root.getChild("local"), root.getChildren().get(1));
	}

	@Test
	public void configTabStoresFieldsAndUpdateWritesOnlyChanges() throws Exception {
		PanelMain main = new PanelMain(FtpTarget.IP);
		Container cfg = (Container) tabs(main).getComponentAt(0);
		AbstractButton update = button(cfg, "Update");
		// Update with nothing changed must not write, so the file stays absent.
		click(update);
		assertFalse(cfgFile.exists());

		List<JTagField> fields = find(cfg, JTagField.class);
		fields.get(0).setText("mail.test");
		// Enter commits the new server name; Escape on the fourth field drops the typed text and
		// restores the stored "clientname".
		key(fields.get(0), KeyEvent.VK_ENTER);
		fields.get(3).setText("typed");
		key(fields.get(3), KeyEvent.VK_ESCAPE);
		assertEquals("clientname", fields.get(3).getText());
		JCheckBox local = find(cfg, JCheckBox.class).get(0);
		JComboBox<?> security = find(cfg, JComboBox.class).get(0);
		JPasswordField password = find(cfg, JPasswordField.class).get(0);
		password.setText("secret");
		// Ticking local forces port 25 and disables security and password; the password typed
		// before still reaches the stored file.
		click(local);
		assertEquals("25", fields.get(2).getText());
		assertFalse(security.isEnabled() || password.isEnabled());
		click(update);
		Element root = load().getRootElement();
		// A first byte other than '<' shows the file is not stored as plain XML.
		assertNotEquals('<', Files.readAllBytes(cfgFile.toPath())[0]);
		assertEquals(List.of("mail.test", "1", "25", "NONE", "clientname", "secret"), List.of(root.getChildText("server"),
				root.getChildText("local"), root.getChildText("port"), root.getChildText("security"),
				root.getChildText("user"), root.getChildText("password")));

		// Unticking local and choosing STARTTLS change PanelMain.doc at once, setting port 587
		// with no Update in between.
		click(local);
		security.setSelectedItem(Security.STARTTLS);
		root = PanelMain.doc.getRootElement();
		assertEquals(List.of("0", "587", "STARTTLS"),
				List.of(root.getChildText("local"), root.getChildText("port"), root.getChildText("security")));
		assertTrue(security.isEnabled() && password.isEnabled());
	}

	@Test
	public void updateWritesAgainAfterAFailedWrite() throws Exception {
		PanelMain main = new PanelMain(FtpTarget.IP);
		Container cfg = (Container) tabs(main).getComponentAt(0);
		find(cfg, JPasswordField.class).get(0).setText("secret");
		// Moving the config's folder away makes the first Update's store fail. The second Update
		// must still write, so a failed write must not count as saved.
		File folder = cfgFile.getParentFile(), away = new File(FtpTarget.root, "away");
		assertTrue(folder.renameTo(away));
		click(button(cfg, "Update"));
		assertTrue(away.renameTo(folder));
		assertFalse(cfgFile.exists());
		click(button(cfg, "Update"));
		assertEquals("secret", load().getRootElement().getChildText("password"));
	}

	@Test
	public void messageUpdateRefusesDuplicateIds() throws Exception {
		store(config("1", "2"));
		PanelMain main = new PanelMain(FtpTarget.IP);
		// Index 2 is the second message, after Config and ID:1.
		PanelEmail second = (PanelEmail) tabs(main).getComponentAt(2);
		byte[] before = Files.readAllBytes(cfgFile.toPath());
		second.ebxID.setText("1");
		// A duplicate id opens an error dialog, which throws HeadlessException here; the stored
		// bytes must stay exactly as before.
		try {
			click(second.btnUpdate);
			fail("duplicate ID not refused");
		} catch (HeadlessException e) {
			// the error dialog needs a display
		}
		assertArrayEquals(before, Files.readAllBytes(cfgFile.toPath()));

		second.ebxID.setText("5");
		// Enter commits the new id before Update, so the tab is retitled ID:5.
		key(second.ebxID, KeyEvent.VK_ENTER);
		second.txtBody.setText("new body");
		click(second.btnUpdate);
		assertEquals(List.of("Config", "ID:1", "ID:5"), titles(main));
		Element message = (Element) load().getRootElement().getChildren("message").get(1);
		assertEquals(List.of("5", "new body"), List.of(message.getChildText("id"), message.getChildText("body")));
	}

	@Test
	public void newCopyAndDeleteEditTheMessageList() throws Exception {
		Document doc = config("1");
		doc.getRootElement().getChild("message").getChild("to").setText("ops@test");
		store(doc);
		PanelMain main = new PanelMain(FtpTarget.IP);
		JTabbedPane tabs = tabs(main);
		AbstractButton delete = button(main, "Delete");
		// Delete changes nothing with Config selected, nor when the only message is selected, so
		// one message always remains.
		click(delete);
		tabs.setSelectedIndex(1);
		click(delete);
		assertEquals(List.of("Config", "ID:1"), titles(main));

		// Copy adds a tab at index 1 that keeps the To address. The titles after New show that it
		// carries id N/C.
		click(button(main, "Copy"));
		assertEquals("ops@test", ((PanelEmail) tabs.getComponentAt(1)).ebxTo.getText());
		tabs.setSelectedIndex(0);
		// New with Config selected also inserts at index 1, filled with the default To address.
		click(button(main, "New"));
		assertEquals(List.of("Config", "ID:N/C", "ID:N/C", "ID:1"), titles(main));
		assertEquals("admin@server.com", ((PanelEmail) tabs.getComponentAt(1)).ebxTo.getText());
		tabs.setSelectedIndex(0);
		// Delete is again ignored on Config, then removes the copy at index 2, leaving the new
		// message first and ID:1 second.
		click(delete);
		tabs.setSelectedIndex(2);
		click(delete);
		assertEquals(List.of("Config", "ID:N/C", "ID:1"), titles(main));

		// Update on a message tab stores the whole message list in tab order.
		click(button(tabs.getComponentAt(0), "Update"));
		List<?> messages = load().getRootElement().getChildren("message");
		assertEquals("admin@server.com", ((Element) messages.get(0)).getChildText("to"));
		assertEquals("1", ((Element) messages.get(1)).getChildText("id"));
	}

	@Test
	public void sendTestMessageWritesValueThenId() throws Exception {
		store(config("4"));
		PanelMain main = new PanelMain(FtpTarget.IP);
		// With no exception given, each write gets a normal reply; join returns once the panel
		// disconnects, or after five seconds.
		ModbusListener device = new ModbusListener(null);
		click(button(tabs(main).getComponentAt(1), "Send Test Message"));
		device.join(5000);
		assertEquals(2, device.requests.size());
		byte[] value = device.requests.get(0), id = device.requests.get(1);
		// Each PDU holds function 16, the address (0xFF09, then 0xFF0A), the register count and
		// the byte count. Nine characters take (9+1)/2 = 5 registers, or 10 bytes with one zero
		// pad; the id "4" takes 1 register, or 2 bytes.
		assertArrayEquals(new byte[] { 16, (byte) 0xff, 0x09, 0, 5, 10 }, Arrays.copyOf(value, 6));
		assertEquals("1234.5678", ModbusListener.text(value));
		assertArrayEquals(new byte[] { 16, (byte) 0xff, 0x0a, 0, 1, 2 }, Arrays.copyOf(id, 6));
		assertEquals("4", ModbusListener.text(id));
	}

	/**
	 * The first id goes into the default config's own message; each further id appends a default
	 * message to the root.
	 */
	private static Document config(String... ids) {
		Document doc = MailTag.newDefaultConfig();
		Element root = doc.getRootElement();
		root.getChild("message").getChild("id").setText(ids[0]);
		for (int i = 1; i < ids.length; i++) {
			Element message = MailTag.newDefaultMessage();
			message.getChild("id").setText(ids[i]);
			root.addContent(message);
		}
		return doc;
	}

	private static void store(Document doc) {
		// Writes encrypted, with the panel's credentials and file name, so a new PanelMain reads
		// it at start.
		MailTag.writeTargetXmlDocumentEncrypted(FtpTarget.IP, PanelMain.user, PanelMain.password,
				PanelMain.configFilename, doc);
	}

	private static Document load() {
		return MailTag.readTargetXmlDocumentEncrypted(FtpTarget.IP, PanelMain.user, PanelMain.password,
				PanelMain.configFilename);
	}

	private static JTabbedPane tabs(PanelMain main) {
		// The tabbed pane is taken to be the panel's first child.
		return (JTabbedPane) main.getComponent(0);
	}

	private static List<String> titles(PanelMain main) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabs(main).getTabCount(); i++)
			titles.add(tabs(main).getTitleAt(i));
		return titles;
	}

	/**
	 * Depth-first search that does not look inside a match, so components nested in a matching
	 * container are not returned.
	 */
	private static <T> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		else if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(find(child, type));
		return found;
	}

	private static AbstractButton button(Component c, String text) {
		for (AbstractButton b : find(c, AbstractButton.class))
			if (b.getText().equals(text))
				return b;
		// Fails the test, naming the missing label.
		throw new AssertionError("no button " + text);
	}

	/** A click as the user makes it: the button's action, then its mouse listeners */
	private static void click(AbstractButton b) {
		// doClick(0) runs the action listeners with no press delay. Handlers that listen for mouse
		// events are then called with one MOUSE_CLICKED event.
		b.doClick(0);
		MouseEvent e = new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
		for (MouseListener l : b.getMouseListeners())
			l.mouseClicked(e);
	}

	private static void key(JTagField field, int code) {
		// Only keyPressed is sent, with no key character, so handlers see just the key code, such
		// as Enter or Escape.
		KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : field.getKeyListeners())
			l.keyPressed(e);
	}
}
