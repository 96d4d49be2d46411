/*
 * A Swing text field bound to one JDOM element. It shows the element's text and writes edits back
 * only after they pass validation. Focus loss and the Enter key both run verifyAndStore, which
 * uses the installed ValidCallback or else MailTag.isValid. On success it stores the text in the
 * element and updates fallbackText, the value that Escape restores. On failure the field shows the
 * error message in red until the next keystroke.
 */
package fcn;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import org.jdom.Element;

public class JTagField extends JTextField
{
	private static final long serialVersionUID = 1L;
	private String fallbackText = null;
	private Element element = null;
	private ValidCallback validCallback = null;
	private PostCallback postCallback = null;

	/**
	 * This is an inner, non-static class, so an instance must be created through a field, as
	 * field.new ValidCallback(){...}. The default run accepts anything. An override returns false
	 * to reject the value and puts the message to show in error[0].
	 */
	public class ValidCallback
	{
		public boolean run( Element element, String value, String[] error )
		{
			return true;
		}
		
	}
	
	public void setValidCallback( ValidCallback callback )
	{
		validCallback = callback;
	}

	public class PostCallback
	{
		public boolean run( Element element, String value )
		{
			return true;
		}
		
	}
	
	public void setPostCallback( PostCallback callback )
	{
		postCallback = callback;
	}

	
	public JTagField()
	{
		addFocusListener( new FocusAdapter()
		{
			@Override
			public void focusGained( FocusEvent event )
			{
				selectAll();
			}

			@Override
			public void focusLost( FocusEvent e )
			{
				verifyAndStore();
			}
		});

		addKeyListener( new KeyAdapter()
		{
			@Override
			public void keyPressed( KeyEvent e )
			{
				switch( e.getKeyCode() )
				{
				case KeyEvent.VK_ENTER:
					verifyAndStore();
					break;

				case KeyEvent.VK_ESCAPE:
					// Escape restores the last stored or initial text. It does not write to the
					// element and does not run validation.
					if( fallbackText != null )
					{
						setText( fallbackText );
						setForeground( Color.BLACK );
					}
					break;

				default:
					setForeground( Color.BLACK );
					break;
				}
			}
		});

	}

	public JTagField( Element element )
	{
		this();
		this.element = element;

		if( element != null )
		{
			fallbackText = element.getText();
		}
		else
		{
			fallbackText = "<null>";
		}
		setText( fallbackText );
	}

	private boolean verifyAndStore()
	{
		boolean valid = true;
		String[] error = new String[1];

		if( element == null ) return false;
		String curText = getText();

		// Text equal to the last stored value returns true at once, so refocusing or pressing
		// Enter without an edit runs neither callback.
		if( curText.equals( fallbackText ) )
		{
			return true;
		}
		
		if( validCallback != null ) { valid = validCallback.run( element, curText, error ); }
		else { valid = MailTag.isValid( element, curText, error );  }

		if( valid )
		{
			element.setText( curText );
			fallbackText = curText;
			if( postCallback != null ) { postCallback.run( element, curText ); }
		}
		else
		{
			// The field now holds the error text, not the user's input. If the validator left
			// error[0] null, setText(null) clears the field.
			setText( error[0] );
			setForeground( Color.RED );
		}
		return valid;
	}

}
