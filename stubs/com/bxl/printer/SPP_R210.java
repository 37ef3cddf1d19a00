/*
 * Stand-in for the com.bxl SDK's SPP_R210: the 2 inch mobile printer, 384 dots wide.
 */
package com.bxl.printer;

import com.bxl.services.posprinter.POSPrinterProperties;

public class SPP_R210 extends Printer {
	public SPP_R210(POSPrinterProperties properties, String codePage, String deviceName) {
		super("SPP-R210", properties, codePage, deviceName);
		setReceiptWidth(384);
	}
}
