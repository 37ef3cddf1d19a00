/*
 * Runs the whole library once against a PrinterStandIn, the way an app would, and prints what the
 * printer received. The flow is: register and save an entry, find and connect the service, open,
 * claim and enable, print text, a two-column line and a barcode, feed to the cutter, then release,
 * close and disconnect. After teardown the received bytes are dumped, with readable text shown as
 * text and the other bytes as bracketed hex. This class is its own EventCallbacks and prints each
 * event.
 */
package mellavan;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jpos.POSPrinterConst;
import jpos.BaseControl;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceLoader;
import jpos.services.EventCallbacks;
import standin.PrinterStandIn;

/**
 * The library as an app runs it, with Robolectric as the app and the printer stand-in as the printer:
 * register, load, print a short receipt, then show what the printer received. Not part of the test run;
 * the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptExample implements EventCallbacks {

	@Test
	public void printReceipt() throws Exception {
		// The PrinterStandIn answers as SPP-R200II with code page WPC1253, so claim accepts it.
		try (PrinterStandIn printer = new PrinterStandIn(0, "SPP-R200II", "WPC1253")) {
			EpsBXLConfigLoader loader = new EpsBXLConfigLoader(RuntimeEnvironment.getApplication());
			loader.newFile();
			loader.addEntry("SPP-R200II", EpsBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER, EpsBXLConfigLoader.DEVICE_BUS_ETHERNET,
					"127.0.0.1:" + printer.getPort(), false);
			// saveFile also leaves jpos.xml in the app's files directory.
			loader.saveFile();

			JposServiceConnection connection = JposServiceLoader.findService("SPP-R200II");
			connection.connect();
			EpsPOSPrinterService service = (EpsPOSPrinterService) connection.getService();
			// Passing this routes the service's events to the print methods below.
			service.open("SPP-R200II", this);
			service.claim(2000);
			service.setDeviceEnabled(true);
			service.printNormal(POSPrinterConst.PTR_S_RECEIPT, "MELLAVAN CAFE\n");
			service.printImmediate(POSPrinterConst.PTR_S_RECEIPT, "\u001b|lACoffee\u001b|rA3.50\n");
			service.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "0123456789", POSPrinterConst.PTR_BCS_Code39, 60, 2,
					POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);
			service.markFeed(POSPrinterConst.PTR_MF_TO_CUTTER);
			// Teardown runs in app order. release sends the status-off bytes that the loop below
			// waits for.
			service.release();
			service.close();
			connection.disconnect();

			// release ends with the status report turned off: wait (5 s at most) until the printer has read it
			byte[] received = printer.received();
			for (long end = System.currentTimeMillis() + 5000; !endsWithStatusOff(received) && System.currentTimeMillis() < end; Thread.sleep(10)) {
				received = printer.received();
			}
			System.out.println("The printer received (text as text, commands in brackets as hex):");
			// Bytes are split into text runs and hex runs. For example, 1D 61 FF 4D 45 4C prints
			// as [1D 61 FF]MEL, because isText fails at 1D, 61 and FF and holds at M.
			for (int start = 0, end; start < received.length; start = end) {
				end = start;
				// A text run continues through printable bytes and line feeds.
				while (isText(received, start) && end < received.length && (received[end] >= 0x20 && received[end] < 0x7F || received[end] == '\n')) {
					end++;
				}
				if (end > start) {
					System.out.print(new String(received, start, end - start, StandardCharsets.US_ASCII));
					continue;
				}
				StringBuilder hex = new StringBuilder();
				// end == start puts at least one byte into each bracket, so the outer loop always
				// moves forward.
				for (end = start; end < received.length && (end == start || !isText(received, end)); end++) {
					hex.append(String.format(" %02X", received[end]));
				}
				System.out.print("[" + hex.substring(1) + "]");
			}
			System.out.println();
			System.out.println("Errors: " + ActionLogger.GetErrors());
		}
	}

	private static boolean endsWithStatusOff(byte[] data) {
		int n = data.length;
		// Fewer than three bytes can never match.
		return n >= 3 && data[n - 3] == 0x1D && data[n - 2] == 'a' && data[n - 1] == 0;
	}

	/** Text starts with three printable characters in a row and runs on through line feeds. */
	private static boolean isText(byte[] data, int from) {
		for (int i = from; i < from + 3; i++) {
			// Java bytes are signed, so 0x80..0xFF are negative and count as not printable.
			if (i >= data.length || data[i] < 0x20 || data[i] >= 0x7F) {
				return false;
			}
		}
		return true;
	}

	public void fireDataEvent(DataEvent e) {
		System.out.println("DataEvent " + e.getStatus());
	}

	public void fireDirectIOEvent(DirectIOEvent e) {
		System.out.println("DirectIOEvent " + e.getEventNumber() + " " + e.getData());
	}

	public void fireErrorEvent(ErrorEvent e) {
		System.out.println("ErrorEvent " + e.getErrorCode());
	}

	public void fireOutputCompleteEvent(OutputCompleteEvent e) {
		System.out.println("OutputCompleteEvent " + e.getOutputID());
	}

	public void fireStatusUpdateEvent(StatusUpdateEvent e) {
		System.out.println("StatusUpdateEvent " + e.getStatus());
	}

	public BaseControl getEventSource() {
		// No control object sits above the service here.
		return null;
	}
}
