/*
 * Stand-in for the com.bxl SDK's SPP_R400: the 4 inch mobile printer, 832 dots wide.
 */
package com.bxl.printer;

import com.bxl.services.posprinter.POSPrinterProperties;

public class SPP_R400 extends Printer {
	public SPP_R400(POSPrinterProperties properties, String codePage, String deviceName) {
		super("SPP-R400", properties, codePage, deviceName);
		setReceiptWidth(832);
	}
}
