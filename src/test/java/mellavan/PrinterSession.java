/*
 * Sets up, for one test, the chain an app uses: an entry in EpsBXLConfigLoader, the JavaPOS
 * service found and connected for it, and a PrinterStandIn on a local port as the device. The
 * session is itself the EventCallbacks object, so every event the service fires lands in events.
 * Tests build a session, optionally call ready to claim and enable, drive session.service, then
 * check bytes with waitFor or events with waitForEvent. close tears down in reverse order of
 * setup. The static helpers build and search byte arrays and read error codes.
 */
package mellavan;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;

import jpos.BaseControl;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceLoader;
import jpos.services.EventCallbacks;
import standin.PrinterStandIn;

/** Test helper: a printer stand-in, its entry, and the service JavaPOS loads for it, as an app runs them. */
class PrinterSession implements EventCallbacks, AutoCloseable {
	/**
	 * Filled from the service's callbacks. CopyOnWriteArrayList lets waitForEvent iterate while
	 * another add happens.
	 */
	final List<JposEvent> events = new CopyOnWriteArrayList<JposEvent>();
	final EpsBXLConfigLoader loader = new EpsBXLConfigLoader(RuntimeEnvironment.getApplication());
	final PrinterStandIn printer;
	/** Kept, as an app keeps it: JavaPOS closes the service when its connection is collected. */
	final JposServiceConnection connection;
	EpsPOSPrinterService service;

	/** The codes of the errors ActionLogger holds, in order. */
	static List<String> errors() {
		// Each error string starts with a three-digit code. Only that prefix is kept, so tests
		// compare codes and not wording.
		return ActionLogger.GetErrors().stream().map(e -> e.substring(0, 3)).toList();
	}

	/** Registers model on bus with the stand-in answering as printerModel, then loads and opens the service. */
	PrinterSession(String model, int bus, String printerModel) throws Exception {
		// ActionLogger state and BLEMode are static, so they are reset before each session.
		ActionLogger.ClearErrors();
		ActionLogger.ClearLog();
		EpsPOSPrinterBaseService.BLEMode = false;
		printer = new PrinterStandIn(0, printerModel, "WPC1253");
		loader.newFile();
		// The entry is what JavaPOS looks up by name in findService. Its address points the
		// service at the PrinterStandIn's port on the local host.
		loader.addEntry(model, EpsBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER, bus, "127.0.0.1:" + printer.getPort(), false);
		connection = JposServiceLoader.findService(model);
		connection.connect();
		service = (EpsPOSPrinterService) connection.getService();
		service.open(model, this);
	}

	PrinterSession(String model) throws Exception {
		this(model, EpsBXLConfigLoader.DEVICE_BUS_ETHERNET, model);
	}

	/** Claims if need be and enables, then forgets what the claim sent. */
	PrinterSession ready() throws Exception {
		// Claims only when needed; SessionTest shows that a claim on a claimed service logs an
		// error.
		if (!service.getClaimed()) {
			service.claim(2000);
		}
		service.setDeviceEnabled(true);
		assertTrue(ActionLogger.GetErrors().toString(), service.getClaimed());
		// Enabling sends GS a 0xFF. Once it has arrived, clearReceived drops it along with the
		// claim's bytes, so later waitFor results hold only the test's own output.
		waitFor(bytes(0x1D, 'a', 0xFF));
		printer.clearReceived();
		return this;
	}

	static byte[] bytes(int... values) {
		byte[] result = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// Values above 127 wrap to negative bytes, so 0xFF can be written as 0xFF.
			result[i] = (byte) values[i];
		}
		return result;
	}

	static byte[] concat(Object... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object part : parts) {
			// Strings are encoded as windows-1253, the charset the tests expect for the WPC1253
			// code page. Any other part must be a byte[] or the cast throws.
			out.writeBytes(part instanceof String ? ((String) part).getBytes(Charset.forName("windows-1253")) : (byte[]) part);
		}
		return out.toByteArray();
	}

	static int indexOf(byte[] data, byte[] part) {
		// Plain left-to-right scan. An empty part matches at 0, and a part longer than data
		// returns -1.
		for (int i = 0; i + part.length <= data.length; i++) {
			if (java.util.Arrays.equals(data, i, i + part.length, part, 0, part.length)) {
				return i;
			}
		}
		return -1;
	}

	/** What the stand-in received, once it holds part (5 s at most). */
	byte[] waitFor(byte[] part) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			if (indexOf(printer.received(), part) >= 0) {
				// Returns everything received so far and not just the match, so callers compare
				// the whole stream since the last clearReceived.
				return printer.received();
			}
		}
		throw new AssertionError("not received: " + java.util.Arrays.toString(part) + " in " + java.util.Arrays.toString(printer.received()) + ", errors " + ActionLogger.GetErrors());
	}

	<T extends JposEvent> T waitForEvent(Class<T> type) throws InterruptedException {
		// Polls every 10 ms for up to 5 s and returns the earliest fired event of the type.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			for (JposEvent event : events) {
				if (type.isInstance(event)) {
					return type.cast(event);
				}
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " in " + events);
	}

	@Override
	public void close() throws Exception {
		// The service is closed before the printer, so it can still send its closing bytes.
		service.close();
		connection.disconnect();
		printer.close();
	}

	public void fireDataEvent(DataEvent e) {
		events.add(e);
	}

	public void fireDirectIOEvent(DirectIOEvent e) {
		events.add(e);
	}

	public void fireErrorEvent(ErrorEvent e) {
		events.add(e);
	}

	public void fireOutputCompleteEvent(OutputCompleteEvent e) {
		events.add(e);
	}

	public void fireStatusUpdateEvent(StatusUpdateEvent e) {
		events.add(e);
	}

	public BaseControl getEventSource() {
		// No control object sits above the service in these tests.
		return null;
	}
}
