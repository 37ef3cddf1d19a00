/*
 * Stand-in for the com.bxl SDK's PrintRunnable: writes each job of the print queue to the connection,
 * releases the caller waiting for it, and reports the completion of a job that carries an output ID.
 */
package com.bxl.services.runnable;

import com.bxl.connectivity.ConnectivityManager;
import com.bxl.services.PrintJob;
import com.bxl.services.posprinter.POSPrinterBaseService;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;

public class PrintRunnable implements Runnable {
	private final POSPrinterBaseService service;
	private final LinkedBlockingQueue<PrintJob> printQueue;
	private final LinkedBlockingQueue<JposEvent> eventQueue;
	private final ConnectivityManager connectivityManager;

	public PrintRunnable(POSPrinterBaseService service, LinkedBlockingQueue<PrintJob> printQueue, LinkedBlockingQueue<JposEvent> eventQueue,
			LinkedBlockingQueue<Integer> outputIDQueue, ConnectivityManager connectivityManager) {
		this.service = service;
		this.printQueue = printQueue;
		this.eventQueue = eventQueue;
		this.connectivityManager = connectivityManager;
	}

	public void run() {
		try {
			while (true) {
				PrintJob job;
				// A job leaves the queue and is written while the connection is held, so a
				// disconnect that waits for the queue to empty also waits for the write.
				synchronized (connectivityManager) {
					job = printQueue.poll(10, TimeUnit.MILLISECONDS);
					if (job != null) {
						connectivityManager.write(job.getData());
					}
				}
				if (job == null) {
					continue;
				}
				if (job.isCountDownLatch()) {
					service.countDown();
				}
				if (job.getOutputID() != -1) {
					eventQueue.put(new OutputCompleteEvent(service, job.getOutputID()));
				}
			}
		} catch (InterruptedException e) {
		}
	}
}
