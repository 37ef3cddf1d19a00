/*
 * Stand-in for the com.bxl SDK's ConnectivityManager. This machine has no Bluetooth, BLE, USB or
 * Wi-Fi Direct radio, so every bus is carried as TCP to the entry's address, written host:port; the
 * connection type still follows the bus the service names. What the printer sends goes to the read
 * queue; writes are cut into the Bluetooth packet size, with the sleep time between packets.
 */
package com.bxl.connectivity;

import com.bxl.services.posprinter.POSPrinterBaseService;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;

import jpos.events.JposEvent;

public class ConnectivityManager {
	public enum ConnectionType {
		BLUETOOTH, BLUETOOTH_LE, ETHERNET, USB, WIFI, WIFI_DIRECT
	}

	private static final ConnectivityManager instance = new ConnectivityManager();

	private POSPrinterBaseService service;
	private Socket socket;
	private ConnectionType connectionType;
	private String host;
	private int btPacketSize;
	private int btSleepTime;

	public static ConnectivityManager getInstance() {
		return instance;
	}

	public synchronized void connect(POSPrinterBaseService service, final LinkedBlockingQueue<byte[]> readQueue, LinkedBlockingQueue<JposEvent> eventQueue,
			String deviceBus, String address, boolean secure, int timeout, String pincode) throws IOException, TimeoutException {
		ConnectionType type = toConnectionType(deviceBus);
		disconnect();
		int colon = address.lastIndexOf(':');
		host = address.substring(0, colon);
		final Socket connection = new Socket();
		try {
			connection.connect(new InetSocketAddress(host, Integer.parseInt(address.substring(colon + 1))), Math.max(timeout, 0));
		} catch (SocketTimeoutException e) {
			connection.close();
			throw new TimeoutException(e.getMessage());
		}
		this.service = service;
		socket = connection;
		connectionType = type;
		Thread reader = new Thread(new Runnable() {
			public void run() {
				byte[] buffer = new byte[1024];
				try {
					InputStream in = connection.getInputStream();
					for (int n; (n = in.read(buffer)) > 0;) {
						readQueue.put(Arrays.copyOf(buffer, n));
					}
				} catch (IOException | InterruptedException e) {
				}
			}
		}, "ConnectivityManager reader");
		reader.setDaemon(true);
		reader.start();
	}

	private static ConnectionType toConnectionType(String deviceBus) {
		switch (deviceBus) {
		case "Bluetooth":
			return ConnectionType.BLUETOOTH;
		case "Bluetooth Low Energy":
			return ConnectionType.BLUETOOTH_LE;
		case "Ethernet":
			return ConnectionType.ETHERNET;
		case "USB":
			return ConnectionType.USB;
		case "Wi-Fi":
			return ConnectionType.WIFI;
		case "Wi-Fi Direct":
			return ConnectionType.WIFI_DIRECT;
		default:
			throw new IllegalArgumentException("Unknown device bus: " + deviceBus);
		}
	}

	public ConnectionType getConnectionType() {
		return connectionType;
	}

	/** The remote name of a Bluetooth device, here the host it is reached at; null on other buses. */
	public String getDeviceName() {
		return connectionType == ConnectionType.BLUETOOTH || connectionType == ConnectionType.BLUETOOTH_LE ? host : null;
	}

	public synchronized void write(byte[] data) {
		if (socket == null || socket.isClosed()) {
			return;
		}
		boolean bluetooth = connectionType == ConnectionType.BLUETOOTH || connectionType == ConnectionType.BLUETOOTH_LE;
		int packetSize = bluetooth && btPacketSize > 0 ? btPacketSize : data.length;
		try {
			for (int offset = 0; offset < data.length; offset += packetSize) {
				if (offset > 0 && bluetooth) {
					Thread.sleep(btSleepTime);
				}
				socket.getOutputStream().write(data, offset, Math.min(packetSize, data.length - offset));
			}
			socket.getOutputStream().flush();
		} catch (IOException | InterruptedException e) {
			return;
		}
		if (connectionType == ConnectionType.BLUETOOTH_LE && service.getReadDataDispatchforBLE() != null) {
			service.getReadDataDispatchforBLE().dataWritten();
		}
	}

	public synchronized void disconnect() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
	}

	public void setBTPacketSize(int btPacketSize) {
		this.btPacketSize = btPacketSize;
	}

	public void setBTSleepTime(int btSleepTime) {
		this.btSleepTime = btSleepTime;
	}
}
