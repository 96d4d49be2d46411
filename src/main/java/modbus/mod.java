package modbus;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Modbus TCP client of the target
 */
public class mod
{
	public static class device
	{
		private Socket socket = null;
		private int transaction = 0;

		/**
		 * Open the connection; timeout is in seconds, for connecting and for each reply.
		 * On failure the device stays unconnected.
		 */
		public void Connect( String ip, int port, int timeout )
		{
			try
			{
				socket = new Socket();
				socket.connect( new InetSocketAddress( ip, port ), timeout * 1000 );
				socket.setSoTimeout( timeout * 1000 );
			}
			catch( IOException e )
			{
				Disconnect();
			}
		}

		/**
		 * Write Multiple Registers (function 16) from address on: the text two characters to a
		 * register, the first in the high byte, an odd last one padded with 0
		 */
		public void WriteObj( int unit, int address, String text ) throws IOException
		{
			if( socket == null ) { throw new IOException( "Not connected" ); }

			byte [] chars = text.getBytes( StandardCharsets.ISO_8859_1 );
			int regs = ( chars.length + 1 ) / 2;
			byte [] req = new byte [ 13 + regs * 2 ];
			transaction = ( transaction + 1 ) & 0xFFFF;
			put16( req, 0, transaction );
			put16( req, 2, 0 );
			put16( req, 4, 7 + regs * 2 );
			req [ 6 ] = (byte)unit;
			req [ 7 ] = 16;
			put16( req, 8, address );
			put16( req, 10, regs );
			req [ 12 ] = (byte)( regs * 2 );
			System.arraycopy( chars, 0, req, 13, chars.length );

			OutputStream os = socket.getOutputStream();
			os.write( req );
			os.flush();

			DataInputStream is = new DataInputStream( socket.getInputStream() );
			byte [] header = new byte [ 7 ];
			is.readFully( header );
			int length = ( header [ 4 ] & 0xFF ) << 8 | ( header [ 5 ] & 0xFF );
			if( length < 3 ) { throw new IOException( "Short reply" ); }
			byte [] pdu = new byte [ length - 1 ];
			is.readFully( pdu );
			if( ( pdu [ 0 ] & 0x80 ) != 0 ) { throw new IOException( "Modbus exception " + pdu [ 1 ] ); }
		}

		public void Disconnect()
		{
			if( socket != null )
			{
				try
				{
					socket.close();
				}
				catch( IOException e )
				{
					// do nothing
				}
				socket = null;
			}
		}

		private static void put16( byte [] buf, int offset, int value )
		{
			buf [ offset ] = (byte)( value >> 8 );
			buf [ offset + 1 ] = (byte)value;
		}
	}
}
