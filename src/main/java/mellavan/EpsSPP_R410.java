/*
 * Adds nothing to its library printer superclass; the constructor passes the properties, code page
 * and device name through unchanged.
 */
package mellavan;

import com.bxl.printer.SPP_R410;
import com.bxl.services.posprinter.POSPrinterProperties;

public class EpsSPP_R410
  extends SPP_R410
{
  public EpsSPP_R410(POSPrinterProperties posPrinterProperties, String codePage, String deviceName)
  {
    super(posPrinterProperties, codePage, deviceName);
  }
}
