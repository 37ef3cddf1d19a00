package mellavan;

import jpos.JposException;
import jpos.services.POSPrinterService12;

/**
 * Adds two print calls to the JavaPOS POSPrinterService12 contract; implementations must provide
 * both.
 */
public interface EpsIPOSPrinterService12  extends POSPrinterService12
{
        public void 	printNormalEps(int station, String data, int baseX, int baseY, int width, int height, int barWidth)
                                     throws JposException;
        public void 	printLine(String data, int barCodeType, int barCodeHeight, int baseX, int baseY, int barWidth)
                                     throws JposException;
}
