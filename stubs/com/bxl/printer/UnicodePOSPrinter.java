/*
 * Stand-in for the com.bxl SDK's UnicodePOSPrinter: a printer that reports its text encoding. Type 1
 * is UTF-8; any other type keeps the code page.
 */
package com.bxl.printer;

import com.bxl.services.posprinter.POSPrinterProperties;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class UnicodePOSPrinter extends Printer {
	private byte encodingType;

	public UnicodePOSPrinter(String productName, POSPrinterProperties properties, String codePage, String deviceName) {
		super(productName, properties, codePage, deviceName);
	}

	public void setEncodingType(byte encodingType) {
		this.encodingType = encodingType;
	}

	@Override
	protected Charset charset() {
		return encodingType == 1 ? StandardCharsets.UTF_8 : super.charset();
	}
}
