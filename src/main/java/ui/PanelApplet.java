package ui;

import javax.swing.JApplet;

public class PanelApplet extends JApplet {
	private static final long serialVersionUID = 1L;

	@Override
	public void init()
	{	String hostAddress=this.getCodeBase().toString().toLowerCase();
		hostAddress=hostAddress.replace("http://"," ");
		hostAddress=hostAddress.replace("/", " ").trim();
		getContentPane().add(new PanelMain(hostAddress));
	}//init() end
		/**
	 * Destroy method for the applet
	 */
	@Override
	public void destroy() {
	}//destroy() end

}// PanelApplet end
