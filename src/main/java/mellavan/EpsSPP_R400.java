/*
 * Adds nothing to its library printer superclass; the constructor hands the properties, code page
 * and device name straight to it.
 */
package mellavan;

import com.bxl.printer.SPP_R400;
import com.bxl.services.posprinter.POSPrinterProperties;

public class EpsSPP_R400
  extends SPP_R400
{
  public EpsSPP_R400(POSPrinterProperties posPrinterProperties, String codePage, String deviceName)
  {
    super(posPrinterProperties, codePage, deviceName);
  }
}
