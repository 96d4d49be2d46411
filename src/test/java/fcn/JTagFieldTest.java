/*
 * Drives a JTagField through its focus-lost listeners with a validation callback that rejects
 * values of five or more characters. A rejected value leaves the element unchanged and shows the
 * error text in red. An accepted value is stored and passed to the post callback.
 */
package fcn;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import org.jdom.Element;
import org.junit.Test;

public class JTagFieldTest {
	@Test
	public void callbacksDecideAndFollowTheStore() {
		Element element = new Element("subject");
		element.setText("old");
		JTagField field = new JTagField(element);
		String[] posted = new String[1];
		field.setValidCallback(field.new ValidCallback() {
			@Override
			public boolean run(Element e, String value, String[] error) {
				error[0] = "too long";
				return value.length() < 5;
			}
		});
		field.setPostCallback(field.new PostCallback() {
			@Override
			public boolean run(Element e, String value) {
				posted[0] = value;
				return true;
			}
		});

		// "longer" has six characters, so validation fails and the field shows the callback's
		// error text in place of the typed value.
		field.setText("longer");
		leave(field);
		assertEquals("old", element.getText());
		assertEquals("too long", field.getText());
		assertEquals(Color.RED, field.getForeground());

		field.setText("new");
		leave(field);
		assertEquals("new", element.getText());
		assertEquals("new", posted[0]);
	}

	/**
	 * Fires FOCUS_LOST straight at the listeners, so no window or focus owner is needed.
	 */
	private static void leave(JTagField field) {
		FocusEvent e = new FocusEvent(field, FocusEvent.FOCUS_LOST);
		for (FocusListener l : field.getFocusListeners())
			l.focusLost(e);
	}
}
