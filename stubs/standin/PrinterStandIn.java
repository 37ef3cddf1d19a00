/*
 * The printer stand-in: a mobile receipt printer reached over TCP on 127.0.0.1. It answers the
 * identification queries (model, code page, manufacturer, packet size, encoding type) and the
 * battery query, sends a ready status block when a connection opens and a new one whenever its
 * cover or paper state is changed, and keeps every other byte it receives for the caller to read.
 * Run as a program (port, model) it prints what it receives.
 */
package standin;

import com.bxl.printer.MobileCommand;
import com.bxl.printer.POSCommand;
import com.bxl.printer.PrinterCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class PrinterStandIn implements AutoCloseable {
	private static final byte[][] QUERIES = {PrinterCommand.TRANSMIT_PRINTER_ID_PRINTER_MODEL, PrinterCommand.TRANSMIT_PRINTER_ID_CODE_PAGE,
			PrinterCommand.TRANSMIT_PRINTER_ID_MANUFACTURER, PrinterCommand.TRANSMIT_PRINTER_ID_ETC, POSCommand.TRANSMIT_PRINTER_ID_ENCODING_TYPE,
			MobileCommand.BATTERY_STATUS};

	private final ServerSocket server;
	private final Thread thread;
	private final String model;
	private final String codePage;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private Socket connection;
	private boolean coverOpen;
	private boolean paperNearEnd;
	private boolean paperEmpty;
	private int battery = 80;
	private int encodingType;
	private int largestRead;

	public PrinterStandIn(int port, String model, String codePage) throws IOException {
		this.model = model;
		this.codePage = codePage;
		server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
		thread = new Thread(this::serve, "PrinterStandIn");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Everything received so far but the queries it answered. */
	public synchronized byte[] received() {
		return received.toByteArray();
	}

	public synchronized void clearReceived() {
		received.reset();
	}

	/** The most bytes one read took in: no packet that came as one write is larger. */
	public synchronized int largestRead() {
		return largestRead;
	}

	public synchronized void setCoverOpen(boolean coverOpen) throws IOException {
		this.coverOpen = coverOpen;
		sendStatus();
	}

	public synchronized void setPaperNearEnd(boolean paperNearEnd) throws IOException {
		this.paperNearEnd = paperNearEnd;
		sendStatus();
	}

	public synchronized void setPaperEmpty(boolean paperEmpty) throws IOException {
		this.paperEmpty = paperEmpty;
		sendStatus();
	}

	public synchronized void setBattery(int battery) {
		this.battery = battery;
	}

	/** 1 answers UTF-8 to the encoding type query, 0 the code page. */
	public synchronized void setEncodingType(int encodingType) {
		this.encodingType = encodingType;
	}

	/** Stops listening; returns once the port refuses connections (5 s at most). */
	public void close() throws IOException {
		server.close();
		synchronized (this) {
			if (connection != null) {
				connection.close();
			}
		}
		try {
			// A closed server socket still takes connections until the accepting thread leaves accept.
			thread.join(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void serve() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				synchronized (this) {
					connection = socket;
					sendStatus();
				}
				read(socket.getInputStream());
			} catch (IOException e) {
			}
		}
	}

	/** Status block: 0x10 with 0x20 for the cover open, 0, paper near end 0x03 and empty 0x0C, 0x0F. */
	private void sendStatus() throws IOException {
		if (connection != null && !connection.isClosed()) {
			send(new byte[]{(byte) (0x10 | (coverOpen ? 0x20 : 0)), 0, (byte) ((paperNearEnd ? 0x03 : 0) | (paperEmpty ? 0x0C : 0)), 0x0F});
		}
	}

	private synchronized void send(byte[] reply) throws IOException {
		OutputStream out = connection.getOutputStream();
		out.write(reply);
		out.flush();
	}

	private void read(InputStream in) throws IOException {
		byte[] pending = new byte[0];
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			synchronized (this) {
				largestRead = Math.max(largestRead, n);
			}
			byte[] data = Arrays.copyOf(pending, pending.length + n);
			System.arraycopy(buffer, 0, data, pending.length, n);
			pending = answer(data);
		}
	}

	/** Answers the queries in data and keeps the rest; returns a tail that may begin a query. */
	private synchronized byte[] answer(byte[] data) throws IOException {
		int kept = 0;
		for (int i = 0; i < data.length; i++) {
			for (byte[] query : QUERIES) {
				int length = Math.min(query.length, data.length - i);
				if (Arrays.equals(data, i, i + length, query, 0, length)) {
					received.write(data, kept, i - kept);
					if (length < query.length) {
						return Arrays.copyOfRange(data, i, data.length);
					}
					send(reply(query));
					i += query.length - 1;
					kept = i + 1;
					break;
				}
			}
		}
		received.write(data, kept, data.length - kept);
		return new byte[0];
	}

	private byte[] reply(byte[] query) {
		if (query == POSCommand.TRANSMIT_PRINTER_ID_ENCODING_TYPE) {
			return new byte[]{(byte) encodingType};
		}
		if (query == MobileCommand.BATTERY_STATUS) {
			return new byte[]{(byte) battery};
		}
		if (query == PrinterCommand.TRANSMIT_PRINTER_ID_ETC) {
			// Byte 4 is 2: packets of 1024 bytes fit the 4096-byte reads.
			return new byte[]{'_', 0, 0, 0, 2, 0};
		}
		String text = query == PrinterCommand.TRANSMIT_PRINTER_ID_PRINTER_MODEL ? "_" + model
				: query == PrinterCommand.TRANSMIT_PRINTER_ID_CODE_PAGE ? codePage : "_Stand-in";
		return (text + "\0").getBytes(StandardCharsets.US_ASCII);
	}

	public static void main(String[] args) throws Exception {
		try (PrinterStandIn printer = new PrinterStandIn(Integer.parseInt(args[0]), args[1], "WPC1253")) {
			System.out.println("Printer stand-in " + args[1] + " on 127.0.0.1:" + printer.getPort());
			for (int shown = 0;; Thread.sleep(200)) {
				byte[] data = printer.received();
				if (data.length > shown) {
					System.out.println(new String(data, shown, data.length - shown, StandardCharsets.ISO_8859_1));
					shown = data.length;
				}
			}
		}
	}
}
