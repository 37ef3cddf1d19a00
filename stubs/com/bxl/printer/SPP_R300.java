/*
 * Stand-in for the com.bxl SDK's SPP_R300: the 3 inch mobile printer, 576 dots wide.
 */
package com.bxl.printer;

import com.bxl.services.posprinter.POSPrinterProperties;

public class SPP_R300 extends Printer {
	public SPP_R300(POSPrinterProperties properties, String codePage, String deviceName) {
		super("SPP-R300", properties, codePage, deviceName);
		setReceiptWidth(576);
	}
}
