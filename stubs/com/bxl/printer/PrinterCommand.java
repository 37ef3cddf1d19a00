/*
 * Stand-in for the com.bxl SDK's PrinterCommand: the ESC/POS commands this project sends by name.
 * The identification queries are answered by the printer stand-in (standin.PrinterStandIn).
 */
package com.bxl.printer;

public interface PrinterCommand {

	byte[] AUTOMATIC_STATUS_BACK_ENABLED = {0x1D, 'a', (byte) 0xFF};
	byte[] AUTOMATIC_STATUS_BACK_DISABLED = {0x1D, 'a', 0};
	byte[] TRANSMIT_PRINTER_ID_MANUFACTURER = {0x1D, 'I', 'B'};
	byte[] TRANSMIT_PRINTER_ID_PRINTER_MODEL = {0x1D, 'I', 'C'};
	byte[] TRANSMIT_PRINTER_ID_CODE_PAGE = {0x1D, 'I', 'E'};
	byte[] TRANSMIT_PRINTER_ID_ETC = {0x1D, 'I', 'p'};

	byte[] LEFT_ALIGNMENT = {0x1B, 'a', 0};
	byte[] CENTER_ALIGNMENT = {0x1B, 'a', 1};
	byte[] RIGHT_ALIGNMENT = {0x1B, 'a', 2};
	byte[] SELECT_CHARACTER_FONT_A = {0x1B, 'M', 0};
	byte[] SELECT_CHARACTER_FONT_B = {0x1B, 'M', 1};
	byte[] SELECT_CHARACTER_FONT_C = {0x1B, 'M', 2};
	byte[] TURN_UNDERLINE_MODE_OFF = {0x1B, '-', 0};
	byte[] TURN_UNDERLINE_MODE_ON_1DOT_THICK = {0x1B, '-', 1};
	byte[] TURN_UNDERLINE_MODE_ON_2DOT_THICK = {0x1B, '-', 2};
	byte[] TURN_EMPHASIZED_MODE_ON = {0x1B, 'E', 1};
	byte[] TURN_EMPHASIZED_MODE_OFF = {0x1B, 'E', 0};
	byte[] TURN_REVERSE_PRINT_MODE_OFF = {0x1D, 'B', 0};
	/** Followed by one byte: the character size. */
	byte[] SELECT_CHARACTER_SIZE = {0x1D, '!'};
	byte[] FORM_FEED = {0x0C};
}
