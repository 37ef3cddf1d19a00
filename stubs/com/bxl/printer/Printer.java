/*
 * Stand-in for the com.bxl SDK's Printer: turns the service's calls into ESC/POS bytes for one
 * printer model. Text is encoded in the printer's code page (WPC1253 is Windows code page 1253),
 * images and lines become GS v 0 raster data, a dot for each dark pixel.
 */
package com.bxl.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.bxl.services.posprinter.POSPrinterProperties;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jpos.POSPrinter;
import jpos.POSPrinterConst;

public class Printer {
	private static final Pattern ALIGNMENT = Pattern.compile("\u001b\\|([lcr])A");
	private static final int[] CHARACTER_SETS = {437, 850, 860, 863, 865, 1252, 866, 852, 858, 1250, 1251, 1253, 1254, 1255, 1256, 1257, 1258};
	private static final int[] CODE_TABLES = {0, 2, 3, 4, 5, 16, 17, 18, 19, 45, 46, 47, 48, 49, 50, 51, 52};

	protected final POSPrinterProperties properties;
	protected final String codePage;
	protected final String deviceName;

	public Printer(String productName, POSPrinterProperties properties, String codePage, String deviceName) {
		this.properties = properties;
		this.codePage = codePage;
		this.deviceName = deviceName;
	}

	/** Sets the receipt width in dots and the line lengths that follow from it. */
	protected void setReceiptWidth(int dots) {
		properties.setRecLineWidth(dots);
		properties.setRecLineChars(dots / 12);
		properties.setRecLineCharsList(dots / 12 + "," + dots / 9 + "," + dots / 9);
		properties.setPageModeArea(dots + "," + 2400);
	}

	/** The charset of the code page, read from its number: "WPC1253" is windows-1253. */
	protected Charset charset() {
		return Charset.forName("windows-" + codePage.replaceAll("\\D", ""));
	}

	/** The text in the printer's charset, with the ESC|lA, ESC|cA and ESC|rA sequences as alignment commands. */
	public byte[] getNormalData(String data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Matcher matcher = ALIGNMENT.matcher(data);
		int last = 0;
		while (matcher.find()) {
			out.writeBytes(data.substring(last, matcher.start()).getBytes(charset()));
			String side = matcher.group(1);
			out.writeBytes(side.equals("c") ? PrinterCommand.CENTER_ALIGNMENT : side.equals("r") ? PrinterCommand.RIGHT_ALIGNMENT : PrinterCommand.LEFT_ALIGNMENT);
			last = matcher.end();
		}
		out.writeBytes(data.substring(last).getBytes(charset()));
		return out.toByteArray();
	}

	/** Feeds and cuts: a full cut at 100 percent, a partial cut below. */
	public byte[] getCutPaperData(int percentage) {
		return new byte[]{0x1D, 'V', (byte) (percentage >= 100 ? 65 : 66), 0};
	}

	/** Feeds to the next mark for the top-of-form kinds, to the cutter for the others. */
	public byte[] getMarkFeedData(int kind) {
		if (kind == POSPrinterConst.PTR_MF_TO_CURRENT_TOF || kind == POSPrinterConst.PTR_MF_TO_NEXT_TOF) {
			return new byte[]{0x1D, 0x0C};
		}
		return new byte[]{0x1B, 'J', (byte) 0x60};
	}

	public byte[] getSelfTestData() {
		return new byte[]{0x1D, '(', 'A', 2, 0, 0, 2};
	}

	public byte[] getClearPrintAreaData() {
		return new byte[]{0x18};
	}

	/** Page mode control: enter page mode, print and keep, print and leave, or cancel; null otherwise. */
	public byte[] getPageModePrintData(int control) {
		switch (control) {
		case POSPrinterConst.PTR_PM_PAGE_MODE:
			return new byte[]{0x1B, 'L'};
		case POSPrinterConst.PTR_PM_PRINT_SAVE:
			return new byte[]{0x1B, 0x0C};
		case POSPrinterConst.PTR_PM_NORMAL:
			return new byte[]{0x0C};
		case POSPrinterConst.PTR_PM_CANCEL:
			return new byte[]{0x18, 0x1B, 'S'};
		default:
			return null;
		}
	}

	/** Selects the code table of a UnifiedPOS character set; null for a set the printer lacks. */
	public byte[] getCharacterSetData(int characterSet) {
		for (int i = 0; i < CHARACTER_SETS.length; i++) {
			if (CHARACTER_SETS[i] == characterSet) {
				return new byte[]{0x1B, 't', (byte) CODE_TABLES[i]};
			}
		}
		return null;
	}

	public byte[] getBarCodeData(String data, int symbology, int height, int width, int alignment, int textPosition) {
		int system;
		switch (symbology) {
		case POSPrinterConst.PTR_BCS_UPCA: system = 65; break;
		case POSPrinterConst.PTR_BCS_UPCE: system = 66; break;
		case POSPrinterConst.PTR_BCS_EAN13: system = 67; break;
		case POSPrinterConst.PTR_BCS_EAN8: system = 68; break;
		case POSPrinterConst.PTR_BCS_Code39: system = 69; break;
		case POSPrinterConst.PTR_BCS_ITF: system = 70; break;
		case POSPrinterConst.PTR_BCS_Codabar: system = 71; break;
		case POSPrinterConst.PTR_BCS_Code93: system = 72; break;
		case POSPrinterConst.PTR_BCS_Code128: system = 73; break;
		default:
			throw new IllegalArgumentException("Unsupported symbology: " + symbology);
		}
		byte[] text = data.getBytes(charset());
		int position = textPosition == POSPrinterConst.PTR_BC_TEXT_ABOVE ? 1 : textPosition == POSPrinterConst.PTR_BC_TEXT_BELOW ? 2 : 0;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(alignment == POSPrinterConst.PTR_BC_CENTER ? PrinterCommand.CENTER_ALIGNMENT
				: alignment == POSPrinterConst.PTR_BC_RIGHT ? PrinterCommand.RIGHT_ALIGNMENT : PrinterCommand.LEFT_ALIGNMENT);
		out.writeBytes(new byte[]{0x1D, 'h', (byte) height, 0x1D, 'w', (byte) width, 0x1D, 'H', (byte) position, 0x1D, 'k', (byte) system, (byte) text.length});
		out.writeBytes(text);
		return out.toByteArray();
	}

	/**
	 * The bitmap at width dots (as is when width is not positive, each pixel then perDot dots wide),
	 * a dot for each pixel darker than brightness percent (50 when 0).
	 */
	public byte[] getBitmapData(Bitmap bitmap, int width, int alignment, int brightness, int perDot) {
		int dotsWide = width > 0 ? width : bitmap.getWidth() * Math.max(perDot, 1);
		int dotsHigh = Math.max(1, bitmap.getHeight() * dotsWide / bitmap.getWidth());
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, dotsWide, dotsHigh, false);
		int threshold = (brightness > 0 ? brightness : 50) * 255 / 100;
		boolean[][] dots = new boolean[dotsHigh][dotsWide];
		for (int y = 0; y < dotsHigh; y++) {
			for (int x = 0; x < dotsWide; x++) {
				int pixel = scaled.getPixel(x, y);
				int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
				dots[y][x] = Color.alpha(pixel) >= 128 && luminance < threshold;
			}
		}
		return getRasterData(dots, alignment);
	}

	public byte[] getBitmapData(String fileName, int width, int alignment, int brightness, int perDot) {
		Bitmap bitmap = BitmapFactory.decodeFile(fileName);
		if (bitmap == null) {
			throw new IllegalArgumentException("Bitmap decoder failed: " + fileName);
		}
		return getBitmapData(bitmap, width, alignment, brightness, perDot);
	}

	/** Null when the file cannot be decoded. */
	public byte[] getBitmapData(String fileName, int width, int alignment, POSPrinter.BitmapOptions options) {
		Bitmap bitmap = BitmapFactory.decodeFile(fileName);
		return bitmap == null ? null : getBitmapData(bitmap, width, alignment, 0, 1);
	}

	/** A line from dot start to dot end, width dots thick, dashed every option dots when option is positive. */
	public byte[] printLine(int start, int end, int option, int align, int width) {
		if (start < 0 || end <= start || width <= 0) {
			throw new IllegalArgumentException("Invalid line: " + start + ", " + end + ", " + width);
		}
		boolean[][] dots = new boolean[width][end];
		for (int y = 0; y < width; y++) {
			for (int x = start; x < end; x++) {
				dots[y][x] = option <= 0 || (x - start) / option % 2 == 0;
			}
		}
		return getRasterData(dots, align);
	}

	/**
	 * GS v 0 raster data, placed on the receipt by a UnifiedPOS alignment (left, center, right) or
	 * a dot position; an image wider than the receipt is refused.
	 */
	private byte[] getRasterData(boolean[][] dots, int alignment) {
		int dotsWide = dots[0].length;
		int paper = properties.getRecLineWidth() > 0 ? properties.getRecLineWidth() : dotsWide;
		int offset = alignment == POSPrinterConst.PTR_BM_CENTER ? (paper - dotsWide) / 2
				: alignment == POSPrinterConst.PTR_BM_RIGHT ? paper - dotsWide : Math.max(alignment, 0);
		if (offset < 0 || offset + dotsWide > paper) {
			throw new IllegalArgumentException("The image does not fit the receipt: " + dotsWide + " dots at " + offset);
		}
		int rowBytes = (offset + dotsWide + 7) / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[]{0x1D, 'v', '0', 0, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) dots.length, (byte) (dots.length >> 8)});
		for (boolean[] row : dots) {
			byte[] bits = new byte[rowBytes];
			for (int x = 0; x < dotsWide; x++) {
				if (row[x]) {
					bits[(offset + x) / 8] |= 0x80 >> ((offset + x) % 8);
				}
			}
			out.writeBytes(bits);
		}
		return out.toByteArray();
	}
}
