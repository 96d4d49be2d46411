/*
 * Mail settings kept as a JDOM tree, and the transfer of such trees to and from a remote host over
 * FTP. newDefaultConfig builds a "mail" root with one child per Cfg constant except message, then
 * appends a "message" element built by newDefaultMessage. isValid maps an element name to a Cfg or
 * Msg constant for JTagField. getFtpClient opens a logged-in session, which each read or write
 * method then uses for a single file and closes. The Encrypted variants pass text through
 * encodeBlock or decodeBlock, a checksummed byte mix in Base64, before storing it or after
 * fetching it.
 */
package fcn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class MailTag
{
	/**
	 * Mail configuration properties
	 */
	public enum Cfg
	{
		server("smtpout.server.com"),
		local("0"),
		from("client@server.com"),
		port("587"),
		/**
		 * Stores name(), which is "SSL_TLS", not the display text "SSL/TLS" from toString.
		 * Security.valueOf on the stored text therefore gives the constant back.
		 */
		security( Security.SSL_TLS.name() ),
		user("clientname"),
		password("clientpassword"),
		/**
		 * message has no default value. newDefaultConfig skips it and adds a full element from
		 * newDefaultMessage in its place.
		 */
		message;  


		/**
		 * Mail connection security setting.  
		 * <br>Options are NONE, SSL/TLS, STARTTLS, and TLS
		 *
		 */
		public enum Security 
		{
			NONE("NONE"),
			SSL_TLS("SSL/TLS"),
			STARTTLS("STARTTLS"),
			TLS("TLS");

			String display_text;
			Security( String display_text ) 
			{
				this.display_text = display_text;
			}

			@Override
			public String toString()
			{
				return display_text;
			}
		}
		
		String defaultValue;
		Cfg()
		{
			this.defaultValue = null;
		}
		
		Cfg( String dv )
		{
			this.defaultValue = dv;
		}
		
		/**
		 * Accepts every value and never writes to error, so any element whose name matches a Cfg
		 * constant passes validation.
		 */
		public boolean isValid( String s, String [] error )
		{
			return true;

		}
	}
	
	/**
	 * Mail message.  
	 * 
	 */
	
	public enum Msg
	{
		/**
		 * Declaration order here (id, to, cc, subject, body) is the order in which both
		 * newDefaultMessage methods add the child elements.
		 */
		id("N/C"),
		to("admin@server.com"),
		cc,
		subject("Value Change Notice"),
		body("Control value now: PROCESS_VALUE" );
		
		public String defaultValue;
		Msg()
		{
			this.defaultValue = null;
		}
		
		Msg( String dv )
		{
			this.defaultValue = dv;
		}

		public boolean isValid( String s, String [] error )
		{
			return true;
		}
	}
	
	/**
	 * Mail Message Type.
	 * 
	 */
	public enum Type
	{
		message,
	}
	
	/**
	 * Determine whether candidate value is valid for this configuration tag
	 * @param element
	 * @param value
	 * @param error
	 * @return true, if valid
	 */
	public static boolean isValid( Element element, String value, String [] error )
	{
		boolean retval = false;
		
		try
		{
			// valueOf throws for a name that is not a constant. That moves the lookup on to Msg,
			// so a name such as "to" is checked by Msg.isValid.
			Cfg cfg = Cfg.valueOf( element.getName() );
			retval = cfg.isValid( value, error) ;
		}
		catch( Exception e)
		{
			try
			{
				Msg msg = Msg.valueOf( element.getName() );
				retval = msg.isValid(value, error);
			}
			catch( Exception x ) { }

		}

		// Stays false only when the name matches neither enum. In that case error[0] is left as
		// the caller set it.
		return retval;
	}
	
	
	/**
	 * New Mail Message XML structure, copied from existing tree
	 * @param copyFrom
	 * @return XML Element with mail message structure
	 */
	
	public static Element newDefaultMessage( Element copyFrom )
	{
		Element message = new Element( Type.message.name() );
		for( Msg m : Msg.values() )
		{
			String tag = m.name();
			// copyFrom must have a child for every Msg name. Otherwise getChild returns null and
			// the next line throws NullPointerException. Only the text is copied, not attributes
			// or nested elements.
			Element copyEle = copyFrom.getChild( tag );
			Element child = new Element(tag);
			child.setText( copyEle.getText() );
			message.addContent( child );
		}
		return message;
	}

	public static Element newDefaultMessage()
	{
		Element message = new Element( Type.message.name() );
		for( Msg m : Msg.values() )
		{
			Element child = new Element(m.name());
			child.setText(m.defaultValue);
			message.addContent( child );
		}
		return message;
	}

	/**
	 * New MailTag XML tree filled with default values
	 * @return XML document with mail data
	 */
	
	public static Document newDefaultConfig()
	{
		Element root = new Element( "mail" );
		for( Cfg c : Cfg.values() )
		{
			if( c == Cfg.message ) continue;
			Element child = new Element(c.name());
			child.setText(c.defaultValue);
			root.addContent( child );
		}
		root.addContent(newDefaultMessage());
		Document doc = new Document();
		doc.setRootElement( root );
		return doc;
	}
	
	/**
	 * Returns null when the server's greeting is not a positive reply, when login fails, or on an
	 * IOException. A non-null client is already logged in, and the caller must log out and
	 * disconnect it.
	 */
	public static FTPClient getFtpClient( String ip, String user, String password )
	{
		FTPClient ftp = new FTPClient();
		try
		{
			ftp.connect( ip );
			int reply = ftp.getReplyCode();
			if( !FTPReply.isPositiveCompletion( reply ) ) 
			{
				ftp.disconnect();
				System.err.println( "FTP server refused connection." );
				ftp = null;
			}

			else
			{
				if( !ftp.login( user, password ) )
				{
					ftp.logout();
					ftp.disconnect();
					ftp = null;
				}
				else
				{
					// Passive mode makes the client open the data connections for the later
					// retrieveFileStream and storeFileStream calls.
					ftp.enterLocalPassiveMode();
				}
			}

		}
		catch( IOException e )
		{
			ftp = null;
			e.printStackTrace();
		}
		return ftp;
	}

	// Resolve every external entity and DTD to empty content so no outside resource is read
	private static void blockExternalEntities( SAXBuilder builder )
	{
		builder.setEntityResolver( new EntityResolver()
		{
			@Override
			public InputSource resolveEntity( String publicId, String systemId )
			{
				return new InputSource( new StringReader( "" ) );
			}
		});
	}

	public static Document readXmlDocument( InputStream is )
	{
		Document doc = null;

		try
		{  
			SAXBuilder builder = new SAXBuilder();
			// Internal entities are still expanded, while blockExternalEntities makes every
			// external entity and DTD read as empty text.
			builder.setExpandEntities( true );
			blockExternalEntities( builder );
			doc = builder.build( is );
		}
		catch( JDOMException e )
		{
			e.printStackTrace();
			return null;
		}
		catch( IOException e )
		{
			e.printStackTrace();
			return null;
		}

		return doc;
	}

	public static int writeXmlDocument( OutputStream os, Document doc )
	{
		XMLOutputter serializer = new XMLOutputter();
		serializer.setFormat( Format.getPrettyFormat() );

		try
		{
			// Closing the PrintStream also closes os, so the caller's stream is closed when this
			// returns 0.
			PrintStream p = new PrintStream( os );
			p.println( serializer.outputString( doc ) );
			p.close();
		}

		catch( Exception e )
		{  
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	public static Document readTargetXmlDocument( String ip, String user, String password, String filename )
	{
		InputStream is = null;
		Document doc = null;

		FTPClient ftp = getFtpClient( ip, user, password );
		// Returns null without any attempt to read if the connection or login failed. The same
		// null also comes back for a missing file or a parse error, so callers can't tell these
		// cases apart.
		if( ftp == null ) { return doc; }

		try
		{
			is = ftp.retrieveFileStream( filename );
			
			if( is != null )
			{
				doc = readXmlDocument( is );
				is.close();
			}
		}
		catch( IOException e )
		{
			doc = null;
			e.printStackTrace();
		}
		finally
		{
			if( ftp.isConnected() )
			{
				try 
				{
					ftp.logout();
					ftp.disconnect();
				} 
				catch( IOException f )
				{
					// do nothing
				}
			}
			ftp = null;
		}

		return doc;
	}

	public static int writeTargetXmlDocument( String ip, String user, String password, String filename, Document doc )
	{
		int retval = 0;
		FTPClient ftp = getFtpClient( ip, user, password );
		if( ftp == null ) { return -1; }

		try
		{
			OutputStream os = ftp.storeFileStream( filename );

			if( os != null )
			{
				writeXmlDocument( os, doc );
				os.close();
			}
			else
			{
				retval = -1;
			}
			ftp.logout();
			ftp.disconnect();
			ftp = null;

		}
		catch( IOException e )
		{
			e.printStackTrace();
			try
			{
				ftp.disconnect();
			}
			catch( IOException f )
			{
				// do nothing
			}
			return -1;
		}
		return retval;
	}

	public static byte [] encodeBlock( byte [] ascArray )
	{
		// The output is the input length plus 2: the checksum's low part first, the data bytes,
		// then the checksum's high part last. decodeBlock relies on this layout.
		int encArraySize = ascArray.length + 2;
		byte [] encArray = new byte [ encArraySize ];

		// Generate the checksum

		int checksum = 0;

		// Only the low 7 bits of each byte are summed. Example: "AB" gives 65 + 66 = 131, so
		// loCheck = 131 & 0x7F = 3 and hiCheck = (131 >> 8) & 0x7F = 0.
		for( int i = 0; i < ascArray.length; i++ ) checksum += ( ascArray [ i ] & 0x7F );

		int loCheck = checksum & 0x7F;
		int hiCheck = ( checksum >> 8 ) & 0x7F;

		encArray [ 0 ] = (byte)loCheck;
		encArray [ encArraySize - 1 ] = (byte)hiCheck;


		// The seed depends on the stored checksum bytes, so decodeBlock can rebuild it from the
		// first and last bytes. For "AB" the seed is 5381 + 3 = 5384.
		int seed = 5381 + ( loCheck | (hiCheck << 8) );

		for( int i = 0; i < ascArray.length; i++ ) 
		{
			// Only the low 8 bits of the sum are kept. For 'A' (65): 5384 + 65 = 5449, and 5449
			// mod 256 = 73. The seed is then multiplied by 33 for the next byte; int overflow
			// wraps the same way in both directions.
			int dataVal = seed + ascArray [ i ];

			encArray [ i + 1 ] = (byte)dataVal;
			seed = (( seed << 5 ) + seed );
		}


		return Base64.encodeBase64( encArray );
	}

	public static byte [] decodeBlock( byte [] encArray64 )
	{
		byte [] encArray = Base64.decodeBase64( encArray64 );

		int encArraySize = encArray.length - 2;

		byte [] ascArray = new byte [ encArraySize ];

		// The first and last bytes are at most 0x7F, so they read as non-negative and give the
		// same seed as encodeBlock, 5384 for "AB". A decoded array shorter than 2 bytes gives a
		// negative size and throws.
		int hash = 5381 + ( encArray [ 0 ] + ( encArray [ encArray.length - 1 ] << 8 ) );

		for( int i = 0; i < encArraySize; i++ )
		{
			// Subtracting the low 7 bits of the hash and masking recovers the low 7 bits of the
			// byte: 73 - (5384 & 0x7F) = 73 - 8 = 65, 'A'. Any input byte above 0x7F comes back
			// with its top bit cleared.
			int dataVal = encArray [ i + 1 ] - ( hash & 0x7F );

			ascArray [ i ] = (byte) ( dataVal & 0x7F );

			hash = (( hash << 5 ) + hash );
		}

		return ascArray;
	}

	public static String readTargetStringEncrypted( String ip, String user, String password, String filename )
	{
		String retStr = null;
		InputStream is = null;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(); 


		FTPClient ftp = getFtpClient( ip, user, password );
		if( ftp == null ) { return retStr; }

		try
		{
			is = ftp.retrieveFileStream( filename );
		
			if( is != null )
			{
				// Reads in 16 KB chunks until end of stream, so a file of any size is collected
				// before decoding.
				byte [] data = new byte[16384];
				int nRead;
				while ((nRead = is.read(data, 0, data.length)) != -1) 
				{
					buffer.write(data, 0, nRead);
				}
				buffer.flush();
				byte [] fileData = buffer.toByteArray();
				
				is.close();
				byte [] ascArray = decodeBlock( fileData );
				// The decoded bytes become a String in the platform default charset, matching the
				// getBytes() call in writeTargetStringEncrypted on the same platform.
				retStr = new String( ascArray );
				
			}

		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		finally
		{
			if( ftp.isConnected() )
			{
				try 
				{
					ftp.logout();
					ftp.disconnect();
				} 
				catch( IOException f )
				{
					// do nothing
				}
			}
			ftp = null;
		}

		return retStr;
	}

	public static int writeTargetStringEncrypted( String ip, String user, String password, String filename, String src )
	{
		int retval = 0;
		
		// A null src throws here before any connection is opened.
		byte [] ascArray = src.getBytes();
		byte [] encArray = encodeBlock( ascArray );

		FTPClient ftp = getFtpClient( ip, user, password );
		if( ftp == null ) { return -1; }

		try
		{
			OutputStream os = ftp.storeFileStream( filename );
			if( os != null )
			{
				os.write( encArray );
				os.close();
			}
			else
			{
				retval = -1;
			}
			ftp.logout();
			ftp.disconnect();
		}
		catch( IOException e )
		{
			e.printStackTrace();
			return -1;
		}
		finally
		{
			if( ftp.isConnected() )
			{
				try 
				{
					ftp.logout();
					ftp.disconnect();
				} 
				catch( IOException f )
				{
					// do nothing
				}
			}
			ftp = null;
		}


		return retval;
	}

	public static Document readTargetXmlDocumentEncrypted( String ip, String user, String password, String filename )
	{
		Document doc = null;
		String docStr = readTargetStringEncrypted( ip, user, password, filename );
		if( docStr == null ) { return null; } 
		
		// Parses the decoded text with the same entity settings as readXmlDocument. A parse
		// failure prints the trace and returns null.
		InputStream is = new ByteArrayInputStream( docStr.getBytes() );

		SAXBuilder builder = new SAXBuilder();
		builder.setExpandEntities( true );
		blockExternalEntities( builder );


		try
		{
			doc = builder.build( is );
		}
		catch( JDOMException e )
		{
			e.printStackTrace();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
			
		return doc;
	}
	
	
	public static int writeTargetXmlDocumentEncrypted( String ip, String user, String password, String filename, Document doc )
	{
		XMLOutputter serializer = new XMLOutputter();
		serializer.setFormat( Format.getPrettyFormat() );
		
		// The pretty-printed text is the whole payload that encodeBlock transforms, so characters
		// outside 7-bit ASCII do not survive the round trip through
		// readTargetXmlDocumentEncrypted.
		String docStr = serializer.outputString(doc);
		
		return writeTargetStringEncrypted( ip, user, password, filename, docStr );
	}

}
