/*
 * Stand-in for the com.bxl SDK's POSCommand: the one POS printer query this project sends by name.
 */
package com.bxl.printer;

public interface POSCommand {
	byte[] TRANSMIT_PRINTER_ID_ENCODING_TYPE = {0x1D, 'I', 'q'};
}
