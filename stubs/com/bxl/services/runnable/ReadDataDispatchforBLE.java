/*
 * Stand-in for the com.bxl SDK's ReadDataDispatchforBLE. In BLE mode the service writes straight to
 * the device and starts no workers; the connection tells this dispatcher each time the device has
 * taken a write, and its thread, standing in for the Bluetooth stack's callback thread, releases
 * the call waiting for its data.
 */
package com.bxl.services.runnable;

import com.bxl.services.PrintJob;
import com.bxl.services.posprinter.POSPrinterBaseService;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import jpos.events.JposEvent;

public class ReadDataDispatchforBLE {
	private final Semaphore written = new Semaphore(0);

	public ReadDataDispatchforBLE(final POSPrinterBaseService service, LinkedBlockingQueue<JposEvent> eventQueue,
			LinkedBlockingQueue<Integer> outputIDQueue, LinkedBlockingQueue<PrintJob> printQueue) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						written.acquire();
						// A waiting call queues its latch after its write, so each latch is
						// released only once its own data has been taken.
						service.countDown();
					}
				} catch (InterruptedException e) {
				}
			}
		}, "ReadDataDispatchforBLE");
		thread.setDaemon(true);
		thread.start();
	}

	/** Called by the connection once the device has taken a write. */
	public void dataWritten() {
		written.release();
	}
}
