/*
 * Stand-in for the com.bxl SDK's PrintJob: data on its way to the printer, with its output ID (-1 for
 * none) and whether a caller waits for it to be written.
 */
package com.bxl.services;

public class PrintJob {
	private final int outputID;
	private final byte[] data;
	private final boolean countDownLatch;

	public PrintJob(int outputID, byte[] data) {
		this(outputID, data, false);
	}

	public PrintJob(int outputID, byte[] data, boolean isCountDownLatch) {
		this.outputID = outputID;
		this.data = data;
		this.countDownLatch = isCountDownLatch;
	}

	public int getOutputID() {
		return outputID;
	}

	public byte[] getData() {
		return data;
	}

	public boolean isCountDownLatch() {
		return countDownLatch;
	}
}
