/*
 * Fills a JavaPOS registry entry with what a device service needs. The category-based initialize
 * writes the service class, instance factory, device category, version, vendor and product text.
 * The bus-based initialize writes the bus name, an optional secure flag and the address. The
 * factory registered here, EpsServiceInstanceFactory, refuses an entry lacking serviceClass,
 * deviceCategory, deviceBus or address, so both instance initialize methods must run on an entry
 * before it can be loaded. Problems with the category, the product name or a logical name are
 * logged through ActionLogger, and the method returns instead of throwing.
 */
package mellavan;

import com.bxl.config.simple.editor.JposEntryManager;

import java.util.Enumeration;
import java.util.Iterator;

import jpos.config.CompositeRegPopulator;
import jpos.config.JposEntry;
import jpos.config.JposRegPopulator;
import jpos.config.simple.xml.JavaxRegPopulator;
import jpos.loader.JposServiceLoader;

public class EpsPropertiesEditor {
	/**
	 * Created when the class loads, so getInstance never returns null and every caller shares this
	 * one object, which has no other fields.
	 */
	private final static EpsPropertiesEditor instance = new EpsPropertiesEditor();
	
	static EpsPropertiesEditor getInstance() {
		return instance;
	}
	
	/**
	 * regPopulator starts at null and is assigned only inside the loop, so a non-composite
	 * populator from the manager yields null. Each element of the composite is cast to
	 * JposRegPopulator as it is read.
	 */
	final JposRegPopulator getJposRegPopulator() {
		JposRegPopulator regPopulator=null,pop = JposServiceLoader.getManager().getRegPopulator();
		// The loop body is empty: the assignment inside the condition stops on the first
		// JavaxRegPopulator, or leaves the last populator seen if none matches.
		if(pop.isComposite()){
			// walk the composite's populators until the XML one is reached
			for(Iterator<?>i=((CompositeRegPopulator)pop).getPopulators();i.hasNext()&&!((regPopulator=(JposRegPopulator) i.next()) instanceof JavaxRegPopulator););
		}
		return regPopulator;
	}
 
	/**
	 * Validates a logical name for a new entry. A null or empty name logs error 104. Otherwise
	 * every entry in the manager's list is compared by exact equals, and the first one with the
	 * same logical name logs error 105 and ends the scan. Nothing is returned or thrown, so the
	 * outcome shows only in the log, and a name absent from the list leaves no trace.
	 */
	static void initialize(JposEntryManager entryManager, String logicalName) {
        if(logicalName == null || logicalName.length() == 0)
        	ActionLogger.AddError("104. Invalid logical name");

        else for (Enumeration<?> e = entryManager.getJposEntryList().getEntries(); e.hasMoreElements();)
			if (((JposEntry) e.nextElement()).getLogicalName().equals(logicalName)) {ActionLogger.AddError("105. Invalid logical name");return;}
	}
	
	/**
	 * Writes the category and product properties in a fixed order. For example, the printer
	 * category gets the local service class, the local factory, deviceCategory POSPrinter,
	 * jposVersion 1.14, the vendor pair and then the product trio. It is the only category that
	 * also logs entries 1000 and 1002.
	 */
	final void initialize(JposEntry jposEntry, int deviceCategory, String productName) {
        // An unknown category logs error 100 and returns here, before any property is added, so
        // the entry is left untouched.
        switch(deviceCategory) {
        case EpsBXLConfigLoader.DEVICE_CATEGORY_CASH_DRAWER:
            jposEntry.addProperty("serviceClass", "com.bxl.services.cashdrawer.CashDrawerService");
            break;

        case EpsBXLConfigLoader.DEVICE_CATEGORY_MSR:
            jposEntry.addProperty("serviceClass", "com.bxl.services.msr.MSRService");
            break;

        case EpsBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER:
            jposEntry.addProperty("serviceClass", "mellavan.EpsPOSPrinterService");
    		ActionLogger.AddLog("1000. Register ServiceClass : mellavan.EpsPOSPrinterService");
    		break;

        case EpsBXLConfigLoader.DEVICE_CATEGORY_SMART_CARD_RW:
            jposEntry.addProperty("serviceClass", "com.bxl.services.smartcardrw.SmartCardRWService");
            break;

        default:
        	ActionLogger.AddError("100. Invalid device category");
        	return;
        }
    	
        // Added for every accepted category; this factory is the class that later reads
        // serviceClass to build the service.
        jposEntry.addProperty("serviceInstanceFactoryClass", "mellavan.EpsServiceInstanceFactory");
		ActionLogger.AddLog("1001. Service Instance Factory : mellavan.EpsServiceInstanceFactory");

		switch(deviceCategory) {
        case EpsBXLConfigLoader.DEVICE_CATEGORY_CASH_DRAWER:
            jposEntry.addProperty("deviceCategory", "CashDrawer");
            break;

        case EpsBXLConfigLoader.DEVICE_CATEGORY_MSR:
            jposEntry.addProperty("deviceCategory", "MSR");
            break;

        case EpsBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER:
            jposEntry.addProperty("deviceCategory", "POSPrinter");
    		ActionLogger.AddLog("1002. Device Category : POSPrinter");
            break;

        case EpsBXLConfigLoader.DEVICE_CATEGORY_SMART_CARD_RW:
            jposEntry.addProperty("deviceCategory", "SmartCardRW");
            break;

        default:
        	ActionLogger.AddError("101. Invalid device category");
            return;
        }
        jposEntry.addProperty("jposVersion", "1.14");
        this.setVendorProperties(jposEntry);
        // Checked only after the category, version and vendor properties are already written. A
        // null product therefore leaves the entry with those properties but without productName,
        // productURL or productDescription.
        if(productName == null){
        	ActionLogger.AddError("102. Invalid product name");
            return;
        }
        jposEntry.addProperty("productName", productName);
        jposEntry.addProperty("productURL", "http://www.bixolon.com");
        // Looked up by exact name. An unlisted name still gets the generic text, so this property
        // is always set once a product name is present.
        jposEntry.addProperty("productDescription", getProductDescription(productName));
    }
	
	/**
	 * Writes the connection properties. The bus code is turned into text first, and the address is
	 * stored as passed, with no check.
	 */
	final void initialize(JposEntry jposEntry, int bus, String address, boolean secure) {

		jposEntry.addProperty("deviceBus", getDeviceBusString(bus));
		
        // Only the Bluetooth and Bluetooth Low Energy codes get a secure property, written as the
        // text true or false. For the other buses the entry has no secure key.
        if(bus == EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH || bus == EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH_LE)
            jposEntry.addProperty("secure", Boolean.toString(secure));

        jposEntry.addProperty("address", address);
    }
	
private static void initialize(JposEntry jposEntry, int deviceCategory) {
        switch(deviceCategory) {
        case EpsBXLConfigLoader.DEVICE_CATEGORY_CASH_DRAWER:
            jposEntry.addProperty("serviceClass", "com.bxl.services.cashdrawer.CashDrawerService");
            break;

        case EpsBXLConfigLoader.DEVICE_CATEGORY_MSR:
            jposEntry.addProperty("serviceClass", "com.bxl.services.msr.MSRService");
            break;

        case EpsBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER:
            jposEntry.addProperty("serviceClass", "mellavan.POSPrinterService1000");
            break;

        case EpsBXLConfigLoader.DEVICE_CATEGORY_SMART_CARD_RW:
            jposEntry.addProperty("serviceClass", "com.bxl.services.smartcardrw.SmartCardRWService");
            break;

        default:
            throw new IllegalArgumentException("Invalid device category.");
        }
        jposEntry.addProperty("serviceInstanceFactoryClass", "com.bxl.loader.ServiceInstanceFactory");
    }

    private static void applyDeviceCategory(JposEntry jposEntry, int deviceCategory) {
        switch(deviceCategory) {
        case EpsBXLConfigLoader.DEVICE_CATEGORY_CASH_DRAWER:
            jposEntry.addProperty("deviceCategory", "CashDrawer");
            break;

        case EpsBXLConfigLoader.DEVICE_CATEGORY_MSR:
            jposEntry.addProperty("deviceCategory", "MSR");
            break;

        case EpsBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER:
            jposEntry.addProperty("deviceCategory", "POSPrinter");
            break;

        case EpsBXLConfigLoader.DEVICE_CATEGORY_SMART_CARD_RW:
            jposEntry.addProperty("deviceCategory", "SmartCardRW");
            break;

        default:
            throw new IllegalArgumentException("Invalid device category.");
        }
        jposEntry.addProperty("jposVersion", "1.14");
    }

    /**
     * Writes the fixed vendor name and vendor URL. The category initialize calls this before it
     * checks the product name.
     */
    private void setVendorProperties(JposEntry jposEntry) {
        jposEntry.addProperty("vendorName", "BIXOLON");
        jposEntry.addProperty("vendorURL", "http://www.bixolon.com");
    }

    private void applyProductInfo(JposEntry jposEntry, String productName) {
        if(productName == null)
            throw new IllegalArgumentException("Invalid product name.");
        jposEntry.addProperty("productName", productName);
        jposEntry.addProperty("productURL", "http://www.bixolon.com");
    }

    /**
     * A name not matched returns the generic text.
     */
    private static String getProductDescription(String productName) {
        // Compares with equals, so matching is exact and case-sensitive, and the first listed name
        // that matches decides the text. productName must be non-null; the only caller returns on
        // null before reaching here.
        if(productName.equals("SPP-R210") || productName.equals("SPP-R215"))
            return "Slim yet Rugged 2 inch Thermal Mobile Portable Printer";
        if(productName.equals("SPP-R200II") || productName.equals("SPP-R200III") || productName.equals("SPP-R200"))
            return "Compact yet Rugged 2 inch Thermal Mobile Printer";
        if(productName.equals("SPP-R300") || productName.equals("SPP-R310"))
            return "Handy yet Rugged 3 inch Thermal Mobile Printer";
        if(productName.equals("SPP-R400"))
            return "Robust and Powerful 4 inch Thermal Mobile Printer";
        if(productName.equals("SPP-R410"))
            return "Robust and Powerful 4 inch Thermal Mobile Printer";
        if(productName.equals("SRP-350III"))
            return "More Flexibility 3 inch Thermal POS Printer";
        if(productName.equals("SRP-352III"))
            return "More Flexibility 3 inch Thermal POS Printer";
        if(productName.equals("SRP-380"))
            return "More Flexibility 3 inch Thermal POS Printer";
        if(productName.equals("SRP-382"))
            return "More Flexibility 3 inch Thermal POS Printer";
        if(productName.equals("SRP-Q300"))
            return "More Flexibility 3 inch Thermal POS Printer";
        if(productName.equals("SRP-Q302"))
            return "More Flexibility 3 inch Thermal POS Printer";
        if(productName.equals("SRP-S300"))
            return "More Flexibility 3 inch Thermal POS Printer";
        if(productName.equals("SRP-340II"))
            return "More Flexibility 3 inch Thermal POS Printer";
        if(productName.equals("SRP-342II"))
            return "More Flexibility 3 inch Thermal POS Printer";
        if(productName.equals("SRP-350plusIII"))
            return "Seamless Mobility 3 inch Thermal POS Printer";
        if(productName.equals("SRP-352plusIII"))
            return "Seamless Mobility 3 inch Thermal POS Printer";
        if(productName.equals("SRP-F310II"))
            return "First Real Waterproof 3 inch Thermal POS Printer";
        if(productName.equals("SRP-F312II"))
            return "First Real Waterproof 3 inch Thermal POS Printer";
        if(productName.equals("SRP-F313"))
            return "First Real Waterproof 3 inch Thermal POS Printer";
        if(productName.equals("STP-103III"))
            return "2 inch Thermal POS Printer";
        if(productName.equals("SRP-275III"))
            return "Drop-in 3 inch Impact Dot POS Printer";
        if(productName.equals("CashDrawer"))
            return "Cost-effective and Durable Cash Drawer";
        if(productName.equals("MSR"))
            return "Optional integrated card reader (MSR)";
        if(productName.equals("SmartCardRW"))
            return "Optional integrated card reader (SCR)";
        else
            return "POS Printers Products";
    }

    /**
     * Maps the six bus codes to display names. Any other code falls through the switch and returns
     * null, which the bus initialize passes to addProperty as deviceBus.
     */
    private String getDeviceBusString(int deviceBus) {
        switch(deviceBus) {
        case EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH:
            return "Bluetooth";

        case EpsBXLConfigLoader.DEVICE_BUS_ETHERNET:
            return "Ethernet";

        case EpsBXLConfigLoader.DEVICE_BUS_USB:
            return "USB";

        case EpsBXLConfigLoader.DEVICE_BUS_WIFI:
            return "Wi-Fi";

        case EpsBXLConfigLoader.DEVICE_BUS_WIFI_DIRECT:
            return "Wi-Fi Direct";

        case EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH_LE:
            return "Bluetooth Low Energy";
        }
        return null;
    }

}
