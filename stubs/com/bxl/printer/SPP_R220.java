/*
 * Stand-in for the com.bxl SDK's SPP_R220: the 2 inch mobile printer, 384 dots wide.
 */
package com.bxl.printer;

import com.bxl.services.posprinter.POSPrinterProperties;

public class SPP_R220 extends Printer {
	public SPP_R220(POSPrinterProperties properties, String codePage, String deviceName) {
		super("SPP-R220", properties, codePage, deviceName);
		setReceiptWidth(384);
	}
}
