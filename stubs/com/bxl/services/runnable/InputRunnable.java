/*
 * Stand-in for the com.bxl SDK's InputRunnable: moves each job from the input queue to the print
 * queue until its thread is interrupted.
 */
package com.bxl.services.runnable;

import com.bxl.services.PrintJob;

import java.util.concurrent.LinkedBlockingQueue;

public class InputRunnable implements Runnable {
	private final LinkedBlockingQueue<PrintJob> inputQueue;
	private final LinkedBlockingQueue<PrintJob> printQueue;

	public InputRunnable(LinkedBlockingQueue<PrintJob> inputQueue, LinkedBlockingQueue<PrintJob> printQueue) {
		this.inputQueue = inputQueue;
		this.printQueue = printQueue;
	}

	public void run() {
		try {
			while (true) {
				printQueue.put(inputQueue.take());
			}
		} catch (InterruptedException e) {
		}
	}
}
