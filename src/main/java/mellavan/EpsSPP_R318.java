/*
 * Adds nothing to its library printer superclass; the constructor forwards the properties, code
 * page and device name as given.
 */
package mellavan;

import com.bxl.printer.SPP_R318;
import com.bxl.services.posprinter.POSPrinterProperties;

public class EpsSPP_R318
  extends SPP_R318
{
  public EpsSPP_R318(POSPrinterProperties posPrinterProperties, String codePage, String deviceName)
  {
    super(posPrinterProperties, codePage, deviceName);
  }
}
