/*
 * Tests the session side of EpsPOSPrinterService: claim, enable and release; failed claims; claims
 * that follow a modified entry; the printer class picked for each model; the deferred claims of
 * Wi-Fi Direct and Bluetooth LE; checkHealth; directIO; transactions; and calls that only log.
 * Most tests use a PrinterSession, some with the PrinterStandIn answering as a different model or
 * a different bus in the entry. Error codes are compared in call order through errors. Some tests
 * clear errors partway so later checks see only new codes.
 */
package mellavan;

import static mellavan.PrinterSession.bytes;
import static mellavan.PrinterSession.concat;
import static org.junit.Assert.assertArrayEquals;
import static mellavan.PrinterSession.errors;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bxl.printer.MobileCommand;
import com.bxl.printer.UnicodePOSPrinter;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jpos.config.simple.SimpleEntry;
import jpos.events.DirectIOEvent;
import jpos.events.OutputCompleteEvent;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceLoader;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@Test
	public void claimEnableReleaseAndClaimAgain() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II")) {
			// The service keeps the JposEntry that JavaPOS loaded it from.
			assertEquals("SPP-R200II", session.service.getJposEntry().getPropertyValue("productName"));
			session.ready();
			assertTrue(session.service.getPrinter() instanceof EpsSPP_R200);
			session.service.release();
			// release sends GS a 0 and unclaims. A second release logs 127.
			session.waitFor(bytes(0x1D, 'a', 0));
			assertFalse(session.service.getClaimed());
			session.service.release();
			assertEquals(List.of("127"), errors());
			ActionLogger.ClearErrors();
			session.ready();
			// Claiming a service that is already claimed logs 106.
			session.service.claim(2000);
			assertEquals(List.of("106"), errors());
		}
	}

	@Test
	public void claimFailsOnAnotherModelASilentPrinterAndWithNothingListening() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II", EpsBXLConfigLoader.DEVICE_BUS_ETHERNET, "SPP-R310")) {
			// The entry names SPP-R200II but the printer answers as SPP-R310, so this claim fails.
			session.service.claim(2000);
			// The socket accepts a connection but never answers, so the 500 ms claim fails too.
			try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				session.loader.modifyEntry("SPP-R200II", EpsBXLConfigLoader.DEVICE_BUS_ETHERNET, "127.0.0.1:" + silent.getLocalPort());
				session.service.claim(500);
			}
			// The socket is closed by now, so nothing listens at the address and the claim logs
			// 111.
			session.service.claim(2000);
			assertEquals(List.of("108", "108", "111"), errors());
			assertFalse(session.service.getClaimed());
		}
	}

	@Test
	public void nextClaimUsesTheModifiedConnection() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R310", EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH, "SPP-R310")) {
			String address = "127.0.0.1:" + session.printer.getPort();
			// The session's loader changes the entry, and the next claim connects to the new
			// address. Nothing answers on port 1, so the claim logs 111.
			session.loader.modifyEntry("SPP-R310", EpsBXLConfigLoader.DEVICE_BUS_USB, "127.0.0.1:1");
			session.service.claim(2000);
			assertEquals(List.of("111"), errors());
			ActionLogger.ClearErrors();
			// Back on Bluetooth, with secure, at the PrinterStandIn's port, the claim succeeds and
			// picks the SPP-R310 class.
			session.loader.modifyEntry("SPP-R310", EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH, address, true);
			session.ready();
			assertTrue(session.service.getPrinter() instanceof EpsSPP_R310);
		}
	}

	@Test
	public void unlistedModelGetsTheBasePrinterWithItsEncodingTypeAndPacketSize() throws Exception {
		try (PrinterSession session = new PrinterSession("SRP-350III", EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH, "SRP-350III")) {
			// With encoding type 1 set on the PrinterStandIn, the text below is expected to arrive
			// as UTF-8.
			session.printer.setEncodingType(1);
			session.ready();
			assertTrue(session.service.getPrinter() instanceof UnicodePOSPrinter);
			// 200 × 5 Greek letters at 2 UTF-8 bytes each, plus the newline, make 2001 bytes.
			String text = "Ωμέγα".repeat(200) + "\n";
			session.service.printNormal(2, text);
			session.waitFor(text.getBytes(StandardCharsets.UTF_8));
			assertTrue(session.printer.largestRead() > 500);
		}
	}

	@Test
	public void factoryRefusesIncompleteEntriesAndUnknownClasses() throws Exception {
		ActionLogger.ClearErrors();
		// The entry has a service class, category and bus but no product name or address, and the
		// factory returns null for it.
		SimpleEntry entry = new SimpleEntry("x", null);
		entry.addProperty("serviceClass", "mellavan.EpsPOSPrinterService");
		entry.addProperty("deviceCategory", "POSPrinter");
		entry.addProperty("deviceBus", "Ethernet");
		assertNull(new EpsServiceInstanceFactory().createInstance("x", entry));

		EpsBXLConfigLoader loader = new EpsBXLConfigLoader(org.robolectric.RuntimeEnvironment.getApplication());
		// No newFile here: the entry is added to whatever this loader already holds.
		loader.addEntry("MSR", EpsBXLConfigLoader.DEVICE_CATEGORY_MSR, EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH, "127.0.0.1:1", false);
		JposServiceConnection connection = JposServiceLoader.findService("MSR");
		connection.connect();
		// The MSR entry yields no service. The two codes appear in the order of the calls above.
		assertNull(connection.getService());
		assertEquals(List.of("123", "122"), errors());
	}

	@Test
	public void wifiDirectSessionRunsOnTheConnectionClaimOpened() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II", EpsBXLConfigLoader.DEVICE_BUS_WIFI_DIRECT, "SPP-R200II")) {
			// On Wi-Fi Direct, claim logs 109 and does not claim. executeRunnbles completes the
			// claim on the connection it opened.
			session.service.claim(2000);
			assertEquals(List.of("109"), errors());
			assertFalse(session.service.getClaimed());
			session.service.executeRunnbles();
			assertTrue(session.service.getClaimed());
			session.service.setDeviceEnabled(true);
			session.service.printNormal(2, "direct\n");
			session.waitFor("direct\n".getBytes());
		}
		// When the printer answers as another model, the deferred claim logs 134.
		try (PrinterSession session = new PrinterSession("SPP-R200II", EpsBXLConfigLoader.DEVICE_BUS_WIFI_DIRECT, "SPP-R310")) {
			session.service.claim(2000);
			session.service.executeRunnbles();
			assertEquals(List.of("109", "134"), errors());
		}
	}

	@Test
	public void bleSessionWritesStraightToTheDevice() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II", EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH_LE, "SPP-R200II")) {
			session.service.claim(2000);
			// The model and code page are set before executeRunnblesforBLE completes the claim.
			// The leading underscore in "_SPP-R200II" is accepted.
			session.service.setPrinterModelforBLE("_SPP-R200II");
			session.service.setCodepageforBLE("WPC1253");
			session.service.executeRunnblesforBLE();
			assertTrue(session.service.getClaimed());
			assertEquals("WPC1253", session.service.getCodepageforBLE());
			session.service.setDeviceEnabled(true);
			session.service.printNormal(2, "ble\n");
			session.service.getIntervalTime();
			session.service.release();
			// Enable, the text, getIntervalTime and release each add their bytes, in that order.
			session.waitFor(concat(bytes(0x1D, 'a', 0xFF), "ble\n", MobileCommand.BLE_INTERVAL_TIME, MobileCommand.BLE_DISCONNECT_BY_CMD));
			// releaseforBLE sends GS a 0 and leaves the device disabled.
			session.service.releaseforBLE();
			session.waitFor(bytes(0x1D, 'a', 0));
			assertFalse(session.service.getDeviceEnabled());

			session.service.setPrinterModelforBLE("SPP-R310");
			session.service.executeRunnblesforBLE();
			// A mismatched model logs 135. The 109 before it comes from the first claim, because
			// errors were not cleared.
			assertEquals(List.of("109", "135"), errors());
		}
	}

	@Test
	public void checkHealthNamesThePrinterState() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II")) {
			session.service.claim(2000);
			// Before enable, checkHealth logs 125.
			session.service.checkHealth(1);
			session.ready();
			session.printer.setCoverOpen(true);
			session.printer.setPaperNearEnd(true);
			// The near-end status comes through a status update, so the loop waits for it before
			// the internal check.
			for (long end = System.currentTimeMillis() + 5000; !session.service.getRecNearEnd() && System.currentTimeMillis() < end;) {
				Thread.sleep(10);
			}
			session.service.checkHealth(1);
			// The internal check names each condition the PrinterStandIn reports, one per line.
			assertEquals("Internal HCheck: Complete\nThe printer cover is open.\nThe receipt paper is low.\n", session.service.getCheckHealthText());
			// Level 2 sends a request to the printer before it reports.
			session.service.checkHealth(2);
			session.waitFor(bytes(0x1D, '(', 'A', 2, 0, 0, 2));
			assertTrue(session.service.getCheckHealthText().startsWith("External HCheck: Complete\n"));
			// Level 3 logs 126.
			session.service.checkHealth(3);
			assertEquals(List.of("125", "126"), errors());
		}
	}

	@Test
	public void directIOSendsBytesAndAnswersTheBattery() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II")) {
			session.service.claim(2000);
			// Before enable, directIO logs 128.
			session.service.directIO(0, null, new byte[]{1});
			session.ready();
			session.printer.setBattery(37);
			// Command 2 asks for the battery level, which comes back as DirectIOEvent 2 with data
			// 37.
			session.service.directIO(2, null, null);
			DirectIOEvent event = session.waitForEvent(DirectIOEvent.class);
			assertEquals(2, event.getEventNumber());
			assertEquals(37, event.getData());

			session.service.directIO(0, null, "raw".getBytes());
			// Command 3 with 5 sends the memory-switch sequence, right after the raw bytes from
			// command 0.
			session.service.directIO(3, new int[]{5}, null);
			byte[] memorySwitch = concat(MobileCommand.MEMORY_SWITCH_START_SETTING, MobileCommand.MEMORY_SWITCH_CHANGE,
					bytes(5, 0, 0, 0, 0, 0, '1', '0', '1'), MobileCommand.MEMORY_SWITCH_TERMINATE_SETTING);
			assertArrayEquals(concat("raw", memorySwitch), session.waitFor(memorySwitch));
			// Each of these four calls adds one code, 129 to 132, in order.
			session.service.directIO(0, null, new byte[0]);
			session.service.directIO(1, null, null);
			session.service.directIO(3, new int[]{91}, null);
			session.service.directIO(4, null, null);
			assertEquals(List.of("128", "129", "130", "131", "132"), errors());
		}
	}

	@Test
	public void transactionCompletesItsOutputID() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II").ready()) {
			// The second call ends the transaction, which prints the text and fires
			// OutputCompleteEvent with ID 1. The control value then reads back as 12.
			session.service.transactionPrint(2, 11);
			session.service.printNormal(2, "in transaction\n");
			session.service.transactionPrint(2, 12);
			assertEquals(1, session.waitForEvent(OutputCompleteEvent.class).getOutputID());
			assertEquals(12, session.service.getTransactionControl());
		}
	}

	@Test
	public void unsupportedCallsOnlyLog() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II")) {
			// setMapMode logs 184 and returns without throwing.
			session.service.setMapMode(1);
			assertEquals(List.of("184"), errors());
		}
	}
}
