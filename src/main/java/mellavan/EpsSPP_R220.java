/*
 * Adds nothing to its library printer superclass; the constructor forwards the properties, code
 * page and device name as given.
 */
package mellavan;

import com.bxl.printer.SPP_R220;
import com.bxl.services.posprinter.POSPrinterProperties;

public class EpsSPP_R220
  extends SPP_R220
{
  public EpsSPP_R220(POSPrinterProperties posPrinterProperties, String codePage, String deviceName)
  {
    super(posPrinterProperties, codePage, deviceName);
  }
}
