/*
 * Stand-in for the com.bxl SDK's SPP_R318: the 3 inch mobile printer, 576 dots wide.
 */
package com.bxl.printer;

import com.bxl.services.posprinter.POSPrinterProperties;

public class SPP_R318 extends Printer {
	public SPP_R318(POSPrinterProperties properties, String codePage, String deviceName) {
		super("SPP-R318", properties, codePage, deviceName);
		setReceiptWidth(576);
	}
}
