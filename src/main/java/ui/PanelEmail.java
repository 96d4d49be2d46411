/*
 * Edits one email message element. The ID, To, CC and Subject boxes are JTagField widgets built on
 * the element's children, while the body text area is copied into its element only by updateBody.
 * Update first asks PanelMain whether the ID numbers across all message tabs are unique, then
 * stores the body and saves the document. Send Test Message saves without that check and then
 * writes the test value and this message's ID to the target over Modbus.
 */
package ui;

import fcn.JTagField;
import fcn.MailTag.Msg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import modbus.mod;

import org.jdom.Element;

public class PanelEmail extends JPanel {
	private static final long serialVersionUID = 1L;
	public JTagField ebxID;
	public JTagField ebxTo;
	public JTagField ebxCC;
	public JTagField ebxSubject;
	public JButton btnUpdate;
	/**
	 * Message element this tab edits; PanelMain reads it to find, copy or delete the message in
	 * the document.
	 */
	public Element rootElement=null;
	public JTextArea txtBody;
	private JLabel lblTestValue;
	private JButton btnTest;
	private JTextField ebxTestValue;

	/**
	 * Create the panel.
	 */
	public PanelEmail(Element e) {
		rootElement=e;
		initComponents();
	}

	private void initComponents() {
		setLayout(null);
		
		JLabel lblId = new JLabel("ID#:");
		lblId.setHorizontalAlignment(SwingConstants.RIGHT);
		lblId.setBounds(12, 16, 100, 15);
		add(lblId);
		
		ebxID =new JTagField(rootElement.getChild(Msg.id.name()));
		ebxID.setBounds(130, 12, 200, 24);
		add(ebxID);
		
		JLabel lblTo = new JLabel("To:");
		lblTo.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTo.setBounds(12, 52, 100, 15);
		add(lblTo);
		
		ebxTo =new JTagField(rootElement.getChild(Msg.to.name()));
		ebxTo.setBounds(130, 48, 200, 24);
		add(ebxTo);
		
		JLabel lblCc = new JLabel("CC:");
		lblCc.setHorizontalAlignment(SwingConstants.RIGHT);
		lblCc.setBounds(12, 88, 100, 15);
		add(lblCc);
		
		ebxCC=new JTagField(rootElement.getChild(Msg.cc.name()));
		ebxCC.setBounds(130, 84, 200, 24);
		add(ebxCC);
		
		JLabel lblSubject = new JLabel("Subject:");
		lblSubject.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSubject.setBounds(12, 124, 100, 15);
		add(lblSubject);
		
		ebxSubject =new JTagField(rootElement.getChild(Msg.subject.name()));
		ebxSubject.setBounds(130, 120, 200, 24);
		add(ebxSubject);

		JLabel lblBody = new JLabel("Body:");
		lblBody.setHorizontalAlignment(SwingConstants.RIGHT);
		lblBody.setBounds(12, 156, 100, 15);
		add(lblBody);
		
		JPanel panel = new JPanel();
		panel.setBounds(130, 161, 200, 100);
		add(panel);
		panel.setLayout(new BorderLayout(0, 0));
		
		JScrollPane scrollPane = new JScrollPane();
		panel.add(scrollPane, BorderLayout.CENTER);
		
		// Filled once from the body element; edits stay in the widget until updateBody copies them
		// back.
		txtBody = new JTextArea();
		txtBody.setWrapStyleWord(true);
		txtBody.setLineWrap(true);
		Element child = rootElement.getChild(Msg.body.name());
		String s=child.getText();
		txtBody.setText(s);
		scrollPane.setViewportView(txtBody);

		btnUpdate =new JButton("Update");
		btnUpdate.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Checks the ID boxes of every message tab, not just this one; on a duplicate
				// nothing is stored or saved and a dialog is shown.
				if(PanelMain.emailIdUnique())
				{
					updateBody();
					PanelMain.writeConfigDoc();
					return;
				}
				JOptionPane.showMessageDialog(null , "Error: Duplicate email ID number");
			}
		});
		btnUpdate.setPreferredSize(new Dimension(90, 25));
		btnUpdate.setBounds(130, 273, 200, 25);
		add(btnUpdate);
		
		lblTestValue = new JLabel("Test Value:");
		lblTestValue.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTestValue.setBounds(12, 324, 100, 15);
		add(lblTestValue);
		
		ebxTestValue = new JTextField();
		ebxTestValue.setHorizontalAlignment(SwingConstants.CENTER);
		// Sample text, sent as typed; it is not parsed or checked here.
		ebxTestValue.setText("1234.5678");
		ebxTestValue.setBounds(130, 320, 200, 24);
		add(ebxTestValue);
		ebxTestValue.setColumns(10);
		
		btnTest = new JButton("Send Test Message");
		btnTest.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The body is stored first so writeConfigDoc serializes the current text; no ID
				// uniqueness check is made on this path.
				updateBody();
				PanelMain.writeConfigDoc();
				sendTestMessage();
			}
		});
		btnTest.setPreferredSize(new Dimension(90, 25));
		btnTest.setBounds(130, 356, 200, 25);
		add(btnTest);
	}//initComponents() end
	
	/**
	 * Replaces the body element's text with the text area contents; called before each save
	 * because the text area is not bound to its element.
	 */
	public void updateBody()
	{
		Element child = rootElement.getChild(Msg.body.name());
		child.setText(txtBody.getText());		
	}//updateBody()
	

	/**
	 * Connects to the target on the standard Modbus TCP port 502 and writes the test value, then
	 * the message ID. An IOException skips the remaining write and is shown to the user, but
	 * Disconnect still runs. Returns 0, or -1 after an IOException.
	 */
	public int sendTestMessage() {
		int retval=0;
		// A new connection is opened and closed on every test, to whatever address
		// PanelMain.targetIp holds at that moment.
		mod.device dev=new mod.device();
		dev.Connect(PanelMain.targetIp, 502, 3);
		try {
			dev.WriteObj(1, 0xff09, ebxTestValue.getText());
			dev.WriteObj(1, 0xff0a, ebxID.getText());
		} catch (IOException e1) {
			retval=-1;
			JOptionPane.showMessageDialog(null , "Error: Test message not sent: " + e1.getMessage());
		}
		dev.Disconnect();
		return retval;
	}//sendTestMessage()
}//PanelEmail end
