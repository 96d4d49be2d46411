/*
 * Edits the mail server settings held as child elements of one configuration element. The server,
 * from, port and user boxes are JTagField widgets built on their elements, while the local flag,
 * security choice and password are copied into their elements by the listeners and methods here.
 * The constructor must set rootElement before initComponents, since every widget reads its element
 * when it is built; setupLocal(false) then only decides which widgets are enabled. Toggling Local
 * calls setupLocal(true), which also resets the port and security. Update saves the whole document
 * through PanelMain.writeConfigDoc, which first pulls the password in via updatePassword.
 */
package ui;

import fcn.JTagField;
import fcn.MailTag.Cfg;
import fcn.MailTag.Cfg.Security;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

import org.jdom.Element;

public class PanelConfig extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTagField ebxServer;
	private JCheckBox ckbLocal;
	private JTagField ebxPort;
	private JTagField ebxUser;
	private JPasswordField ebxPassword;
	private JTagField ebxFrom;
	private JComboBox<Security> cbxSecurity;
	/**
	 * Config element whose children hold the settings; every widget reads from it and the
	 * listeners write back into it.
	 */
	private Element rootElement = null;
	private JLabel lblUseTlsSecurity;

	/**
	 * Create the panel.
	 */
	public PanelConfig(Element e) {
		rootElement = e;
		initComponents();
		setupLocal(false);
	}

	/**
	 * With fromClick false this only enables or disables widgets; with true it also stores the
	 * Local state and a matching port and security, both on screen and in the elements. For
	 * example, ticking Local sets local to 1, port to 25 and security to NONE, then disables the
	 * security list and the password; unticking sets 0, 587 and SSL_TLS.
	 */
	private void setupLocal(boolean fromClick) {
		boolean lcl = ckbLocal.isSelected();
		cbxSecurity.setEnabled(true);
		if (fromClick) {
			Element local = rootElement.getChild(Cfg.local.name());
			local.setText(lcl ? "1" : "0");
			//local unselected; default security is SSL_TLS
			String portStr;
			int securityIdx;
			if (lcl) {
				portStr = "25";
				securityIdx= Security.NONE.ordinal();
			} else {
				portStr = "587";
				securityIdx=Security.SSL_TLS.ordinal();
			}
			ebxPort.setText(portStr);
			Element port = rootElement.getChild(Cfg.port.name());
			port.setText(portStr);
			cbxSecurity.setSelectedIndex(securityIdx);
			Element security = rootElement.getChild(Cfg.security.name());
			security.setText(Security.values()[securityIdx].name());
		}
		cbxSecurity.setEnabled(!lcl);
		ebxPassword.setEnabled(!lcl);
	}

	private void initComponents() {
		setLayout(null);

		JLabel lblServer = new JLabel("Server:");
		lblServer.setHorizontalAlignment(SwingConstants.RIGHT);
		lblServer.setBounds(12, 14, 100, 15);
		add(lblServer);

		ebxServer = new JTagField(rootElement.getChild(Cfg.server.name()));
		ebxServer.setBounds(130, 10, 200, 24);
		add(ebxServer);

		ckbLocal = new JCheckBox("Local");
		// A toggle by mouse or keyboard resets the port and security.
		ckbLocal.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setupLocal(true);
			}
		});
		ckbLocal.setBounds(338, 10, 72, 23);
		add(ckbLocal);
		Element child = rootElement.getChild(Cfg.local.name());
		String str = child.getText();
		// Only the exact text 1 counts as local; anything else, including empty text, leaves the
		// box unticked.
		boolean isLocal = str.equals("1");
		ckbLocal.setSelected(isLocal);

		JLabel lblFrom = new JLabel("From:");
		lblFrom.setHorizontalAlignment(SwingConstants.RIGHT);
		lblFrom.setBounds(12, 50, 100, 15);
		add(lblFrom);

		ebxFrom = new JTagField(rootElement.getChild(Cfg.from.name()));
		ebxFrom.setBounds(130, 46, 200, 24);
		add(ebxFrom);

		JLabel lblPort = new JLabel("Port:");
		lblPort.setHorizontalAlignment(SwingConstants.RIGHT);
		lblPort.setBounds(12, 86, 100, 15);
		add(lblPort);

		ebxPort = new JTagField(rootElement.getChild(Cfg.port.name()));
		ebxPort.setBounds(130, 82, 75, 24);
		add(ebxPort);
		
		lblUseTlsSecurity = new JLabel("(Use TLS Security if  465)");
		lblUseTlsSecurity.setBounds(220, 86, 215, 15);
		add(lblUseTlsSecurity);

		JLabel lblSecurity = new JLabel("Security");
		lblSecurity.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSecurity.setBounds(12, 123, 100, 15);
		add(lblSecurity);

		cbxSecurity = new JComboBox<Security>();
		cbxSecurity.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent arg0) {
				if (!cbxSecurity.isEnabled())
					return;
				Element child = rootElement.getChild(Cfg.security.name());
				Security sec = (Security) cbxSecurity.getSelectedItem();
				child.setText(sec.name());
			}
		});
		// Kept disabled while items are added: the first addItem selects NONE and fires the item
		// listener, which would otherwise overwrite the stored security before it is read back
		// below.
		cbxSecurity.setEnabled(false);
		cbxSecurity.addItem(Security.NONE);
		cbxSecurity.addItem(Security.SSL_TLS);
		cbxSecurity.addItem(Security.STARTTLS);
		cbxSecurity.addItem(Security.TLS);
		cbxSecurity.setBounds(130, 118, 200, 24);
		child = rootElement.getChild(Cfg.security.name());
		str = child.getText();
		// The stored text must be exactly the name of one Security constant, or valueOf throws
		// IllegalArgumentException.
		cbxSecurity.setSelectedItem(Security.valueOf(str));
		cbxSecurity.setEnabled(true);
		add(cbxSecurity);

		JLabel lblUser = new JLabel("User Name:");
		lblUser.setHorizontalAlignment(SwingConstants.RIGHT);
		lblUser.setBounds(12, 158, 100, 15);
		add(lblUser);

		ebxUser = new JTagField(rootElement.getChild(Cfg.user.name()));
		ebxUser.setBounds(130, 154, 200, 24);
		add(ebxUser);

		JLabel lblPassword = new JLabel("Password:");
		lblPassword.setHorizontalAlignment(SwingConstants.RIGHT);
		lblPassword.setBounds(12, 194, 100, 15);
		add(lblPassword);

		// A plain password field, not bound to its element; its text reaches the element only
		// through updatePassword.
		ebxPassword = new JPasswordField();
		child = rootElement.getChild(Cfg.password.name());
		str= child.getText();
		ebxPassword.setText(str);
		ebxPassword.setActionCommand("SET_PASSWORD");
		ebxPassword.setBounds(130, 190, 200, 24);
		add(ebxPassword);

		JButton btnUpdate = new JButton("Update");
		btnUpdate.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				PanelMain.writeConfigDoc();
			}
		});
		btnUpdate.setPreferredSize(new Dimension(90, 25));
		btnUpdate.setBounds(130, 226, 200, 25);
		add(btnUpdate);
	}// initComponents() end

	/**
	 * Copies the password field into the password element; writeConfigDoc calls this before
	 * serializing so the saved document holds what is typed.
	 */
	public void updatePassword() {
		char[] input = ebxPassword.getPassword();
		Element child = rootElement.getChild(Cfg.password.name());
		child.setText(String.valueOf(input));
	}
}// PanelConfig end
