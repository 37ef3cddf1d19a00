/*
 * Stand-in for the com.bxl SDK's ReaderRunnable: reads what the printer sends once the session runs.
 * A status block sets cover open, receipt near end and receipt empty on the properties; an
 * identification reply while an output ID waits completes that output; any other reply answers the
 * directIO command in progress and goes to the application as a DirectIOEvent.
 */
package com.bxl.services.runnable;

import com.bxl.services.PrintJob;
import com.bxl.services.posprinter.POSPrinterBaseService;
import com.bxl.services.posprinter.POSPrinterProperties;

import java.util.concurrent.LinkedBlockingQueue;

import jpos.events.DirectIOEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;

public class ReaderRunnable implements Runnable {
	private final POSPrinterBaseService service;
	private final LinkedBlockingQueue<byte[]> readQueue;
	private final LinkedBlockingQueue<JposEvent> eventQueue;
	private final LinkedBlockingQueue<Integer> outputIDQueue;

	public ReaderRunnable(POSPrinterBaseService service, LinkedBlockingQueue<byte[]> readQueue, LinkedBlockingQueue<JposEvent> eventQueue,
			LinkedBlockingQueue<Integer> outputIDQueue, LinkedBlockingQueue<PrintJob> printQueue) {
		this.service = service;
		this.readQueue = readQueue;
		this.eventQueue = eventQueue;
		this.outputIDQueue = outputIDQueue;
	}

	public void run() {
		try {
			while (true) {
				read(readQueue.take());
			}
		} catch (InterruptedException e) {
		}
	}

	private void read(byte[] data) throws InterruptedException {
		if (isStatusBlock(data)) {
			POSPrinterProperties properties = service.getProperties();
			// Blocks sent close together may arrive in one read; the last one holds the state.
			for (int i = 0; i < data.length; i += 4) {
				properties.setCoverOpen((data[i] & 0x20) != 0);
				properties.setRecNearEnd((data[i + 2] & 0x03) != 0);
				properties.setRecEmpty((data[i + 2] & 0x0C) != 0);
			}
		} else if (data[0] == '_' && data[data.length - 1] == 0 && !outputIDQueue.isEmpty()) {
			eventQueue.put(new OutputCompleteEvent(service, outputIDQueue.take()));
		} else if (service.getDirectIOCommand() != 0) {
			eventQueue.put(new DirectIOEvent(service, service.getDirectIOCommand(), data[0] & 0xFF, data));
		}
	}

	/** A status block is 4 bytes: bit 4 of the first byte set, bits 0, 1 and 7 clear, 0x0F last. */
	private static boolean isStatusBlock(byte[] data) {
		if (data.length == 0 || data.length % 4 != 0) {
			return false;
		}
		for (int i = 0; i < data.length; i += 4) {
			if ((data[i] & 0x93) != 0x10 || data[i + 3] != 0x0F) {
				return false;
			}
		}
		return true;
	}
}
