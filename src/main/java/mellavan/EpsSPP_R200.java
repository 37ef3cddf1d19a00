/*
 * Adapts the library Printer base for one printer model. The constructor rewrites the receipt
 * geometry in the POSPrinterProperties after the base constructor runs. addMSR fills the MSR
 * description strings from the device name and code page. The other command getters return a fixed
 * constant or null whatever their argument, and getNormalData wraps the base encoding with log
 * lines.
 */
package mellavan;

import com.bxl.printer.MobileCommand;
import com.bxl.printer.Printer;
import com.bxl.printer.PrinterCommand;
import com.bxl.services.msr.MSRProperties;
import com.bxl.services.posprinter.POSPrinterProperties;
import com.bxl.services.smartcardrw.SmartCardRWProperties;

public class EpsSPP_R200
  extends Printer
  implements MobileCommand, PrinterCommand
{
  protected MSRProperties msrProperties;
  protected SmartCardRWProperties smartCardRWProperties;
  
  public EpsSPP_R200(String productName, POSPrinterProperties posPrinterProperties, String codePage, String deviceName)
  {
    // The base constructor runs first, and then the width is set to 384 dots. Every later value is
    // derived from this width, so this setter must stay ahead of them.
    super(productName, posPrinterProperties, codePage, deviceName);posPrinterProperties.setRecLineWidth(384);
    
    // 384 / 12 gives 32 characters per line by integer division.
    posPrinterProperties.setRecLineChars(posPrinterProperties.getRecLineWidth() / 12);

	// Builds the list "32,42,42": 384 / 12 = 32 and 384 / 9 = 42 (42.67 truncated), and the last
	// two entries use the same expression.
	posPrinterProperties.setRecLineCharsList(String.valueOf(posPrinterProperties.getRecLineWidth() / 12) + "," + posPrinterProperties.getRecLineWidth() / 9 + "," + posPrinterProperties.getRecLineWidth() / 9);
	
    // The page mode area becomes "384,2400": the width followed by a fixed 2400.
    posPrinterProperties.setPageModeArea(String.valueOf(posPrinterProperties.getRecLineWidth()) + "," + 2400);
  }
  
  public void addMSR(MSRProperties msrProperties)
  {
    // Keeps the caller's object and writes the descriptions into it, using deviceName and codePage
    // inherited from the base class.
    this.msrProperties = msrProperties;
    this.msrProperties.setDeviceControlDescription(String.format("%s UnifiedPOS compatible Control, (C) 2014 BIXOLON", "MSR"));
    this.msrProperties.setDeviceServiceDescription(String.format("%s Printer UnifiedPOS Compatible Service Driver, (c) 2014 BIXOLON", deviceName));
    this.msrProperties.setPhysicalDeviceDescription(String.format("BIXOLON %s Printer, %s Version", deviceName, codePage));
    this.msrProperties.setPhysicalDeviceName(String.format("BIXOLON %s Printer, %s", deviceName, codePage));
  }
  
public byte[] getMSRSettingValueData()
  {
    return MSR_TRANSMIT_MSR_SETTING_VALUE;
  }
  
  @Override
public byte[] getCutPaperData(int cutType)
		    {
		        return null;
		    }
		
  /**
   * Returns FORM_FEED for every kind value.
   */
  @Override
public byte[] getMarkFeedData(int kind)
  
  {
	  return FORM_FEED;
  }

public byte[] getOpenDrawerData()
  
  {
	  return null;
  }
  
public byte[] getPatternData()
  
  {
	  return null;
  }

  
public byte[] getSCSlotsData(int slots)
  
  {
	  return null;
  }

  
public byte[] getSCPowerUpData()
  
  {
	  return null;
  }
  
public byte[] getSCPowerDownData()
  
  {
	  return null;
  }

public byte[] getSCStatusData()
  
  {
	  return null;
  }

public byte[] getSCIsoEmvModeData(int emvMode)
  
  {
	  return null;
  }
  
  
public byte[] getSCReadData(byte[] params)
  {
	 
	  return null;
  }

  /**
   * Logs the text, lets the base class encode it, then logs the byte count twice (entries 501 and
   * 502) before returning the base result unchanged.
   */
  @Override
public byte[] getNormalData(String data)
		    {
		        ActionLogger.AddLog(",500. Override getNormalData:" + data);
		        byte[] bytes = super.getNormalData(data);
		        ActionLogger.AddLog(",501. getNormalData finished:" + bytes.length);
		        ActionLogger.AddLog(",502. getNormalData bytes:" + bytes.length);
		        return bytes;
		    }
}
