/*
 * Tests PDF support in EpsPOSPrinterService through a PrinterSession. twoPagePdf builds a small
 * PDF with PDFBox. The test checks the page count, the error codes for bad input, and the raster
 * bytes the printer receives for the page with the box.
 */
package mellavan;

import static mellavan.PrinterSession.errors;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jpos.JposException;
import jpos.POSPrinterConst;

@RunWith(RobolectricTestRunner.class)
public class PdfTest {

	/** Two 64 x 64 point pages; page 2 holds a dark 32 x 32 box in its middle. */
	private static String twoPagePdf() throws Exception {
		// The file is rewritten on each run in the app's files directory.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt.pdf");
		try (PDDocument document = new PDDocument()) {
			document.addPage(new PDPage(new PDRectangle(64, 64)));
			PDPage page = new PDPage(new PDRectangle(64, 64));
			document.addPage(page);
			// The box spans 16..48 on both axes of a 64-point page, so it is centred and the
			// expected rows do not depend on which way the PDF y axis runs once rasterised.
			try (PDPageContentStream content = new PDPageContentStream(document, page)) {
				content.addRect(16, 16, 32, 32);
				content.fill();
			}
			document.save(file);
		}
		return file.getPath();
	}

	@Test
	public void countsPagesAndPrintsTheAskedPageAsRaster() throws Exception {
		String pdf = twoPagePdf();
		try (PrinterSession session = new PrinterSession("SPP-R200II")) {
			// Called before claim and enable, so this is expected to log 150 instead of counting.
			session.service.getCountPDFPages(pdf);
			session.ready();
			assertEquals(2, session.service.getCountPDFPages(pdf));
			// A name that is not a PDF logs 151, and a PDF path that does not exist logs 154.
			session.service.getCountPDFPages("receipt.txt");
			session.service.getCountPDFPages(pdf.replace("receipt", "missing"));
			assertEquals(List.of("150", "151", "154"), errors());

			session.service.printPDF(2, pdf, 0, 64, 2, POSPrinterConst.PTR_BM_LEFT);
			// The header gives 8 bytes per row and 64 rows: 64 pixels across are 8 bytes. waitFor
			// returns as soon as the header shows up, so the loop below keeps reading until all 8
			// + 64 * 8 = 520 bytes are in or 5 s pass.
			byte[] raster = session.waitFor(PrinterSession.bytes(0x1D, 'v', '0', 0, 8, 0, 64, 0));
			for (long end = System.currentTimeMillis() + 5000; raster.length < 8 + 64 * 8 && System.currentTimeMillis() < end; Thread.sleep(10)) {
				raster = session.printer.received();
			}
			assertEquals(8 + 64 * 8, raster.length);
			for (int y = 0; y < 64; y++) {
				// The box covers pixels and rows 16..47, so bytes 2..5 of each row are full (16 /
				// 8 = 2, 47 / 8 = 5) and the rest are empty.
				int dark = y >= 16 && y < 48 ? 0xFF : 0;
				assertArrayEquals("row " + y, PrinterSession.bytes(0, 0, dark, dark, dark, dark, 0, 0), Arrays.copyOfRange(raster, 8 + y * 8, 16 + y * 8));
			}
			try {
				// Unlike getCountPDFPages, printPDF throws on a bad name instead of only logging.
				session.service.printPDF(2, "receipt.txt", 0, 64, 1, POSPrinterConst.PTR_BM_LEFT);
				fail();
			} catch (JposException e) {
				assertEquals("Invalid file name.", e.getMessage());
			}
		}
	}
}
