/*
 * Extends the JavaPOS POSPrinterService12 contract with two extra print calls that take text plus
 * layout settings such as alignment, font and width, each able to throw JposException.
 */
package mellavan;

import jpos.JposException;
import jpos.services.POSPrinterService12;

public interface EpsIPOSPrinterService12  extends POSPrinterService12
{
        public void 	printNormalEps(int station, String data, int align, int font, int underline, int emp, int prtDarkness)
                                     throws JposException;
        public void 	printLine(String data, int start, int end, int option, int align, int width)
                                     throws JposException;
}
