/*
 * Tests EpsBXLConfigLoader, which keeps JavaPOS device entries in memory, writes them to jpos.xml
 * and reads them back, and tests ActionLogger, which collects errors, info and optional log
 * messages in static fields. Each test gets a new loader emptied with newFile, and a cleared
 * logger, because the logger's state outlives a test. Entries are added through addEntry or the
 * addPrinter helper. The tests then check entry properties, the name lookups, and error codes read
 * through PrinterSession.errors.
 */
package mellavan;

import static mellavan.PrinterSession.errors;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jpos.config.JposEntry;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
	private EpsBXLConfigLoader loader;

	@Before
	public void setUp() {
		// ActionLogger is static, so flags and messages from earlier tests are reset here. Logging
		// stays off unless a test turns it on, and newFile starts the loader with no entries.
		ActionLogger.Logging = false;
		loader = new EpsBXLConfigLoader(RuntimeEnvironment.getApplication());
		loader.newFile();
		ActionLogger.ClearErrors();
		ActionLogger.ClearLog();
	}

	/**
	 * Every printer gets the same address, so tests vary only the name, bus and logging flag.
	 */
	private void addPrinter(String name, int bus, boolean logging) {
		loader.addEntry(name, EpsBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER, bus, "10.0.0.7:9100", logging);
	}

	@Test
	public void registeredPrinterHoldsItsEntryAndIsLookedUp() {
		addPrinter("SPP-R200II", EpsBXLConfigLoader.DEVICE_BUS_ETHERNET, true);

		// getEntries returns untyped elements, so each test casts to JposEntry to read properties.
		JposEntry entry = (JposEntry) loader.getEntries().get(0);
		assertEquals("mellavan.EpsPOSPrinterService", entry.getPropertyValue("serviceClass"));
		assertEquals("mellavan.EpsServiceInstanceFactory", entry.getPropertyValue("serviceInstanceFactoryClass"));
		assertEquals("POSPrinter", entry.getPropertyValue("deviceCategory"));
		assertEquals("1.14", entry.getPropertyValue("jposVersion"));
		assertEquals("BIXOLON", entry.getPropertyValue("vendorName"));
		assertEquals("http://www.bixolon.com", entry.getPropertyValue("productURL"));
		assertEquals("Compact yet Rugged 2 inch Thermal Mobile Printer", entry.getPropertyValue("productDescription"));
		// The Ethernet entry has no secure property, while the Bluetooth LE entry in the next test
		// does.
		assertFalse(entry.hasPropertyWithName("secure"));
		// With logging on, addEntry logs three numbered steps. GetLogMessage puts a comma before
		// each message, which is why the expected text starts with one.
		assertEquals(",1000. Register ServiceClass : mellavan.EpsPOSPrinterService,1001. Service Instance Factory : mellavan.EpsServiceInstanceFactory"
				+ ",1002. Device Category : POSPrinter", ActionLogger.GetLogMessage());

		assertEquals(EpsBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER, loader.getDeviceCategory("SPP-R200II"));
		assertEquals("SPP-R200II", loader.getProductName("SPP-R200II"));
		assertEquals(EpsBXLConfigLoader.DEVICE_BUS_ETHERNET, loader.getDeviceBus("SPP-R200II"));
		assertEquals("10.0.0.7:9100", loader.getAddress("SPP-R200II"));
		// Lookups of an unregistered name return -1 for numbers and null for strings rather than
		// throwing.
		assertEquals(-1, loader.getDeviceCategory("other"));
		assertNull(loader.getProductName("other"));
		assertEquals(-1, loader.getDeviceBus("other"));
		assertNull(loader.getAddress("other"));
		assertTrue(ActionLogger.GetErrors().toString(), ActionLogger.GetErrors().isEmpty());
	}

	@Test
	public void bluetoothEntryIsSecureAndLogsNothingWithoutLogging() {
		loader.addEntry("MSR", EpsBXLConfigLoader.DEVICE_CATEGORY_MSR, EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH_LE, "10.0.0.7:9100", false);

		JposEntry entry = (JposEntry) loader.getEntries().get(0);
		assertEquals("com.bxl.services.msr.MSRService", entry.getPropertyValue("serviceClass"));
		assertEquals("Optional integrated card reader (MSR)", entry.getPropertyValue("productDescription"));
		// A Bluetooth LE entry gets secure as the string "false", and with logging off the log
		// stays empty.
		assertEquals("false", entry.getPropertyValue("secure"));
		assertEquals(EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH_LE, loader.getDeviceBus("MSR"));
		assertEquals(EpsBXLConfigLoader.DEVICE_CATEGORY_MSR, loader.getDeviceCategory("MSR"));
		assertEquals("", ActionLogger.GetLogMessage());
	}

	@Test
	public void savedEntriesComeBackInANewLoader() {
		addPrinter("SPP-R310", EpsBXLConfigLoader.DEVICE_BUS_WIFI, false);
		// saveFile writes jpos.xml in the app's files directory. newFile then empties only the
		// in-memory list, so the file is still there for the second loader to open.
		loader.saveFile();
		loader.newFile();
		assertTrue(loader.getEntries().isEmpty());

		EpsBXLConfigLoader next = new EpsBXLConfigLoader(RuntimeEnvironment.getApplication());
		next.openFile();
		assertEquals(1, next.getEntries().size());
		assertEquals(EpsBXLConfigLoader.DEVICE_BUS_WIFI, next.getDeviceBus("SPP-R310"));
		assertEquals("10.0.0.7:9100", next.getAddress("SPP-R310"));
		assertEquals("Handy yet Rugged 3 inch Thermal Mobile Printer", ((JposEntry) next.getEntries().get(0)).getPropertyValue("productDescription"));

		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "jpos.xml");
		// Replacing the file with a directory of the same name makes the next save fail, which is
		// expected to log code 113 and not throw.
		assertTrue(file.delete() && file.mkdir());
		next.saveFile();
		assertEquals(List.of("113"), errors());
	}

	@Test
	public void modifyEntryChangesTheConnection() {
		addPrinter("SPP-R200II", EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH, false);
		// The entry is read once and checked after each call, which shows that modifyEntry changes
		// this same object in place.
		JposEntry entry = (JposEntry) loader.getEntries().get(0);

		assertTrue(loader.modifyEntry("SPP-R200II", EpsBXLConfigLoader.DEVICE_BUS_WIFI, "10.0.0.8:9100"));
		assertEquals(EpsBXLConfigLoader.DEVICE_BUS_WIFI, loader.getDeviceBus("SPP-R200II"));
		assertEquals("10.0.0.8:9100", loader.getAddress("SPP-R200II"));
		assertEquals("false", entry.getPropertyValue("secure"));

		// The four-argument form sets secure to true; the three-argument form above had left it
		// "false".
		assertTrue(loader.modifyEntry("SPP-R200II", EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH, "10.0.0.9:9100", true));
		assertEquals(EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH, loader.getDeviceBus("SPP-R200II"));
		assertEquals("true", entry.getPropertyValue("secure"));

		// Bus 42 is not a known bus, yet the call still returns true: the address changes and the
		// bus stays Bluetooth.
		assertTrue(loader.modifyEntry("SPP-R200II", 42, "10.0.0.10:9100"));
		assertEquals(EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH, loader.getDeviceBus("SPP-R200II"));
		assertEquals("10.0.0.10:9100", loader.getAddress("SPP-R200II"));
		// A name with no entry returns false.
		assertFalse(loader.modifyEntry("other", EpsBXLConfigLoader.DEVICE_BUS_USB, "x"));
	}

	@Test
	public void removedEntriesAreGoneFromLookupsAndTheFile() {
		addPrinter("SPP-R200II", EpsBXLConfigLoader.DEVICE_BUS_ETHERNET, false);
		addPrinter("SPP-R310", EpsBXLConfigLoader.DEVICE_BUS_ETHERNET, false);
		addPrinter("SPP-R410", EpsBXLConfigLoader.DEVICE_BUS_ETHERNET, false);

		assertTrue(loader.removeEntry("SPP-R310"));
		// A second removal of the same name finds nothing and returns false.
		assertFalse(loader.removeEntry("SPP-R310"));
		assertNull(loader.getAddress("SPP-R310"));
		// Saving and reopening shows that the removal reaches the file and not only the in-memory
		// list.
		loader.saveFile();
		loader.openFile();
		assertEquals(2, loader.getEntries().size());
		assertNull(loader.getAddress("SPP-R310"));

		loader.removeAllEntries();
		assertTrue(loader.getEntries().isEmpty());
		loader.saveFile();
		loader.openFile();
		assertTrue(loader.getEntries().isEmpty());
	}

	@Test
	public void badEntriesAreReported() {
		// The expected list pairs one code with each rejected call, in call order: the empty name,
		// the repeated SPP-R310, category 7 and bus 9. The first SPP-R310 adds none.
		addPrinter("", EpsBXLConfigLoader.DEVICE_BUS_ETHERNET, false);
		addPrinter("SPP-R310", EpsBXLConfigLoader.DEVICE_BUS_ETHERNET, false);
		addPrinter("SPP-R310", EpsBXLConfigLoader.DEVICE_BUS_ETHERNET, false);
		loader.addEntry("SPP-R410", 7, EpsBXLConfigLoader.DEVICE_BUS_ETHERNET, "x", false);
		addPrinter("SPP-R400", 9, false);

		assertEquals(List.of("104", "105", "100", "103"), errors());
		// The entry with bus 9 was never registered, so its lookup answers -1.
		assertEquals(-1, loader.getDeviceBus("SPP-R400"));
	}

	@Test
	public void actionLoggerKeepsErrorsAndInfoAlwaysAndLogsOnlyWhileLogging() {
		// setUp clears errors and log but not info, so info is cleared here.
		ActionLogger.ClearInfo();
		ActionLogger.Logging = false;
		ActionLogger.AddLog("hidden");
		ActionLogger.AddError("e");
		ActionLogger.AddInfo("i");
		// AddLog is dropped while Logging is false, but errors and info are kept.
		assertEquals("", ActionLogger.GetLogMessage());
		assertTrue(ActionLogger.HasErrors() && ActionLogger.HasInfo());

		ActionLogger.Logging = true;
		ActionLogger.AddLog("a");
		ActionLogger.AddLog("b");
		// Each message gets a leading comma, so "a" then "b" read back as ",a,b".
		assertEquals(",a,b", ActionLogger.GetLogMessage());
		ActionLogger.ClearErrors();
		ActionLogger.ClearInfo();
		ActionLogger.ClearLog();
		assertFalse(ActionLogger.HasErrors() || ActionLogger.HasInfo());
		assertEquals("", ActionLogger.GetLogMessage());
	}
}
