/*
 * Stand-in for the com.bxl SDK's MobileCommand: the mobile printers' commands this project sends by
 * name. The memory switch ones are ESC/POS GS ( E; the others are the printer stand-in's own.
 */
package com.bxl.printer;

public interface MobileCommand {
	byte[] BATTERY_STATUS = {0x1B, '~', 'B'};
	byte[] BLE_DISCONNECT_BY_CMD = {0x1B, '~', 'D'};
	byte[] BLE_INTERVAL_TIME = {0x1B, '~', 'I'};
	byte[] MSR_TRANSMIT_MSR_SETTING_VALUE = {0x1B, '~', 'M'};
	byte[] MEMORY_SWITCH_START_SETTING = {0x1D, '(', 'E', 3, 0, 1, 'I', 'N'};
	/** Followed by the switch number and its 8 setting bytes. */
	byte[] MEMORY_SWITCH_CHANGE = {0x1D, '(', 'E', 10, 0, 3};
	byte[] MEMORY_SWITCH_TERMINATE_SETTING = {0x1D, '(', 'E', 4, 0, 2, 'O', 'U', 'T'};
}
