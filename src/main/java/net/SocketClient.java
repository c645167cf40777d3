/*
 * Keeps one TCP connection that exchanges strings framed by DataOutputStream.writeUTF and readUTF.
 * connect opens the socket and starts a daemon reader running run, which queues each incoming
 * string in received for pollMessage to drain. send writes a string, first passing it through
 * signMessage with the current key when the connection was opened as signed. The object's monitor
 * guards the queue and the stream fields shared by the caller and the reader thread.
 */
package net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedList;

public class SocketClient implements Runnable {

	/**
	 * Powers 95^0 to 95^4, so base-95 values have at most five digits, each stored as a character
	 * from 32 upward.
	 */
	public static final int BASE_95_POWERS[] = {
			1, 95, 9025, 857375, 81450625
	};

	private Socket		 		socket					= null;
	private DataInputStream		input 					= null;
	private DataOutputStream 	output 					= null;
	private String 				host 					= "";
	private int 				port 					= 0;
	private boolean 			connected				= false;
	private LinkedList<String> 	received 				= new LinkedList<String>();
	private boolean				signed					= false;
	private long				key						= 0;
	private long				sequence				= 0;
	private volatile boolean	reading					= false;
	
	/**
	 * Reads big-endian base 95 with each character minus 32 as one digit, so input must be at most
	 * five characters long. Example: "!!" gives 1*95 + 1 = 96.
	 */
	public static long decodeBase95(String input) {

		long 	value = 0;
		int		x	  = (input.length() - 1);
		int		y	  = 0;

		while (x >= 0) {

			value += (long)(input.charAt(x) - 32) * BASE_95_POWERS[y];
			x--;
			y++;
		}

		return value;

	}

	/**
	 * Emits digits from 95^4 down and skips leading zeros, while cap keeps the zero digits that
	 * follow a non-zero one. Example: 96 gives '!' for 95 and '!' for the remainder 1, so "!!".
	 * Zero or negative values give an empty string.
	 */
	public static String encodeBase95(long value) {

		StringBuilder sb  = new StringBuilder(16);
		boolean		  cap = false;
		
		if (value != 0) {

			for (int x = 4; x >= 0; x--) {

				if (cap || value >= BASE_95_POWERS[x]) {

					cap = true;

				} else {

					continue;

				}

				sb.append((char)(32 + (value / BASE_95_POWERS[x])));
				value %= BASE_95_POWERS[x];

			}

		}

		return sb.toString();

	}

	/**
	 * Prefixes two check characters. A base-31 hash of the text plus key and a fixed offset gives
	 * the first as value mod 95, and that value times the message length gives the second.
	 */
	public static String signMessage(String message, long key) {

		long	value = 0;

		for (int i=0; i < message.length(); i++) {

			value = value * 31 + message.charAt(i);

		}

		value += key + 75 + 1328556 + 117 - 46;

		// Values with any bit from 31 upward set are cut to their low 32 bits, so the value stays
		// non-negative and each check character lands in 32..126.
		if ((value & 0xFFFFFFFF80000000L) != 0) {

			value = value & 0xFFFFFFFFL;

		} else {

			value = value & 0xFFFFFFFFFFFFFFFFL;

		}

		char e1 = (char)(32 + (value % 95));

		value *= message.length();

		if ((value & 0xFFFFFFFF80000000L) != 0) {

			value = value & 0xFFFFFFFFL;

		} else {

			value = value & 0xFFFFFFFFFFFFFFFFL;

		}

		char e2 = (char)(32 + (value % 95));

		return new StringBuilder(message.length() + 2).append(e1).append(e2).append(message).toString();

	}

	/**
	 * Clears connected first so the reader loop ends once its blocked read fails. Returns false if
	 * a close throws, and the fields after the failing one stay set.
	 */
	private boolean closeStreams() {

		boolean result = false;
		
		try {

			connected = false;

			if (output != null) { output.close(); output = null; }
			if (input != null) { input.close(); input = null; }
			if (socket != null) { socket.close(); socket = null; }
			
			result = true;
			
		} catch (IOException e) {

			e.printStackTrace();

		}
		
		return result;
		
	}
	
	public synchronized boolean disconnect() {

		try {
    		
			if (output != null) {

				output.writeUTF("0");
				output.flush();
				
			}
    		
    	} catch (IOException e) {

    		e.printStackTrace();
    		
    	}

		return closeStreams();
		
	}
	
	public synchronized boolean connect(String host, int port,
										boolean signed) {

		boolean result = true;

		// A running reader must end first, or its failure handling could disconnect the new
		// streams.
		if (reading) {

			disconnect();

			// Wait for reading to complete; waiting releases the lock the
			// reader thread needs to finish
			while (reading) {

				try {

					wait(10);

				} catch (InterruptedException e) {				}

			}

		}
		
		try {

			connected = false;
			clearReceived();
			this.host = host;
			this.port = port;
			this.signed = signed;
			this.key = 0;
			socket = new Socket();
			socket.connect(new InetSocketAddress(InetAddress.getByName(this.host), this.port), 5000);
    		output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    		input = new DataInputStream(new BufferedInputStream(socket.getInputStream(), 8192));
    		connected = true;
    		Thread thread = new Thread(this, "UTFNPX");
    		thread.setPriority(Thread.NORM_PRIORITY + 1);
    		thread.setDaemon(true);
    		reading = true;
    		thread.start();
    		
    	} catch (Exception e)	{

    		e.printStackTrace();
    		closeStreams();
    		result = false;
    		
    	}

		return result;

	}

	public synchronized String pollMessage() {

		return received.isEmpty() ? null : received.removeFirst();

	}

	public void setKey(long key) {

		this.key = key;

	}
	
	public synchronized boolean send(String message) {

		boolean result = false;
		
		if (connected && output != null) {

			try {

				message = signed ? signMessage(message, key) : message;
				output.writeUTF(message);
				output.flush();
				result = true;

			} catch (IOException e)		{
				
				closeStreams();
				
			}

		}

		return result;
		
	}

	public void clearReceived() {

		received.clear();

	}

	public void setSequence(long sequence) {

		this.sequence = sequence;

	}

	@Override
	public void run() {

		String message;

		reading = true;
		
		while (connected) {

			try {

				message = input.readUTF();

				synchronized(this) {

					received.addLast(message);
					this.notify();

				}

			} catch (IOException e)	{

				synchronized(this) {

					// Only a failure on a live connection queues the base-95 sequence marker.
					// After an explicit disconnect, connected is already false and nothing is
					// added.
					if (connected) {

						connected = false;
						received.addLast(encodeBase95(sequence));

					}

					this.notify();
					disconnect();

				}

			}

		}

		reading = false;
		
	}
	
}
