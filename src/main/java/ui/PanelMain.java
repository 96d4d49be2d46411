/*
 * Builds the email setup editor. It reads the configuration document from the target through
 * MailTag, falling back to a default when the read returns null. The document is shown as tabs:
 * tab 0 is a PanelConfig on the root element, and each later tab is a PanelEmail on one message
 * element, in document order. The document, tab pane, last saved text and target settings are
 * static, so the panels reach them through static methods, and only the most recently built
 * PanelMain is served. Edits change the in-memory document; writeConfigDoc serializes it and
 * writes it back only when the text has changed.
 */
package ui;

import fcn.MailTag;
import fcn.MailTag.Cfg;
import fcn.MailTag.Msg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class PanelMain extends JPanel {
	private static final long serialVersionUID = 1L;
	public static final String configFilename="/data/email/email_cfg.xml";
	
		/**
	 * <p>
	 * Modbus communications start mode.
	 * <ul>
	 * <li>FIXED IP - Fixed ip address for applications</li>
	 * <li>APPLET - Auto config ip setting</li>
	 * </ul>
	 */
	public enum StartMode {
		FIXED_IP, APPLET;
	}//StartMode enumeration end


	// //////////////////// VARIABLES /////////////////////// \\
	public static boolean debug =false;	//set to true so the ip is always the target ip below
	public static String targetIp = "192.168.1.71";
	public static final String user = "root";//Targets user name
	public static final String password = "PASSWORD_PLACEHOLDER";// Target password
	private static JTabbedPane tabbedPane;
	public static PanelMain panelMain=null;
	public static Document doc=null;
	/**
	 * Pretty-printed text of the last document known to match the target; writeConfigDoc compares
	 * against it to skip unchanged saves.
	 */
	public static String docText=null;



	public PanelMain(String ip) {
		// A null ip, or debug set to true, keeps the current targetIp.
		if(!debug && ip!=null){targetIp=ip;}
		panelMain=this;
		setLayout(new BorderLayout(0, 0));

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		add(tabbedPane, BorderLayout.CENTER);

		
		doc=readConfigDoc();
		Element root = doc.getRootElement();
		Element local = root.getChild(Cfg.local.name());
		// A document without a local element gets one set to 0 right after the server element, and
		// is written back at once.
		if (local==null )
		{//the local element is not available, so add it
		local=new Element("local");
		local.setText("0");
		Element server = root.getChild("server");
		root.addContent(root.indexOf(server)+1,local);
		MailTag.writeTargetXmlDocumentEncrypted(targetIp, user, password, configFilename, doc);
		}
		
		// Taken after any local insertion, so the baseline already includes it.
		docText=docToTxt(doc);
		
		//Add the configuration tab
		tabbedPane.add(new PanelConfig(doc.getRootElement()));
		tabbedPane.setTitleAt(0, "Config");
		
		//add the email message tabs
		List<?> msg_list = doc.getRootElement().getChildren(Cfg.message.name());
		int msg_qty=msg_list.size();
		for(int i=1;i<=msg_qty;i++){
			PanelEmail panelEmail = new PanelEmail((Element)msg_list.get(i-1));
			tabbedPane.add(panelEmail);
		}
		
		relabelTabs();
		
		JPanel panel = new JPanel();
		add(panel, BorderLayout.SOUTH);
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		JButton btnNew = new JButton("New");
		btnNew.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				newMessage(false);
			}
		});
		btnNew.setPreferredSize(new Dimension(90, 25));
		panel.add(btnNew);

		JButton btnDelete = new JButton("Delete");
		btnDelete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				int tabCnt = tabbedPane.getTabCount();
				// At least one message tab must stay, and the Config tab at index 0 is never
				// deleted. The removal only changes the in-memory document until the next save.
				if (tabCnt <= 2)
					return;
				int selTab = tabbedPane.getSelectedIndex();
				if (selTab == 0)
					return;
				PanelEmail panelEmail = (PanelEmail) tabbedPane.getSelectedComponent();
				Element messageElement=panelEmail.rootElement;
				Element rootElement=doc.getRootElement();
				rootElement.removeContent(messageElement);
				tabbedPane.remove(selTab);
				tabCnt--;
				PanelMain.relabelTabs();//renumber them to keep them in order
			}
		});
		JButton btnCopy = new JButton("Copy");
		btnCopy.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				newMessage(true);
			}
		});
		panel.add(btnCopy);
		btnDelete.setPreferredSize(new Dimension(90, 25));
		panel.add(btnDelete);

	}// constructor end

	private void newMessage(boolean copy) {
		int selIdx=tabbedPane.getSelectedIndex();
		// With Config selected, the first message tab is the reference for the new message.
		if(selIdx == 0)
			selIdx=1;
		PanelEmail panelEmail =(PanelEmail) tabbedPane.getComponentAt(selIdx);
		Element messageElement=panelEmail.rootElement;
		Element newMessage;
		if(copy)
		{
			newMessage=MailTag.newDefaultMessage(messageElement);
			Element ele= newMessage.getChild("id");
			// The copy's ID is reset to the default so it does not duplicate the source's ID.
			ele.setText(Msg.id.defaultValue);
		}else
		{
			newMessage=MailTag.newDefaultMessage();
		}

		Element rootElement=doc.getRootElement();
		int newMessageIdx=rootElement.indexOf(messageElement);
		// Adding at the reference's own index places the new message just before it in the
		// document, matching the tab inserted at selIdx; for example, with tab 2 selected the new
		// tab becomes 2 and the old one moves to 3.
		rootElement.addContent(newMessageIdx,newMessage);
		PanelEmail p = new PanelEmail(newMessage);
		tabbedPane.add(p, selIdx);
		relabelTabs();
		tabbedPane.setSelectedIndex(selIdx);
	}//newMessage()

	/**
	 * Titles come from each message's id element, so a title shows the stored ID text.
	 */
	public static void relabelTabs() {
		for (int i = 1; i < tabbedPane.getTabCount(); i++) {
			PanelEmail panelEmail=(PanelEmail) tabbedPane.getComponentAt(i);
			Element ele= panelEmail.rootElement.getChild("id");
			tabbedPane.setTitleAt(i, "ID:" + ele.getText());
		}
	}//relabelTabs()

	public static String docToTxt(Document doc){
	    XMLOutputter serializer = new XMLOutputter();
	    serializer.setFormat(Format.getPrettyFormat());
	    return serializer.outputString(doc);
	}
	
	public Document readConfigDoc(){
		Document doc = MailTag.readTargetXmlDocumentEncrypted(
				PanelMain.targetIp, PanelMain.user, PanelMain.password,configFilename);
		if(doc==null){
			doc=MailTag.newDefaultConfig();
		}
		return doc;
		}
	
	/**
	 * Writes only when the pretty-printed text differs from the last saved text. The saved text and
	 * the tab titles change only after a real write, so a failed write is tried again next time.
	 */
	public static void writeConfigDoc()
	{	PanelConfig pCfg=(PanelConfig) tabbedPane.getComponentAt(0);
		pCfg.updatePassword();
		String tmpDocTxt=docToTxt(doc);
		if(tmpDocTxt.equals(docText)){return;}
		if(MailTag.writeTargetXmlDocumentEncrypted(targetIp, user, password,configFilename, doc)!=0){return;}
		docText=tmpDocTxt;
		relabelTabs();
	}//writeConfigDoc()
	
	/**
	 * Returns the ID as a non-negative int, or -1 for text that is not an integer or is negative:
	 * 12 gives 12, while -5 and abc give -1.
	 */
	public static int idToInteger(String s)
	{	int retval=-1;
		try{
			int n=Integer.parseInt(s);
			if(n>=0){retval=n;}
		}catch(NumberFormatException e){return retval;};
		
		return retval;
	}//idToInteger()
	
	/**
	 * Parses the ID box of every message tab; IDs that give -1 are skipped, so blank or invalid
	 * IDs never count as duplicates. IDs are compared as numbers: 3, x and 03 yield [3, 3] and the
	 * result is false.
	 */
	public static boolean emailIdUnique()
	{	int tabCnt=tabbedPane.getTabCount()-1;
		int[] idList=new int[tabCnt];
		int idCnt=0;
		//extract email list
		for(int i=0;i<tabCnt;i++)
		{	PanelEmail pEml=(PanelEmail) tabbedPane.getComponentAt(i+1);
			int n=idToInteger(pEml.ebxID.getText());
			if(n!=-1){idList[idCnt++]=n;}
		}
		//test for unique
		if(idCnt>1){
		for(int i=0;i<idCnt-1;i++)
		{
			for(int j=i+1;j<idCnt;j++)
			{	if(idList[i]==idList[j])
				return false;
			}
		}
		}
		return true;
	}//emailIdUnique()

}// PanelMain end
