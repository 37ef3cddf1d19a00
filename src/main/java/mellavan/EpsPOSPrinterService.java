/*
 * Implements a JavaPOS printer service: each print or control call checks that the device is
 * enabled, has the device object from getPrinter() build the command bytes, and passes those bytes
 * to the base class through inputData. Nearly all property and capability getters simply read the
 * properties object that getProperties() returns. Some setters write to that object, and many
 * others only log that they are unsupported. createPrinter must run before any command call,
 * because it stores the device that getPrinter() hands out. The PDF methods load a document with
 * MuPDFCore and render one page to a Bitmap, which then goes through the Bitmap printBitmap
 * overload. printImmediate pads aligned text and then hands it to printNormal. Failures either
 * throw JposException with JPOS_E_ILLEGAL or log a numbered message through ActionLogger and
 * return normally, so callers must not rely on an exception to detect every failure.
 */
package mellavan;

import android.graphics.Bitmap;

import com.bxl.mupdf.MuPDFCore;
import com.bxl.printer.Printer;
import com.bxl.printer.PrinterCommand;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import jpos.JavaPOSContext;
import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.services.POSPrinterService114;

/**
 * getDeviceEnabled, getProperties, inputData, setTransactionControl and the fallback createPrinter
 * come from the base service. Because getPrinter is overridden, every command byte array built
 * here comes from the device held in prDevice.
 */
public class EpsPOSPrinterService extends EpsPOSPrinterBaseService implements POSPrinterService114, EpsIPOSPrinterService12 {
	private final static String TAG = EpsPOSPrinterService.class.getSimpleName();
	/**
	 * Static, so every instance of this service shares one device, and the most recent
	 * createPrinter call decides which one it is. It stays null until createPrinter runs, so a
	 * call before that throws NullPointerException at the first getPrinter() dereference.
	 */
	private static Printer prDevice = null;

	@Override
	public void printBitmap(int alignment, Bitmap bitmap, int width, int prtOption) throws JposException {
		if (!getDeviceEnabled()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The device is not enabled.");
		}
		// Two settings are packed into one int and read back as big-endian bytes at indexes 1 and
		// 2. For alignment 0x00010300 the buffer holds 00 01 03 00, so align is 1 and perDot is 3.
		// The top and bottom bytes are ignored. ByteBuffer.get returns a signed byte, so a byte of
		// 0x80 or above comes back negative. Absolute get ignores the buffer position that putInt
		// advanced.
		ByteBuffer byteBuffer = ByteBuffer.allocate(4).putInt(alignment);
		int align = byteBuffer.get(1);
		int perDot = byteBuffer.get(2);
		try {
			byte data[] = getPrinter().getBitmapData(bitmap, width, prtOption, align, perDot);
			inputData(data, true, true);
		} catch (IllegalArgumentException e) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, e.getMessage());
		}
	}

	/**
	 * Unlike the Bitmap overload, alignment goes to the builder unchanged and options is passed
	 * through as is.
	 */
	public void printBitmap(int station, String fileName, int width, int alignment, POSPrinter.BitmapOptions options) throws JposException {
		if (!getDeviceEnabled()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The device is not enabled.");
		}
		byte data[] = null;
		try {
			data = getPrinter().getBitmapData(fileName, width, alignment, options);
			// A null result means the file could not be decoded. The JposException thrown here is
			// not an IllegalArgumentException, so the catch below does not intercept it and it
			// reaches the caller.
			if (data == null) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "Bitmap decoder failed.");
			}
			inputData(data, true, true);
		} catch (IllegalArgumentException e) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, e.getMessage());
		}
	}

	@Override
	public void printPDF(int station, String fileName, int alignment, int dstWidth, int pageNumber, int printOption) throws JposException {
		if (!getDeviceEnabled()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The device is not enabled.");
		}
		// Only the name's last four characters are compared, ignoring case, so "a.PDF" is accepted.
		if (!fileName.regionMatches(true, fileName.length() - 4, ".pdf", 0, 4)) {
			// Names shorter than four characters also land here: the negative offset makes
			// regionMatches return false instead of throwing. A null fileName throws
			// NullPointerException in the check above.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Invalid file name.");
		}

		MuPDFCore pdfCore = null;

		// mupdf
		try {
			// Loading the class first turns a missing MuPDF class, or a failed native link, into a
			// JposException before any document is opened.
			Class.forName("com.bxl.mupdf.MuPDFCore");
		} catch (ClassNotFoundException | UnsatisfiedLinkError exception) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, exception.getMessage());
		}
		try {
			// Any failure while opening the document, such as a missing or unreadable file, is
			// reported as JPOS_E_ILLEGAL with the original message.
			pdfCore = new MuPDFCore(JavaPOSContext.getInstance().getContext(), fileName);
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, e.getMessage());
		}
		int pageCount = pdfCore.countPages();
		// A count of zero is treated as a document that cannot be read. pageNumber is not checked
		// against pageCount here, so an out-of-range page is left to the renderer.
		if (pageCount == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Count pages failed.");
		}
		printPdfPages(pdfCore, pageNumber, alignment, dstWidth, printOption);
	}

	// not support
	@Override
	public void printPDF(int station, String fileName, int alignment, int dstWidth, int dstHeight, int pageNumber, int printOption) {
	}

	/**
	 * Renders the single requested page at dstWidth and prints it through the Bitmap overload.
	 * alignment therefore keeps its packed form, and bytes 1 and 2 are unpacked there. Exceptions
	 * other than IllegalArgumentException from renderPage are not caught here.
	 */
	private void printPdfPages(MuPDFCore core, int pageNumber, int alignment, int dstWidth, int printOption) throws JposException {
		// pageNumber counts from 1, as getCountPDFPages does.
		printBitmap(alignment, core.renderPage(pageNumber - 1, dstWidth), dstWidth, printOption);
	}

	/**
	 * Runs the same checks as printPDF but logs each failure and returns 0 without throwing. A
	 * result of 0 always means failure, because an opened document reporting zero pages is logged
	 * and also returns 0.
	 */
	@Override
	public int getCountPDFPages(String fileName) {
		if (!getDeviceEnabled()) {
			ActionLogger.AddError("150. The device is not enabled");
			return 0;
		}
		if (!fileName.regionMatches(true, fileName.length() - 4, ".pdf", 0, 4)) {
			ActionLogger.AddError("151. Invalid file name");
			return 0;
		}

		// mupdf
		try {
			Class.forName("com.bxl.mupdf.MuPDFCore");
		} catch (ClassNotFoundException | UnsatisfiedLinkError exception) {
			ActionLogger.AddError("152. " + exception.getMessage());
			return 0;
		}

		try {
			// Each call opens the document again, so counting pages and then printing loads the
			// file twice.
			MuPDFCore pdfCore = new MuPDFCore(JavaPOSContext.getInstance().getContext(), fileName);
			int pageCount = pdfCore.countPages();
			if (pageCount == 0) {
				ActionLogger.AddError("153. Count PDF pages failed");
				return 0;
			}
			return pageCount;
		} catch (Exception e) {
			ActionLogger.AddError("154. " + e.getMessage());
			return 0;
		}
	}

	/**
	 * This getter and the other plain getters in this class only read the shared properties
	 * object. None of them checks whether the device is enabled or sends anything to it.
	 */
	public int getCapRecRuledLine() {
		return getProperties().getCapRecRuledLine();
	}

	public int getCapSlpRuledLine() {
		return getProperties().getCapSlpRuledLine();
	}

	public void drawRuledLine(int stn, String posList, int lineDirection, int lineStyle, int lineWidth, int lineColor) throws JposException {
		// Unsupported operations log a numbered message and return normally. They do not throw,
		// even when the signature declares JposException, so the caller gets no failure signal.
		ActionLogger.AddError("155. The specified method is not supported by the UnifiedPOS Service.");
	}

	public void printMemoryBitmap(int stn, byte[] data, int type, int bitmapWidth, int alignment) throws JposException {
		ActionLogger.AddError("155. The specified method is not supported by the UnifiedPOS Service.");
	}

	public boolean getCapCompareFirmwareVersion() {
		return getProperties().isCapCompareFirmwareVersion();
	}

	public boolean getCapConcurrentPageMode() {
		return getProperties().isCapConcurrentPageMode();
	}

	public boolean getCapRecPageMode() {
		return getProperties().isCapRecPageMode();
	}

	public boolean getCapSlpPageMode() {
		return getProperties().isCapSlpPageMode();
	}

	public boolean getCapUpdateFirmware() {
		return getProperties().isCapUpdateFirmware();
	}

	public String getPageModeArea() {
		return getProperties().getPageModeArea();
	}

	public int getPageModeDescriptor() {
		return getProperties().getPageModeDescriptor();
	}

	public int getPageModeHorizontalPosition() {
		return getProperties().getPageModeHorizontalPosition();
	}

	public void setPageModeHorizontalPosition(int pageModeHorizontalPosition) {
		getProperties().setPageModeHorizontalPosition(pageModeHorizontalPosition);
	}

	public String getPageModePrintArea() {
		return getProperties().getPageModePrintArea();
	}

	public void setPageModePrintArea(String pageModePrintArea) {
		// Only the number of comma-separated fields is checked, not their values. "0,0,100,200" is
		// accepted. "0,0,100," splits into three fields, because split drops trailing empty
		// strings, and is rejected. "0,,100,200" still counts as four fields and is stored.
		if (pageModePrintArea.split(",").length != 4) {
			ActionLogger.AddError("156. Invalid parameter.");
			return;
		}

		getProperties().setPageModePrintArea(pageModePrintArea);
	}

	public int getPageModePrintDirection() {
		return getProperties().getPageModePrintDirection();
	}

	public void setPageModePrintDirection(int pageModePrintDirection) {
		getProperties().setPageModePrintDirection(pageModePrintDirection);
	}

	public int getPageModeStation() {
		return getProperties().getPageModeStation();
	}

	public void setPageModeStation(int pageModeStation) {
		// Unsupported, so getPageModeStation keeps returning whatever the properties object
		// already holds.
		ActionLogger.AddError("157. The specified method is not supported by the UnifiedPOS Service.");
	}

	public int getPageModeVerticalPosition() {
		return getProperties().getPageModeVerticalPosition();
	}

	public void setPageModeVerticalPosition(int pageModeVerticalPosition) {
		getProperties().setPageModeVerticalPosition(pageModeVerticalPosition);
	}

	public void clearPrintArea() {
		if (!getDeviceEnabled()) {
			ActionLogger.AddError("158. The device is not enabled.");
			return;
		}
		// Control commands such as this one, pageModePrint, markFeed and cutPaper pass false,
		// false to inputData, while the print methods pass true, true.
		inputData(getPrinter().getClearPrintAreaData(), false, false);
	}

	public void compareFirmwareVersion(String firmwareFileName, int[] result) {
		ActionLogger.AddError("159. The specified method is not supported by the UnifiedPOS Service.");
	}

	public void pageModePrint(int control) throws JposException {
		if (!getDeviceEnabled()) {
			ActionLogger.AddError("160. The device is not enabled.");
			return;
		}
		// control is passed to the command builder as is, with no range check here.
		inputData(getPrinter().getPageModePrintData(control), false, false);
	}

	public void updateFirmware(String firmwareFileName) throws JposException {
		if (!getDeviceEnabled()) {
			ActionLogger.AddError("161. The device is not enabled.");
			return;
		}
		// The extension test is case-sensitive, so "update.BIN" is rejected while "update.bin"
		// passes. Null and empty names are caught before endsWith could fail.
		if (firmwareFileName == null || firmwareFileName.length() == 0 || (!firmwareFileName.endsWith(".fls") && !firmwareFileName.endsWith(".bin"))) {
			ActionLogger.AddError("162. Invalid parameter.");
			return;
		}

		File file = new File(firmwareFileName);
		// A missing file gets the same text as a bad name and differs only in its number, 163
		// against 162.
		if (!file.exists()) {
			ActionLogger.AddError("163. Invalid parameter.");
			return;
		}
		long fileLength = file.length();
		// An existing but empty file takes the else branch and logs 165.
		if (fileLength > 0) {
			byte fileData[] = new byte[(int) fileLength];
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(firmwareFileName);
				fis.read(fileData);
				// The whole file goes to inputData in one call, with the first flag false and the
				// second true, unlike plain print data.
				inputData(fileData, false, true);
			} catch (IOException e) {
				ActionLogger.AddError("164. " + e.getMessage());
			} finally {
				// The stream is closed on every path once it has opened, and a failure while
				// closing is ignored.
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException ignored) {
					}
				}
			}
		} else {
			ActionLogger.AddError("165. File does not exist or File is a directory");
		}
		return;
	}

	public boolean getCapStatisticsReporting() {
		return getProperties().isCapStatisticsReporting();
	}

	public boolean getCapUpdateStatistics() {
		return getProperties().isCapUpdateStatistics();
	}

	public void resetStatistics(String statisticsBuffer) {
		ActionLogger.AddError("166. The specified method is not supported by the UnifiedPOS Service.");
	}

	public void retrieveStatistics(String[] statisticsBuffer) {
		ActionLogger.AddError("167. The specified method is not supported by the UnifiedPOS Service.");
	}

	public void updateStatistics(String statisticsBuffer) {
		ActionLogger.AddError("168. The specified method is not supported by the UnifiedPOS Service.");
	}

	public boolean getCapMapCharacterSet() {
		return getProperties().isCapMapCharacterSet();
	}

	public boolean getMapCharacterSet() {
		return getProperties().isMapCharacterSet();
	}

	public void setMapCharacterSet(boolean mapCharacterSet) {
		ActionLogger.AddError("169. The specified method is not supported by the UnifiedPOS Service.");
	}

	public String getRecBitmapRotationList() {
		return getProperties().getRecBitmapRotationList();
	}

	public String getSlpBitmapRotationList() {
		return getProperties().getSlpBitmapRotationList();
	}

	public int getCapJrnCartridgeSensor() {
		return getProperties().getCapJrnCartridgeSensor();
	}

	public int getCapJrnColor() {
		return getProperties().getCapJrnColor();
	}

	public int getCapRecCartridgeSensor() {
		return getProperties().getCapRecCartridgeSensor();
	}

	public int getCapRecColor() {
		return getProperties().getCapRecColor();
	}

	public int getCapRecMarkFeed() {
		return getProperties().getCapRecMarkFeed();
	}

	public boolean getCapSlpBothSidesPrint() {
		return getProperties().isCapSlpBothSidesPrint();
	}

	public int getCapSlpCartridgeSensor() {
		return getProperties().getCapSlpCartridgeSensor();
	}

	public int getCapSlpColor() {
		return getProperties().getCapSlpColor();
	}

	public int getCartridgeNotify() {
		return getProperties().getCartridgeNotify();
	}

	public void setCartridgeNotify(int cartridgeNotify) {
		ActionLogger.AddError("170. The specified method is not supported by the UnifiedPOS Service.");
	}

	public int getJrnCartridgeState() {
		return getProperties().getJrnCartridgeState();
	}

	public int getJrnCurrentCartridge() {
		return getProperties().getJrnCurrentCartridge();
	}

	public void setJrnCurrentCartridge(int cartridgeColor) {
		ActionLogger.AddError("171. The specified method is not supported by the UnifiedPOS Service.");
	}

	public int getRecCartridgeState() {
		return getProperties().getRecCartridgeState();
	}

	public int getRecCurrentCartridge() {
		return getProperties().getRecCurrentCartridge();
	}

	public void setRecCurrentCartridge(int cartridgeColor) {
		ActionLogger.AddError("172. The specified method is not supported by the UnifiedPOS Service.");
	}

	public int getSlpCartridgeState() {
		return getProperties().getSlpCartridgeState();
	}

	public int getSlpCurrentCartridge() {
		return getProperties().getSlpCurrentCartridge();
	}

	public void setSlpCurrentCartridge(int cartridgeColor) {
		ActionLogger.AddError("173. The specified method is not supported by the UnifiedPOS Service.");
	}

	public int getSlpPrintSide() {
		return getProperties().getSlpPrintSide();
	}

	public void changePrintSide(int side) {
		ActionLogger.AddError("174. The specified method is not supported by the UnifiedPOS Service.");
	}

	public void markFeed(int type) {
		if (!getDeviceEnabled()) {
			ActionLogger.AddError("175. The device is not enabled");
			return;
		}
		inputData(getPrinter().getMarkFeedData(type), false, false);
	}

	public int getCapPowerReporting() {
		return getProperties().getCapPowerReporting();
	}

	public int getPowerNotify() {
		return getProperties().getPowerNotify();
	}

	public void setPowerNotify(int powerNotify) {
		ActionLogger.AddError("176. The specified method is not supported by the UnifiedPOS Service.");
	}

	public int getPowerState() {
		return getProperties().getPowerState();
	}

	@Override
	public int getCapCharacterSet() {
		return getProperties().getCapCharacterSet();
	}

	@Override
	public boolean getCapConcurrentJrnRec() {
		return getProperties().isCapConcurrentJrnRec();
	}

	@Override
	public boolean getCapConcurrentJrnSlp() {
		return getProperties().isCapConcurrentJrnSlp();
	}

	@Override
	public boolean getCapConcurrentRecSlp() {
		return getProperties().isCapConcurrentRecSlp();
	}

	@Override
	public boolean getCapCoverSensor() {
		return getProperties().isCapCoverSensor();
	}

	@Override
	public boolean getCapJrn2Color() {
		return getProperties().isCapJrn2Color();
	}

	@Override
	public boolean getCapJrnBold() {
		return getProperties().isCapJrnBold();
	}

	@Override
	public boolean getCapJrnDhigh() {
		return getProperties().isCapJrnDhigh();
	}

	@Override
	public boolean getCapJrnDwide() {
		return getProperties().isCapJrnDwide();
	}

	@Override
	public boolean getCapJrnDwideDhigh() {
		return getProperties().isCapJrnDwideDhigh();
	}

	@Override
	public boolean getCapJrnEmptySensor() {
		return getProperties().isCapJrnEmptySensor();
	}

	@Override
	public boolean getCapJrnItalic() {
		return getProperties().isCapJrnItalic();
	}

	@Override
	public boolean getCapJrnNearEndSensor() {
		return getProperties().isCapJrnNearEndSensor();
	}

	@Override
	public boolean getCapJrnPresent() {
		return getProperties().isCapJrnPresent();
	}

	@Override
	public boolean getCapJrnUnderline() {
		return getProperties().isCapJrnUnderline();
	}

	@Override
	public boolean getCapRec2Color() {
		return getProperties().isCapRec2Color();
	}

	@Override
	public boolean getCapRecBarCode() {
		return getProperties().isCapRecBarCode();
	}

	@Override
	public boolean getCapRecBitmap() {
		return getProperties().isCapRecBitmap();
	}

	@Override
	public boolean getCapRecBold() {
		return getProperties().isCapRecBold();
	}

	@Override
	public boolean getCapRecDhigh() {
		return getProperties().isCapRecDhigh();
	}

	@Override
	public boolean getCapRecDwide() {
		return getProperties().isCapRecDwide();
	}

	@Override
	public boolean getCapRecDwideDhigh() {
		return getProperties().isCapRecDwideDhigh();
	}

	@Override
	public boolean getCapRecEmptySensor() {
		return getProperties().isCapRecEmptySensor();
	}

	@Override
	public boolean getCapRecItalic() {
		return getProperties().isCapRecItalic();
	}

	@Override
	public boolean getCapRecLeft90() {
		return getProperties().isCapRecLeft90();
	}

	@Override
	public boolean getCapRecNearEndSensor() {
		return getProperties().isCapRecNearEndSensor();
	}

	@Override
	public boolean getCapRecPapercut() {
		return getProperties().isCapRecPapercut();
	}

	@Override
	public boolean getCapRecPresent() {
		return getProperties().isCapRecPresent();
	}

	@Override
	public boolean getCapRecRight90() {
		return getProperties().isCapRecRight90();
	}

	@Override
	public boolean getCapRecRotate180() {
		return getProperties().isCapRecRotate180();
	}

	@Override
	public boolean getCapRecStamp() {
		return getProperties().isCapRecStamp();
	}

	@Override
	public boolean getCapRecUnderline() {
		return getProperties().isCapRecUnderline();
	}

	@Override
	public boolean getCapSlp2Color() {
		return getProperties().isCapSlp2Color();
	}

	@Override
	public boolean getCapSlpBarCode() {
		return getProperties().isCapSlpBarCode();
	}

	@Override
	public boolean getCapSlpBitmap() {
		return getProperties().isCapSlpBitmap();
	}

	@Override
	public boolean getCapSlpBold() {
		return getProperties().isCapSlpBold();
	}

	@Override
	public boolean getCapSlpDhigh() {
		return getProperties().isCapSlpDhigh();
	}

	@Override
	public boolean getCapSlpDwide() {
		return getProperties().isCapSlpDwide();
	}

	@Override
	public boolean getCapSlpDwideDhigh() {
		return getProperties().isCapSlpDwideDhigh();
	}

	@Override
	public boolean getCapSlpEmptySensor() {
		return getProperties().isCapSlpEmptySensor();
	}

	@Override
	public boolean getCapSlpFullslip() {
		return getProperties().isCapSlpFullslip();
	}

	@Override
	public boolean getCapSlpItalic() {
		return getProperties().isCapSlpItalic();
	}

	@Override
	public boolean getCapSlpLeft90() {
		return getProperties().isCapSlpLeft90();
	}

	@Override
	public boolean getCapSlpNearEndSensor() {
		return getProperties().isCapSlpNearEndSensor();
	}

	@Override
	public boolean getCapSlpPresent() {
		return getProperties().isCapSlpPresent();
	}

	@Override
	public boolean getCapSlpRight90() {
		return getProperties().isCapSlpRight90();
	}

	@Override
	public boolean getCapSlpRotate180() {
		return getProperties().isCapSlpRotate180();
	}

	@Override
	public boolean getCapSlpUnderline() {
		return getProperties().isCapSlpUnderline();
	}

	@Override
	public boolean getCapTransaction() {
		return getProperties().isCapTransaction();
	}


	@Override
	public boolean getAsyncMode() {
		return getProperties().isAsyncMode();
	}

	@Override
	public void setAsyncMode(boolean asyncMode) {
		getProperties().setAsyncMode(asyncMode);
	}

	@Override
	public int getCharacterSet() {
		return getProperties().getCharacterSet();
	}

	@Override
	public void setCharacterSet(int characterSet) {
		if (!getDeviceEnabled()) {
			ActionLogger.AddError("177. The device is not enabled.");
			return;
		}
		// The command is sent before the property is stored. While the device is disabled neither
		// happens, so getCharacterSet keeps its old value.
		inputData(getPrinter().getCharacterSetData(characterSet), false, false);
		getProperties().setCharacterSet(characterSet);
	}

	@Override
	public int getOptReorderForFarsi() {
		return getProperties().getOptReorderForFarsi();
	}

	@Override
	public void setOptReorderForFarsi(int optReorderForFarsi) {
		if (!getDeviceEnabled()) {
			ActionLogger.AddError("178. The device is not enabled.");
			return;
		}
		// Only stored and not sent to the device, and only while the device is enabled.
		getProperties().setOptReorderForFarsi(optReorderForFarsi);
	}

	@Override
	public String getCharacterSetList() {
		return getProperties().getCharacterSetList();
	}

	@Override
	public boolean getCoverOpen() {
		return getProperties().isCoverOpen();
	}

	@Override
	public int getErrorLevel() {
		return getProperties().getErrorLevel();
	}

	@Override
	public int getErrorStation() {
		return getProperties().getErrorStation();
	}

	@Override
	public String getErrorString() {
		return getProperties().getErrorString();
	}

	@Override
	public boolean getFlagWhenIdle() {
		return getProperties().isFlagWhenIdle();
	}

	@Override
	public void setFlagWhenIdle(boolean flagWhenIdle) {
		ActionLogger.AddError("179. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public String getFontTypefaceList() {
		return getProperties().getFontTypefaceList();
	}

	@Override
	public boolean getJrnEmpty() {
		return getProperties().isJrnEmpty();
	}

	@Override
	public boolean getJrnLetterQuality() {
		return getProperties().isJrnLetterQuality();
	}

	@Override
	public void setJrnLetterQuality(boolean jrnLetterQuality) {
		ActionLogger.AddError("180. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public int getJrnLineChars() {
		return getProperties().getJrnLineChars();
	}

	@Override
	public void setJrnLineChars(int jrnLineChars) {
		ActionLogger.AddError("181. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public String getJrnLineCharsList() {
		return getProperties().getJrnLineCharsList();
	}

	@Override
	public int getJrnLineHeight() {
		return getProperties().getJrnLineHeight();
	}

	@Override
	public void setJrnLineHeight(int jrnLineHeight) {
		ActionLogger.AddError("182. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public int getJrnLineSpacing() {
		return getProperties().getJrnLineSpacing();
	}

	@Override
	public void setJrnLineSpacing(int jrnLineSpacing) {
		ActionLogger.AddError("183. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public int getJrnLineWidth() {
		return getProperties().getJrnLineWidth();
	}

	@Override
	public boolean getJrnNearEnd() {
		return getProperties().isJrnNearEnd();
	}

	@Override
	public int getMapMode() {
		return getProperties().getMapMode();
	}

	@Override
	public void setMapMode(int mapMode) {
		ActionLogger.AddError("184. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public int getOutputID() {
		return getProperties().getOutputID();
	}

	@Override
	public String getRecBarCodeRotationList() {
		return getProperties().getRecBarCodeRotationList();
	}

	@Override
	public boolean getRecEmpty() {
		return getProperties().isRecEmpty();
	}

	@Override
	public boolean getRecLetterQuality() {
		return getProperties().isRecLetterQuality();
	}

	@Override
	public void setRecLetterQuality(boolean recLetterQuality) {
		ActionLogger.AddError("185. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public int getRecLineChars() {
		return getProperties().getRecLineChars();
	}

	@Override
	public void setRecLineChars(int lineChars) {
		// Stored without a device check or range check. This differs from most other line setters
		// here, which are unsupported.
		getProperties().setRecLineChars(lineChars);
	}

	@Override
	public String getRecLineCharsList() {
		return getProperties().getRecLineCharsList();
	}

	@Override
	public int getRecLineHeight() {
		return getProperties().getRecLineHeight();
	}

	@Override
	public void setRecLineHeight(int lineHeight) {
		// Also stored directly with no validation.
		getProperties().setRecLineHeight(lineHeight);
	}

	@Override
	public int getRecLineSpacing() {
		return getProperties().getRecLineSpacing();
	}

	@Override
	public void setRecLineSpacing(int lineSpacing) {
		ActionLogger.AddError("186. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public int getRecLinesToPaperCut() {
		return getProperties().getRecLinesToPaperCut();
	}

	@Override
	public int getRecLineWidth() {
		return getProperties().getRecLineWidth();
	}

	@Override
	public boolean getRecNearEnd() {
		return getProperties().isRecNearEnd();
	}

	@Override
	public int getRecSidewaysMaxChars() {
		return getProperties().getRecSidewaysMaxChars();
	}

	@Override
	public int getRecSidewaysMaxLines() {
		return getProperties().getRecSidewaysMaxLines();
	}

	@Override
	public int getRotateSpecial() {
		return getProperties().getRotateSpecial();
	}

	@Override
	public void setRotateSpecial(int rotateSpecial) {
		ActionLogger.AddError("187. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public String getSlpBarCodeRotationList() {
		return getProperties().getSlpBarCodeRotationList();
	}

	@Override
	public boolean getSlpEmpty() {
		return getProperties().isSlpEmpty();
	}

	@Override
	public boolean getSlpLetterQuality() {
		return getProperties().isSlpLetterQuality();
	}

	@Override
	public void setSlpLetterQuality(boolean slpLetterQuality) {
		ActionLogger.AddError("188. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public int getSlpLineChars() {
		return getProperties().getSlpLineChars();
	}

	@Override
	public void setSlpLineChars(int slpLineChars) {
		ActionLogger.AddError("189. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public String getSlpLineCharsList() {
		return getProperties().getSlpLineCharsList();
	}

	@Override
	public int getSlpLineHeight() {
		return getProperties().getSlpLineHeight();
	}

	@Override
	public void setSlpLineHeight(int slpLineHeight) {
		ActionLogger.AddError("190. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public int getSlpLinesNearEndToEnd() {
		return getProperties().getSlpLinesNearEndToEnd();
	}

	@Override
	public int getSlpLineSpacing() {
		return getProperties().getSlpLineSpacing();
	}

	@Override
	public void setSlpLineSpacing(int slpLineSpacing) {
		ActionLogger.AddError("191. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public int getSlpLineWidth() {
		return getProperties().getSlpLineWidth();
	}

	@Override
	public int getSlpMaxLines() {
		return getProperties().getSlpMaxLines();
	}

	@Override
	public boolean getSlpNearEnd() {
		return getProperties().isSlpNearEnd();
	}

	@Override
	public int getSlpSidewaysMaxChars() {
		return getProperties().getSlpSidewaysMaxChars();
	}

	@Override
	public int getSlpSidewaysMaxLines() {
		return getProperties().getSlpSidewaysMaxLines();
	}

	@Override
	public void beginInsertion(int timeout) {
		ActionLogger.AddError("192. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public void beginRemoval(int timeout) {
		ActionLogger.AddError("193. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public void clearOutput() {
		ActionLogger.AddError("194. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public void cutPaper(int percentage) {
		if (!getDeviceEnabled()) {
			ActionLogger.AddError("195. The device is not enabled");
			return;
		}
		// percentage goes to the command builder unchanged.
		inputData(getPrinter().getCutPaperData(percentage), false, false);
	}

	@Override
	public void endInsertion() {
		ActionLogger.AddError("196. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public void endRemoval() {
		ActionLogger.AddError("197. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition) {
		if (!getDeviceEnabled()) {
			ActionLogger.AddError("198. The device is not enabled.");
			return;
		}
		try {
			// station is not used. Argument errors from the builder are logged with code 199 and
			// nothing is sent.
			byte barCodeData[] = getPrinter().getBarCodeData(data, symbology, height, width, alignment, textPosition);
			inputData(barCodeData, true, true);
		} catch (IllegalArgumentException e) {
			ActionLogger.AddError("199. ." + e.getMessage());
		}
	}

	@Override
	public void printBitmap(int station, String fileName, int width, int alignment) {
		if (!getDeviceEnabled()) {
			ActionLogger.AddError("200. The device is not enabled.");
			return;
		}
		// The same byte unpacking as the Bitmap overload, but taken from station. For station
		// 0x00020100, align is 2 and perDot is 1, and alignment is passed to the builder as a
		// separate argument.
		ByteBuffer byteBuffer = ByteBuffer.allocate(4).putInt(station);
		int align = byteBuffer.get(1);
		int perDot = byteBuffer.get(2);
		try {
			byte data[] = getPrinter().getBitmapData(fileName, width, alignment, align, perDot);
			inputData(data, true, true);
		} catch (IllegalArgumentException e) {
			ActionLogger.AddError("201. " + e.getMessage());
		}
	}

	@Override
	public void printImmediate(int station, String data) throws JposException {
		// Both escape bytes are below 0x80, so the string is two characters long. Adding "lA" or
		// "rA" gives the four-character markers that the scans below compare in windows of 4. A
		// null data throws NullPointerException at the split.
		String escape = new String(new byte[]{0x1b, 0x7c});
		String leftAlign = escape + "lA";
		String rightAlign = escape + "rA";

		StringBuffer writeString = new StringBuffer();

		// number of alignment sequences in the line at hand
		int alignCount = 0;

		// split drops trailing empty strings, and each kept line gets "\n" back. "a\n\nb\n\n"
		// therefore becomes "a\n\nb\n", and the result always ends with one newline.
		String lines[] = data.split("\n");

		for (int i = 0; i < lines.length; i++) {
			// A line with only the left sequence takes case 1, a line with the left and right
			// sequences takes case 2, and any other line falls to default.
			alignCount = 0;
			if (lines[i].indexOf(leftAlign) >= 0) {
				alignCount++;
				if (lines[i].indexOf(rightAlign) >= 0) {
					alignCount++;
				}
			}

			switch (alignCount) {
				case 1:
					// A left marker alone leaves the line unchanged, marker included.
					writeString.append(lines[i] + "\n");
					break;
				case 2:
					String txt = "";
					// plainText is the visible text with every marker removed. Its length picks
					// the wrap or fill branch against the 42-character limit.
					String plainText = lines[i].replace(leftAlign, "").replace(rightAlign, "");
					if (plainText.length() > 42) {
						String head = ""; String tail = "";
						int rightPos = 0;
						// This finds the last occurrence of rightAlign. If there is none, rightPos
						// stays 0 and the whole line is treated as the right part.
						for (int pos = 0; pos <= lines[i].length() - 4; pos++) {
							if (lines[i].substring(pos, pos + 4).equals(rightAlign)) {
								rightPos = pos;
							}
						}
						// leftText is everything before the last right marker, and rightText is
						// everything after it, with the markers removed.
						String leftText = lines[i].substring(0, rightPos).replace(leftAlign, "");
						String rightText = lines[i].substring(rightPos, lines[i].length()).replace(rightAlign, "");
						if (leftText.length() <= 42) {
							// With plainText of length 50, head takes the first 42 characters. spc
							// gets 42 - (50 - 42) = 34 spaces, and the last 8 characters follow,
							// for 42 + 34 + 8 = 84 characters in total. Past 84 characters the
							// loop count turns negative and no spaces are added.
							head = plainText.substring(0, 42);
							String spc = "";

							for (int space = 0; space < 42 - (plainText.length() - head.length()); space++) {
								spc += " ";
							}
							plainText = plainText.substring(42, plainText.length());
							txt = head + spc + plainText;
						} else {
							String spc2 = "";
							// With leftText of 50 and rightText of 6, fullLines is 1, head is 42
							// characters and tail is 8. Since 8 + 6 <= 42, spc2 gets 28 spaces,
							// giving 50 + 28 + 6 = 84. If tail plus rightText exceeds 42, no
							// spaces are added and the parts are simply joined.
							int fullLines = leftText.length() / 42;
							head = leftText.substring(0, fullLines * 42);
							int lastLineLength = leftText.length() - fullLines * 42;
							tail = leftText.substring(fullLines * 42, leftText.length());
							if (lastLineLength + rightText.length() <= 42) {
								for (int space = 0; space < 42 - (lastLineLength + rightText.length()); space++) {
									spc2 += " ";
								}
							}
							txt = head + tail + spc2 + rightText;
						}

						writeString.append(txt + "\n");
					} else {
						int rightPos = 0;
						// Text of 42 characters or fewer: with "Item" before the right marker and
						// "9.99" after it, 42 - (4 + 4) = 34 spaces go between them, so the line
						// is exactly 42 characters.
						for (int pos = 0; pos <= lines[i].length() - 4; pos++) {
							if (lines[i].substring(pos, pos + 4).equals(rightAlign)) {
								rightPos = pos;
							}
						}

						String spc = "";
						String leftText = lines[i].substring(0, rightPos).replace(leftAlign, "");
						String rightText = lines[i].substring(rightPos, lines[i].length()).replace(rightAlign, "");
						txt = leftText;

						for (int space = 0; space < 42 - (leftText.length() + rightText.length()); space++) {
							spc += " ";
						}

						txt += spc + rightText;
						writeString.append(txt + "\n");

					}
					break;
				default:
					writeString.append(lines[i] + "\n");        //Normal display
					break;
			}
		}

		// The device-enabled and empty-text checks happen in printNormal, so a disabled device is
		// logged there and nothing is thrown from here.
		printNormal(station, writeString.toString());
	}

	@Override
	public void printNormal(int station, String data) {
		// The text is logged before any check, so rejected calls still appear in the log.
		ActionLogger.AddLog(", Print Normal:" + data);
		if (!getDeviceEnabled()) {
			ActionLogger.AddError("202. The device is not enabled.");
			return;
		}
		if (data == null || data.length() == 0) {
			ActionLogger.AddError("203. Specified text is null or length is zero.");
			return;
		}
		// station is not used. The printer's text encoding turns the string into bytes, which are
		// sent with the print flags.
		byte[] textData = getPrinter().getNormalData(data);
		inputData(textData, true, true);
	}

	public void printRawData(String data) throws JposException {
		// Always uses the receipt station, with the same checks as printNormal.
		printNormal(POSPrinterConst.PTR_S_RECEIPT, data);
	}

	public void printTwoNormal(int station, String data1, String data2) {
		ActionLogger.AddError("204. The specified method is not supported by the UnifiedPOS Service.");
	}

	public void rotatePrint(int station, int rotation) {
		ActionLogger.AddError("205. The specified method is not supported by the UnifiedPOS Service.");
	}

	public void setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment) {
		ActionLogger.AddError("206. The specified method is not supported by the UnifiedPOS Service.");
	}

	public void setLogo(int location, String data) {
		ActionLogger.AddError("207. The specified method is not supported by the UnifiedPOS Service.");
	}

	public void transactionPrint(int station, int control) {
		// station is ignored. control goes to the base class transaction handling.
		setTransactionControl(control);
	}

	public void validateData(int station, String data) {
		ActionLogger.AddError("208. The specified method is not supported by the UnifiedPOS Service.");
	}

	@Override
	public void printLine(String data, int start, int end, int option, int align, int width) throws JposException {

		ActionLogger.AddLog("503. Calling Service PrintLine.");
		if (!getDeviceEnabled()) {
			ActionLogger.AddError("209. The device is not enabled.");
			return;
		}

		try {
			// Exceptions of any type are logged as a plain log entry, not as an error, and nothing
			// is sent when building fails.
			byte[] lineData = getPrinter().printLine(start, end, option, align, width);
			inputData(lineData, true, true);
		} catch (Exception ex) {
			ActionLogger.AddLog("xxxx. " + ex.getMessage());
		}

	}

	public void printBox(int start, int end, int option, int align, int align2) {
	}

	@Override
	protected void createPrinter(String printerName, String codePage, String deviceName) {
		// Model names match ignoring case. Each recognized model gets its own device class built
		// with a fixed code-page string instead of the codePage argument, and only the first
		// branch also receives printerName.
		if (printerName.equalsIgnoreCase("SPP-R200") || printerName.equalsIgnoreCase("SPP-R200II") || printerName.equalsIgnoreCase("SPP-R200III")) {
			prDevice = new EpsSPP_R200(printerName, getProperties(), "WPC1253", deviceName);
			ActionLogger.AddLog("1013. POS Printer SPP-R200 created");
		} else if (printerName.equalsIgnoreCase("SPP-R210")) {
			prDevice = new EpsSPP_R210(getProperties(), "WPC1253", deviceName);
			ActionLogger.AddLog("1014. POS Printer SPP-R210 created");
		} else if (printerName.equalsIgnoreCase("SPP-R215")) {
			prDevice = new EpsSPP_R215(getProperties(), "WPC1253", deviceName);
			ActionLogger.AddLog("1015. POS Printer SPP-R215 created");
		} else if (printerName.equalsIgnoreCase("SPP-R220")) {
			prDevice = new EpsSPP_R220(getProperties(), "WPC1253", deviceName);
			ActionLogger.AddLog("1016. POS Printer SPP-R220 created");
		} else if (printerName.equalsIgnoreCase("SPP-R300")) {
			prDevice = new EpsSPP_R300(getProperties(), "WPC1253", deviceName);
			ActionLogger.AddLog("1017. POS Printer SPP-R300 created");
		} else if (printerName.equalsIgnoreCase("SPP-R310")) {
			prDevice = new EpsSPP_R310(getProperties(), "WPC1253", deviceName);
			ActionLogger.AddLog("1018. POS Printer SPP-R310 created");
		} else if (printerName.equalsIgnoreCase("SPP-R318")) {
			prDevice = new EpsSPP_R318(getProperties(), "WPC1253", deviceName);
			ActionLogger.AddLog("1019. POS Printer SPP-R318 created");
		} else if (printerName.equalsIgnoreCase("SPP-R400")) {
			prDevice = new EpsSPP_R400(getProperties(), "WPC1253", deviceName);
			ActionLogger.AddLog("1020. POS Printer SPP-R400 created");
		} else if (printerName.equalsIgnoreCase("SPP-R410")) {
			prDevice = new EpsSPP_R410(getProperties(), "WPC1253", deviceName);
			ActionLogger.AddLog("1021. POS Printer SPP-R410 created");
		} else {
			// Unrecognized names fall back to the base class, and the device it created is copied
			// into the shared static field so getPrinter returns it.
			super.createPrinter(printerName, codePage, deviceName);
			prDevice = super.getPrinter();
		}
	}

	@Override
	protected Printer getPrinter() {
		// Overrides the base accessor, so base-class code that calls getPrinter() also receives
		// this shared device.
		return prDevice;
	}

	@Override
	public void printNormalEps(int stn, String printData, int align, int font, int underline, int emp, int prtDarkness) throws JposException {
		// stn is not used. For align, font and underline, only 2 or 3 pick a non-default command,
		// and for emp only 2 turns emphasis on. Every other value falls back to left alignment,
		// font A, underline off or emphasis off, and reverse printing is always switched off.
		ActionLogger.AddLog(", Print Normal Eps:" + printData + "!" + align + "!" + font + "!" + underline + "!" + emp + "!" + prtDarkness);
		if (!getDeviceEnabled()) {
			ActionLogger.AddError("202. The device is not enabled.");
			return;
		}
		if (printData == null || printData.length() == 0) {
			ActionLogger.AddError("203. Specified text is null or length is zero.");
			return;
		}
		// workLen is the exact sum of the lengths of the commands written below, so each branch
		// here must match the one in the put sequence. If they drift apart, a put overflows the
		// buffer.
		int workLen = 0;
		byte[] byteData = getPrinter().getNormalData(printData);
		ActionLogger.AddLog(", printText bytes:" + byteData.length);

		if (align == 2) {
			workLen = workLen + PrinterCommand.CENTER_ALIGNMENT.length;
		} else if (align == 3) {
			workLen = workLen + PrinterCommand.RIGHT_ALIGNMENT.length;
		} else {
			workLen = workLen + PrinterCommand.LEFT_ALIGNMENT.length;
		}
		if (font == 2) {
			workLen = workLen + PrinterCommand.SELECT_CHARACTER_FONT_B.length;
		} else if (font == 3) {
			workLen = workLen + PrinterCommand.SELECT_CHARACTER_FONT_C.length;
		} else {
			workLen = workLen + PrinterCommand.SELECT_CHARACTER_FONT_A.length;
		}

		if (underline == 2) {
			workLen = workLen + PrinterCommand.TURN_UNDERLINE_MODE_ON_1DOT_THICK.length;
		} else if (underline == 3) {
			workLen = workLen + PrinterCommand.TURN_UNDERLINE_MODE_ON_2DOT_THICK.length;
		} else {
			workLen = workLen + PrinterCommand.TURN_UNDERLINE_MODE_OFF.length;
		}

		if (emp == 2) {
			workLen = workLen + PrinterCommand.TURN_EMPHASIZED_MODE_ON.length;
		} else {
			workLen = workLen + PrinterCommand.TURN_EMPHASIZED_MODE_OFF.length;
		}
		workLen = workLen + PrinterCommand.TURN_REVERSE_PRINT_MODE_OFF.length;
		// The extra 1 is the single byte written after the character-size command.
		workLen = workLen + PrinterCommand.SELECT_CHARACTER_SIZE.length + 1;
		// The final +1 reserves a byte that is never put. allocate zero-fills, so the array sent
		// ends with one zero byte after the text. For 10 text bytes, workLen is the command
		// lengths + 1 + 10 + 1.
		workLen = workLen + byteData.length + 1;

		ByteBuffer byteBuffer = ByteBuffer.allocate(workLen);
		try {
			if (align == 2) {
				byteBuffer.put(PrinterCommand.CENTER_ALIGNMENT);
			} else if (align == 3) {
				byteBuffer.put(PrinterCommand.RIGHT_ALIGNMENT);
			} else {
				byteBuffer.put(PrinterCommand.LEFT_ALIGNMENT);
			}
			if (font == 2) {
				byteBuffer.put(PrinterCommand.SELECT_CHARACTER_FONT_B);
			} else if (font == 3) {
				byteBuffer.put(PrinterCommand.SELECT_CHARACTER_FONT_C);
			} else {
				byteBuffer.put(PrinterCommand.SELECT_CHARACTER_FONT_A);
			}

			if (underline == 2) {
				byteBuffer.put(PrinterCommand.TURN_UNDERLINE_MODE_ON_1DOT_THICK);
			} else if (underline == 3) {
				byteBuffer.put(PrinterCommand.TURN_UNDERLINE_MODE_ON_2DOT_THICK);
			} else {
				byteBuffer.put(PrinterCommand.TURN_UNDERLINE_MODE_OFF);
			}

			if (emp == 2) {
				byteBuffer.put(PrinterCommand.TURN_EMPHASIZED_MODE_ON);
			} else {
				byteBuffer.put(PrinterCommand.TURN_EMPHASIZED_MODE_OFF);
			}

			byteBuffer.put(PrinterCommand.TURN_REVERSE_PRINT_MODE_OFF);
			byteBuffer.put(PrinterCommand.SELECT_CHARACTER_SIZE);

			// Only the low 8 bits of prtDarkness are kept. 300 becomes 44.
			byteBuffer.put((byte) prtDarkness);
			byteBuffer.put(byteData);
		} catch (Exception ex) {
			// A BufferOverflowException from a size mismatch ends up here. It is only logged, and
			// the partly filled buffer is still sent below.
			ActionLogger.AddLog("getNormalData Error. " + ex.getMessage());
		}
		// array() returns the whole backing array regardless of position, so unwritten bytes go
		// out as zeros.
		inputData(byteBuffer.array(), true, true);

	}
}
