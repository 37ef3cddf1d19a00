/*
 * Adds nothing to its library printer superclass; the constructor hands the properties, code page
 * and device name straight to it.
 */
package mellavan;

import com.bxl.printer.SPP_R300;
import com.bxl.services.posprinter.POSPrinterProperties;

public class EpsSPP_R300
  extends SPP_R300
{
  public EpsSPP_R300(POSPrinterProperties posPrinterProperties, String codePage, String deviceName)
  {
    super(posPrinterProperties, codePage, deviceName);
  }
}
