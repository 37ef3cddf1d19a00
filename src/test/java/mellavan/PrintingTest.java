/*
 * Tests what EpsPOSPrinterService sends for text, styled text, two-column lines, barcodes, images,
 * lines, paper and page-mode commands, settings and firmware. Each test opens a PrinterSession,
 * usually calls ready, and compares the PrinterStandIn's received bytes with sequences built from
 * bytes, concat and PrinterCommand constants. Several tests first call a method before ready to
 * check the error code it logs, then repeat it once claimed and enabled. Error codes are read in
 * call order through errors.
 */
package mellavan;

import static mellavan.PrinterSession.bytes;
import static mellavan.PrinterSession.concat;
import static mellavan.PrinterSession.errors;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bxl.printer.PrinterCommand;
import com.bxl.services.msr.MSRProperties;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jpos.JposException;
import jpos.POSPrinterConst;

@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
	/**
	 * A raster header for a 16 x 2 image: 2 bytes per row, 2 rows.
	 */
	private static final byte[] RASTER_16X2 = bytes(0x1D, 'v', '0', 0, 2, 0, 2, 0);

	private static File file(String name) {
		// Test files live in the app's files directory, where paths handed to the service resolve.
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	@Test
	public void textArrivesInTheCodePage() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II")) {
			// Before ready the service is not claimed, so this is expected to log 202 and send
			// nothing.
			session.service.printNormal(2, "x");
			session.ready();
			ActionLogger.Logging = true;
			session.service.printNormal(2, "Καλημέρα\n");
			session.service.printRawData("raw\n");
			// Empty text logs 203 and sends nothing, so the stream ends with "raw\n".
			session.service.printNormal(2, "");
			// The Greek text arrives as windows-1253 bytes, and the raw data follows unchanged.
			assertArrayEquals(concat("Καλημέρα\n", "raw\n"), session.waitFor("raw\n".getBytes()));
			assertEquals(List.of("202", "203"), errors());
			// printRawData passes through getNormalData, which with logging on reports 4 bytes for
			// "raw\n".
			assertTrue(ActionLogger.GetLogMessage().contains(",,500. Override getNormalData:raw\n,,501. getNormalData finished:4,,502. getNormalData bytes:4"));
		}
	}

	@Test
	public void printNormalEpsSendsTheStyleBeforeTheText() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II").ready()) {
			// The two calls show the mapping: 2 vs 1 picks centre vs left alignment, 2 vs 1 picks
			// font B vs A, 3 vs 1 picks 2-dot underline vs off, and 2 vs 1 picks emphasis on vs
			// off. The last argument is sent as the size byte. Reverse printing is off in both
			// cases.
			session.service.printNormalEps(2, "Σ", 2, 2, 3, 2, 0x11);
			session.service.printNormalEps(2, "a", 1, 1, 1, 1, 0);
			byte[] expected = concat(PrinterCommand.CENTER_ALIGNMENT, PrinterCommand.SELECT_CHARACTER_FONT_B, PrinterCommand.TURN_UNDERLINE_MODE_ON_2DOT_THICK,
					PrinterCommand.TURN_EMPHASIZED_MODE_ON, PrinterCommand.TURN_REVERSE_PRINT_MODE_OFF, PrinterCommand.SELECT_CHARACTER_SIZE, bytes(0x11), "Σ", bytes(0),
					PrinterCommand.LEFT_ALIGNMENT, PrinterCommand.SELECT_CHARACTER_FONT_A, PrinterCommand.TURN_UNDERLINE_MODE_OFF,
					PrinterCommand.TURN_EMPHASIZED_MODE_OFF, PrinterCommand.TURN_REVERSE_PRINT_MODE_OFF, PrinterCommand.SELECT_CHARACTER_SIZE, bytes(0), "a", bytes(0));
			// Each text is followed by a 0 byte, so 'a', 0 marks the end of the second call.
			assertArrayEquals(expected, session.waitFor(bytes('a', 0)));
		}
	}

	@Test
	public void printImmediateLaysTwoColumnLinesOutAt42Columns() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II").ready()) {
			String left = "\u001b|lA", right = "\u001b|rA", longLeft = "L".repeat(45);
			// A line with both a left and a right tag is padded to 42 columns: Item (4) + 34
			// spaces + 1.00 (4) = 42, and Total (5) + 33 + 9.99 (4) = 42. A 45-character left part
			// runs past one line, and 45 + 37 + 2 = 84 fills two.
			session.service.printImmediate(2, left + "Item" + right + "1.00\nplain\n" + left + "centre?\n" + left + "Total" + right + "9.99\n"
					+ left + longLeft + right + "R1\n");
			String expected = "Item" + " ".repeat(34) + "1.00\nplain\n" + "centre?\n" + "Total" + " ".repeat(33) + "9.99\n"
					+ longLeft + " ".repeat(37) + "R1\n";
			// Offset 49 is right after "Item...1.00\n" (43) and "plain\n" (6). Only the line with
			// a lone left tag, "centre?", gets a LEFT_ALIGNMENT command before it.
			assertArrayEquals(concat(expected.substring(0, 49), PrinterCommand.LEFT_ALIGNMENT, expected.substring(49)), session.waitFor("R1\n".getBytes()));
		}
	}

	@Test
	public void barcodeCommandCarriesItsSettings() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II").ready()) {
			// Height 80 and width 3 come back as the GS h and GS w values, and 6 is the length of
			// "123456".
			session.service.printBarCode(2, "123456", POSPrinterConst.PTR_BCS_Code39, 80, 3, POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);
			// Symbology 999 sends nothing and logs 199.
			session.service.printBarCode(2, "123456", 999, 80, 3, POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);
			assertArrayEquals(concat(PrinterCommand.CENTER_ALIGNMENT, bytes(0x1D, 'h', 80, 0x1D, 'w', 3, 0x1D, 'H', 2, 0x1D, 'k', 69, 6), "123456"),
					session.waitFor("123456".getBytes()));
			assertEquals(List.of("199"), errors());
		}
	}

	@Test
	public void imagesBecomeRasterOfTheirDarkPixels() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		// Row 0 has pixels 0..7 black and row 1 has pixel 15 dark grey, which gives the raster
		// bytes FF 00 and 00 01.
		for (int x = 0; x < 8; x++) {
			bitmap.setPixel(x, 0, Color.BLACK);
		}
		bitmap.setPixel(15, 1, Color.DKGRAY);
		File png = file("image.png");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		Files.write(png.toPath(), out.toByteArray());
		byte[] raster = concat(RASTER_16X2, bytes(0xFF, 0, 0, 1));
		try (PrinterSession session = new PrinterSession("SPP-R200II")) {
			// Before ready, printBitmap is expected to log 200.
			session.service.printBitmap(0, png.getPath(), 16, POSPrinterConst.PTR_BM_LEFT);
			session.ready();
			// The bitmap, the path, and the path with a null fifth argument all produce the same
			// raster.
			session.service.printBitmap(0, bitmap, 16, POSPrinterConst.PTR_BM_LEFT);
			session.service.printBitmap(0, png.getPath(), 16, POSPrinterConst.PTR_BM_LEFT);
			session.service.printBitmap(0, png.getPath(), 16, POSPrinterConst.PTR_BM_LEFT, null);
			assertArrayEquals(concat(raster, raster, raster), session.waitFor(concat(raster, raster, raster)));

			// This first argument with right alignment gives a raster 48 bytes wide (384 dots).
			// The image's bytes end each row, so row 0's 0xFF sits two bytes before row 1 starts.
			// The dark grey pixel at the end of row 1 now prints light.
			session.service.printBitmap(0x00011400, bitmap, 16, POSPrinterConst.PTR_BM_RIGHT);
			byte[] brighter = session.waitFor(bytes(0x1D, 'v', '0', 0, 48, 0, 2, 0));
			assertEquals((byte) 0xFF, brighter[brighter.length - 48 - 2]);
			assertEquals(0, brighter[brighter.length - 1]);

			// The four-argument form only logs 201 for a missing file; the five-argument form
			// below throws.
			session.service.printBitmap(0, file("missing.png").getPath(), 16, POSPrinterConst.PTR_BM_LEFT);
			assertEquals(List.of("200", "201"), errors());
			try {
				session.service.printBitmap(0, file("missing.png").getPath(), 16, POSPrinterConst.PTR_BM_LEFT, null);
				fail();
			} catch (JposException e) {
				assertEquals("Bitmap decoder failed.", e.getMessage());
			}
			try {
				// A width of 400 is refused with error code 106.
				session.service.printBitmap(0, bitmap, 400, POSPrinterConst.PTR_BM_LEFT);
				fail();
			} catch (JposException e) {
				assertEquals(106, e.getErrorCode());
			}
		}
	}

	@Test
	public void printLineDrawsTheAskedLine() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II").ready()) {
			// The first line, 0 to 16 with thickness 2, comes out as a full 16 x 2 raster. The
			// second comes out as one row of two bytes, both 0x0F.
			session.service.printLine("", 0, 16, 0, POSPrinterConst.PTR_BM_LEFT, 2);
			session.service.printLine("", 4, 16, 4, POSPrinterConst.PTR_BM_LEFT, 1);
			assertArrayEquals(concat(RASTER_16X2, bytes(0xFF, 0xFF, 0xFF, 0xFF), bytes(0x1D, 'v', '0', 0, 2, 0, 1, 0, 0x0F, 0x0F)),
					session.waitFor(bytes(1, 0, 0x0F, 0x0F)));
		}
	}

	@Test
	public void paperAndPageModeCommands() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II").ready()) {
			// On SPP-R200II the stream holds FORM_FEED and then the page-mode bytes. Two calls in
			// this block are expected to log 136 and 156.
			session.service.cutPaper(100);
			session.service.markFeed(POSPrinterConst.PTR_MF_TO_CUTTER);
			session.service.pageModePrint(POSPrinterConst.PTR_PM_PAGE_MODE);
			session.service.clearPrintArea();
			session.service.setPageModePrintArea("0,0,384,200");
			// The malformed area is refused, and the getter below still returns the area set
			// before it.
			session.service.setPageModePrintArea("1,2,3,");
			session.service.setPageModeVerticalPosition(20);
			session.service.pageModePrint(POSPrinterConst.PTR_PM_NORMAL);
			assertArrayEquals(concat(PrinterCommand.FORM_FEED, bytes(0x1B, 'L', 0x18, 0x0C)), session.waitFor(bytes(0x18, 0x0C)));
			assertEquals("0,0,384,200", session.service.getPageModePrintArea());
			assertEquals(20, session.service.getPageModeVerticalPosition());
			assertEquals(List.of("136", "156"), errors());
		}
		try (PrinterSession session = new PrinterSession("SPP-R310").ready()) {
			// SPP-R310 answers the same two calls with a different byte sequence.
			session.service.cutPaper(100);
			session.service.markFeed(POSPrinterConst.PTR_MF_TO_NEXT_TOF);
			session.waitFor(bytes(0x1D, 'V', 65, 0, 0x1D, 0x0C));
		}
	}

	@Test
	public void settingsAreSentThenStoredAndModelsSetTheirWidth() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II")) {
			// Before ready, both setters log (177 and 178) without storing.
			session.service.setCharacterSet(1253);
			session.service.setOptReorderForFarsi(1);
			assertEquals(List.of("177", "178"), errors());
			session.ready();
			// The value set before the claim was not kept: the character set reads 0.
			assertEquals(0, session.service.getCharacterSet());
			session.service.setCharacterSet(1253);
			// The setter sends its command, and the getter then returns the new value.
			session.waitFor(bytes(0x1B, 't', 47));
			assertEquals(1253, session.service.getCharacterSet());
			// SPP-R200II starts at 32 characters and 384 dots. SPP-R310 below starts at 48 and
			// 576.
			assertEquals(32, session.service.getRecLineChars());
			session.service.setRecLineChars(42);
			session.service.setRecLineHeight(30);
			session.service.setAsyncMode(true);
			session.service.setOptReorderForFarsi(1);
			assertEquals(42, session.service.getRecLineChars());
			assertEquals(30, session.service.getRecLineHeight());
			assertTrue(session.service.getAsyncMode());
			assertEquals(1, session.service.getOptReorderForFarsi());
			assertEquals(384, session.service.getRecLineWidth());
			// The list names the characters per line that this model supports.
			assertEquals("32,42,42", session.service.getRecLineCharsList());
			assertEquals("384,2400", session.service.getPageModeArea());
		}
		try (PrinterSession session = new PrinterSession("SPP-R310").ready()) {
			assertEquals(576, session.service.getRecLineWidth());
			assertEquals(48, session.service.getRecLineChars());
		}
	}

	@Test
	public void firmwareFileReachesThePrinter() throws Exception {
		File firmware = file("update.bin");
		Files.write(firmware.toPath(), bytes(0xCA, 0xFE, 0xBA, 0xBE));
		File empty = file("empty.fls");
		Files.write(empty.toPath(), new byte[0]);
		try (PrinterSession session = new PrinterSession("SPP-R200II")) {
			// Before ready this is expected to log 161.
			session.service.updateFirmware(firmware.getPath());
			session.ready();
			session.service.updateFirmware(firmware.getPath());
			// The ".txt" name logs 162 and the missing file logs 163. The empty ".fls" file passes
			// the name check and logs 165.
			session.service.updateFirmware("update.txt");
			session.service.updateFirmware(file("missing.bin").getPath());
			session.service.updateFirmware(empty.getPath());
			// Only the valid file's four bytes reach the printer.
			session.waitFor(bytes(0xCA, 0xFE, 0xBA, 0xBE));
			assertEquals(List.of("161", "162", "163", "165"), errors());
		}
	}

	@Test
	public void msrDescriptionsNameTheDeviceAndCodePage() throws Exception {
		try (PrinterSession session = new PrinterSession("SPP-R200II").ready()) {
			// The SPP-R200II model is served by EpsSPP_R200.
			EpsSPP_R200 printer = (EpsSPP_R200) session.service.getPrinter();
			MSRProperties msr = new MSRProperties();
			printer.addMSR(msr);
			// The descriptions are built from the model name and from the WPC1253 code page the
			// PrinterStandIn reports.
			assertEquals("MSR UnifiedPOS compatible Control, (C) 2014 BIXOLON", msr.getDeviceControlDescription());
			assertEquals("SPP-R200II Printer UnifiedPOS Compatible Service Driver, (c) 2014 BIXOLON", msr.getDeviceServiceDescription());
			assertEquals("BIXOLON SPP-R200II Printer, WPC1253 Version", msr.getPhysicalDeviceDescription());
			assertEquals("BIXOLON SPP-R200II Printer, WPC1253", msr.getPhysicalDeviceName());
			assertArrayEquals(com.bxl.printer.MobileCommand.MSR_TRANSMIT_MSR_SETTING_VALUE, printer.getMSRSettingValueData());
		}
	}
}
