/*
 * Adds nothing to its library printer superclass; the constructor passes the properties, code page
 * and device name through unchanged.
 */
package mellavan;

import com.bxl.printer.SPP_R215;
import com.bxl.services.posprinter.POSPrinterProperties;

public class EpsSPP_R215
  extends SPP_R215
{
  public EpsSPP_R215(POSPrinterProperties posPrinterProperties, String codePage, String deviceName)
  {
    super(posPrinterProperties, codePage, deviceName);
  }
}
