/*
 * Stand-in for the com.bxl SDK's SPP_R410: the 4 inch mobile printer, 832 dots wide.
 */
package com.bxl.printer;

import com.bxl.services.posprinter.POSPrinterProperties;

public class SPP_R410 extends Printer {
	public SPP_R410(POSPrinterProperties properties, String codePage, String deviceName) {
		super("SPP-R410", properties, codePage, deviceName);
		setReceiptWidth(832);
	}
}
