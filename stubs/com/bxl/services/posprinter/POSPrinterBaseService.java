/*
 * Stand-in for the com.bxl SDK's POSPrinterBaseService, written from the calls this project makes:
 * the worker queues, the thread pool that runs the workers, the connection settings, the properties
 * and the printer built for a model the service does not list.
 */
package com.bxl.services.posprinter;

import android.graphics.Bitmap;

import com.bxl.printer.Printer;
import com.bxl.printer.UnicodePOSPrinter;
import com.bxl.services.CommonService;
import com.bxl.services.PrintJob;
import com.bxl.services.runnable.ReadDataDispatchforBLE;
import com.bxl.services.runnable.ReaderRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;

public abstract class POSPrinterBaseService extends CommonService {
	protected final LinkedBlockingQueue<byte[]> readQueue = new LinkedBlockingQueue<byte[]>();
	protected final LinkedBlockingQueue<JposEvent> eventQueue = new LinkedBlockingQueue<JposEvent>();
	protected final LinkedBlockingQueue<PrintJob> inputQueue = new LinkedBlockingQueue<PrintJob>();
	protected final LinkedBlockingQueue<PrintJob> printQueue = new LinkedBlockingQueue<PrintJob>();
	protected final LinkedBlockingQueue<Integer> outputIDQueue = new LinkedBlockingQueue<Integer>();
	protected int timeout;
	protected ReaderRunnable readerRunnable;
	protected ReadDataDispatchforBLE readerRunnableforBLE;

	private final POSPrinterProperties properties = new POSPrinterProperties();
	private ExecutorService threadPool;
	private Printer printer;
	private String deviceBus;
	private String address;

	/** Releases the oldest call waiting for its data to be written. */
	public abstract void countDown();

	/** The directIO command last sent, so the reader knows what a reply answers. */
	public abstract int getDirectIOCommand();

	public abstract ReadDataDispatchforBLE getReadDataDispatchforBLE();

	protected ExecutorService getThreadPoolExecutor() {
		if (threadPool == null || threadPool.isShutdown()) {
			threadPool = Executors.newCachedThreadPool();
		}
		return threadPool;
	}

	/** Stops the workers; the next getThreadPoolExecutor starts a new pool. */
	protected void shutdownThreadPool() {
		if (threadPool != null) {
			threadPool.shutdownNow();
		}
	}

	@Override
	public POSPrinterProperties getProperties() {
		return properties;
	}

	/** Stores the power state and, when notify is set, queues a StatusUpdateEvent for it. */
	protected void setPowerState(int powerState, boolean notify) {
		properties.setPowerState(powerState);
		if (notify) {
			eventQueue.add(new StatusUpdateEvent(this, powerState));
		}
	}

	protected void setDeviceBus(String deviceBus) {
		this.deviceBus = deviceBus;
	}

	protected String getDeviceBus() {
		return deviceBus;
	}

	protected void setAddress(String address) {
		this.address = address;
	}

	protected String getAddress() {
		return address;
	}

	protected String getProductName() {
		return (String) getJposEntry().getPropertyValue("productName");
	}

	/** Builds the printer for a model without a class of its own. */
	protected void createPrinter(String productName, String codePage, String deviceName) {
		printer = new UnicodePOSPrinter(productName, properties, codePage, deviceName);
	}

	protected Printer getPrinter() {
		return printer;
	}

	public void printBitmap(int alignment, Bitmap bitmap, int width, int prtOption) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "printBitmap is not supported.");
	}

	public void printPDF(int station, String fileName, int alignment, int dstWidth, int pageNumber, int printOption) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "printPDF is not supported.");
	}

	public void printPDF(int station, String fileName, int alignment, int dstWidth, int dstHeight, int pageNumber, int printOption) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "printPDF is not supported.");
	}

	public int getCountPDFPages(String fileName) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "getCountPDFPages is not supported.");
	}

	public int getOptReorderForFarsi() throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "OptReorderForFarsi is not supported.");
	}

	public void setOptReorderForFarsi(int optReorderForFarsi) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL, "OptReorderForFarsi is not supported.");
	}
}
