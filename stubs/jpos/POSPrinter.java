/*
 * Stand-in for the com.bxl SDK's additions to the jpos POSPrinter control: the BitmapOptions type
 * that printBitmap takes.
 */
package jpos;

public class POSPrinter {
	public static class BitmapOptions {
	}
}
