/*
 * Wraps a JposEntryManager to load, edit and save JavaPOS device entries, each keyed by a logical
 * name. The constructor first hands the Android context to the shared JavaPOSContext; callers then
 * open or create a file, query or change entries, and save. Lookups by name walk the manager's
 * entry enumeration and act on the entry whose logical name matches, mapping string properties
 * such as deviceCategory and deviceBus to and from the int constants below. Failures in openFile,
 * saveFile and addEntry are recorded through ActionLogger as numbered errors rather than thrown,
 * and success steps add numbered log lines only while ActionLogger.Logging is on.
 */
package mellavan;

import android.content.Context;

import com.bxl.config.simple.editor.JposEntryManager;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import jpos.JavaPOSContext;
import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntry;
import jpos.util.JposEntryUtility;

public class EpsBXLConfigLoader {

    /**
     * Codes returned by getDeviceCategory, mapped from the entry's deviceCategory string; for
     * example "POSPrinter" gives 2.
     */
    public static final int DEVICE_CATEGORY_CASH_DRAWER = 0;
    public static final int DEVICE_CATEGORY_MSR = 1;
    public static final int DEVICE_CATEGORY_POS_PRINTER = 2;
    public static final int DEVICE_CATEGORY_SMART_CARD_RW = 3;


    /**
     * Codes shared by getDeviceBus (string to code) and modifyEntry (code to string); both
     * mappings must stay in step, e.g. 5 pairs with "Bluetooth Low Energy" in each.
     */
    public static final int DEVICE_BUS_BLUETOOTH = 0;
    public static final int DEVICE_BUS_ETHERNET = 1;
    public static final int DEVICE_BUS_USB = 2;
    public static final int DEVICE_BUS_WIFI = 3;
    public static final int DEVICE_BUS_WIFI_DIRECT = 4;
    public static final int DEVICE_BUS_BLUETOOTH_LE = 5;


    /**
     * Model names that can be compared with the productName string returned by getProductName.
     */
    public static final String PRODUCT_NAME_SPP_R210 = "SPP-R210";
    public static final String PRODUCT_NAME_SPP_R215 = "SPP-R215";
    public static final String PRODUCT_NAME_SPP_R220 = "SPP-R220";
    public static final String PRODUCT_NAME_SPP_R200II = "SPP-R200II";
    public static final String PRODUCT_NAME_SPP_R200III = "SPP-R200III";
    public static final String PRODUCT_NAME_SPP_R300 = "SPP-R300";
    public static final String PRODUCT_NAME_SPP_R310 = "SPP-R310";
    public static final String PRODUCT_NAME_SPP_R318 = "SPP-R318";
    public static final String PRODUCT_NAME_SPP_R400 = "SPP-R400";
    public static final String PRODUCT_NAME_SPP_R410 = "SPP-R410";


    public static final String PRODUCT_NAME_SRP_350III = "SRP-350III";
    public static final String PRODUCT_NAME_SRP_352III = "SRP-352III";
    public static final String PRODUCT_NAME_SRP_330II = "SRP-330II";
    public static final String PRODUCT_NAME_SRP_332II = "SRP-332II";
    public static final String PRODUCT_NAME_SRP_350PLUSIII = "SRP-350plusIII";
    public static final String PRODUCT_NAME_SRP_352PLUSIII = "SRP-352plusIII";
    public static final String PRODUCT_NAME_SRP_380 = "SRP-380";
    public static final String PRODUCT_NAME_SRP_382 = "SRP-382";
    public static final String PRODUCT_NAME_SRP_Q300 = "SRP-Q300";
    public static final String PRODUCT_NAME_SRP_Q302 = "SRP-Q302";
    public static final String PRODUCT_NAME_SRP_F310II = "SRP-F310II";
    public static final String PRODUCT_NAME_SRP_F312II = "SRP-F312II";
    public static final String PRODUCT_NAME_SRP_F313 = "SRP-F313";
    public static final String PRODUCT_NAME_STP_103III = "STP-103III";
    public static final String PRODUCT_NAME_SRP_275III = "SRP-275III";

    public static final String PRODUCT_NAME_CASH_DRAWER = "CashDrawer";
    public static final String PRODUCT_NAME_MSR = "MSR";
    public static final String PRODUCT_NAME_SMART_CARD_RW = "SmartCardRW";

    /**
     * Holds the entry list that every method here reads or changes, so call openFile or newFile
     * first to load or start the list that queries work on.
     */
    private final JposEntryManager entryManager = new JposEntryManager();


    public EpsBXLConfigLoader(Context context) {
        // The context goes into a process-wide singleton rather than into this instance, so it is
        // shared by every loader.
        JavaPOSContext.getInstance().setContext(context);
    }


    /**
     * A failure is recorded as error 112; the 1003 log line appears only when openFile returns
     * normally and ActionLogger.Logging is true.
     */
    public void openFile() {
        try {
            entryManager.openFile();
            ActionLogger.AddLog("1003. Opened Jpos File");
        } catch (Exception e){
            ActionLogger.AddError("112. " + e.getMessage());
        }
    }


    public void newFile() {
        // Unlike openFile and saveFile, a failure here is swallowed with no error recorded, so
        // HasErrors does not change.
        try {
            entryManager.newFile();
            ActionLogger.AddLog("1004. New Jpos File");
        } catch (Exception e) {
        }
    }

    public void saveFile() {
        try {
            entryManager.saveFile();
            ActionLogger.AddLog("1005. Saved Jpos File");
        } catch (Exception e) {
            // The exception message is concatenated as is, so a null message gives "113. null".
            ActionLogger.AddError("113. " + e.getMessage());
        }
    }

    public int getDeviceCategory(String logicalName) {

        JposEntry entry;
        // An entry matching the name but with an unrecognised category does not stop the loop, so
        // a later entry with the same name can still match.
        Enumeration entries = entryManager.getJposEntryList().getEntries();
        while (entries.hasMoreElements()) {
            entry = (JposEntry) entries.nextElement();
            if (entry.getLogicalName().equals(logicalName)) {
                // The value is compared case-sensitively against exact strings, so "posprinter"
                // matches none of them.
                String deviceCategory = (String) entry.getPropertyValue("deviceCategory");

                if (deviceCategory.equals("CashDrawer")) {
                    return DEVICE_CATEGORY_CASH_DRAWER;
                } else if (deviceCategory.equals("MSR")) {
                    return DEVICE_CATEGORY_MSR;
                } else if (deviceCategory.equals("POSPrinter")) {
                    return DEVICE_CATEGORY_POS_PRINTER;
                } else if (deviceCategory.equals("SmartCardRW")) {
                    return DEVICE_CATEGORY_SMART_CARD_RW;
                }
            }
        }

        // Also reached for an empty list or a name that no entry has.
        return -1;
    }


    public String getProductName(String logicalName) {

        JposEntry entry;
        Enumeration entries = entryManager.getJposEntryList().getEntries();
        while (entries.hasMoreElements()) {
            entry = (JposEntry) entries.nextElement();
            if (entry.getLogicalName().equals(logicalName)) {
                // The first entry with this name wins; null when no entry matches.
                return (String) entry.getPropertyValue("productName");
            }
        }

        return null;
    }


    public int getDeviceBus(String logicalName) {
        JposEntry entry = null;
        Enumeration entries = entryManager.getJposEntryList().getEntries();
        while (entries.hasMoreElements()) {
            entry = (JposEntry) entries.nextElement();
            if (entry.getLogicalName().equals(logicalName)) {
                // Same exact-match rule as the category lookup: "Wi-Fi" returns 3, while "WiFi"
                // falls through and the search goes on.
                String deviceBus = (String) entry.getPropertyValue("deviceBus");

                if (deviceBus.equals("Bluetooth")) {
                    return DEVICE_BUS_BLUETOOTH;
                } else if (deviceBus.equals("Bluetooth Low Energy")) {
                    return DEVICE_BUS_BLUETOOTH_LE;
                } else if (deviceBus.equals("Ethernet")) {
                    return DEVICE_BUS_ETHERNET;
                } else if (deviceBus.equals("USB")) {
                    return DEVICE_BUS_USB;
                } else if (deviceBus.equals("Wi-Fi")) {
                    return DEVICE_BUS_WIFI;
                } else if (deviceBus.equals("Wi-Fi Direct")) {
                    return DEVICE_BUS_WIFI_DIRECT;
                }
            }
        }

        return -1;
    }


    public String getAddress(String logicalName) {

        JposEntry entry;
        Enumeration entries = entryManager.getJposEntryList().getEntries();
        while (entries.hasMoreElements()) {
            entry = (JposEntry) entries.nextElement();
            if (entry.getLogicalName().equals(logicalName)) {
                // Returns the raw address property of the first match.
                return (String) entry.getPropertyValue("address");
            }
        }

        return null;
    }


    public List getEntries() {

        JposEntry entry;
        Enumeration entries = entryManager.getJposEntryList().getEntries();
        // A new list, so callers can add to or drop from it without changing the manager's list;
        // the entry objects in it are the ones enumerated.
        List<JposEntry> entryList = new LinkedList<JposEntry>();
        while (entries.hasMoreElements()) {
            entry = (JposEntry) entries.nextElement();
            entryList.add(entry);
        }

        return entryList;
    }

    //region Add Entry

    public void addEntry(String logicalName, int deviceCategory, int deviceBus, String address, boolean logging) {        
        // set Logging true or false
        ActionLogger.Logging = logging;        
        
        // The Logging flag is static, so the value passed here stays in force for every later
        // AddLog call from any code, not just for this add.
        try {
            EpsPropertiesEditor propertiesEditor = EpsPropertiesEditor.getInstance();
            // The static initialize receives the manager and name before the entry exists; the
            // instance calls that follow fill the category properties and then bus and address,
            // with secure passed as false.
            EpsPropertiesEditor.initialize(entryManager, logicalName);

            SimpleEntry entry = new SimpleEntry(logicalName, propertiesEditor.getJposRegPopulator());

            propertiesEditor.initialize(entry, deviceCategory, logicalName);

            propertiesEditor.initialize(entry, deviceBus, address, false);

            // Fills any required property still absent after the editor steps, before the entry is
            // handed to the manager.
            JposEntryUtility.addMissingRequiredProps(entry);

            // Adding is the last step, so an exception in any earlier step leaves the manager
            // without the entry and only error 103 is recorded.
            entryManager.addJposEntry(entry);
        } catch (Exception e){
            ActionLogger.AddError("103. " + e.getMessage());            
        }
    }

    //endregion

    //region Remove Entry

    public boolean removeEntry(String logicalName) {

        JposEntry entry;
        Enumeration entries = entryManager.getJposEntryList().getEntries();
        while (entries.hasMoreElements()) {
            entry = (JposEntry) entries.nextElement();
            // Only the first match is removed and the method returns at once, so other entries
            // sharing the name stay; false means no entry had the name.
            if (entry.getLogicalName().equals(logicalName)) {
                entryManager.removeJposEntry(entry);
                return true;
            }
        }

        return false;
    }


    public void removeAllEntries() {
        JposEntry entry;
        Enumeration entries = entryManager.getJposEntryList().getEntries();
        // Removes each entry met while walking the enumeration taken before the loop.
        while (entries.hasMoreElements()) {
            entry = (JposEntry) entries.nextElement();
            entryManager.removeJposEntry(entry);
        }
    }

    //endregion

    //region Modify Entry

    public boolean modifyEntry(String logicalName, int deviceBus, String address) {
        // Passes useSecure false, so the secure property is left untouched.
        return modifyEntry(logicalName, deviceBus, address, false, false);
    }


    public boolean modifyEntry(String logicalName, int deviceBus, String address, boolean secure) {
        // Passes useSecure true, so secure is written as "true" or "false".
        return modifyEntry(logicalName, deviceBus, address, true, secure);
    }


    public boolean modifyEntry(String logicalName, int deviceBus, String address, boolean useSecure, boolean secure) {
        JposEntry entry;
        Enumeration entries = entryManager.getJposEntryList().getEntries();

        while (entries.hasMoreElements()) {
            entry = (JposEntry) entries.nextElement();
            if (entry.getLogicalName().equals(logicalName)) {
                // An unknown bus code, such as 9, leaves deviceBus as it was, but the address
                // below is still written and true returned.
                switch (deviceBus) {
                    case DEVICE_BUS_BLUETOOTH:
                        entry.modifyPropertyValue("deviceBus", "Bluetooth");
                        break;
                    case DEVICE_BUS_BLUETOOTH_LE:
                        entry.modifyPropertyValue("deviceBus", "Bluetooth Low Energy");
                        break;
                    case DEVICE_BUS_ETHERNET:
                        entry.modifyPropertyValue("deviceBus", "Ethernet");
                        break;
                    case DEVICE_BUS_USB:
                        entry.modifyPropertyValue("deviceBus", "USB");
                        break;
                    case DEVICE_BUS_WIFI:
                        entry.modifyPropertyValue("deviceBus", "Wi-Fi");
                        break;
                    case DEVICE_BUS_WIFI_DIRECT:
                        entry.modifyPropertyValue("deviceBus", "Wi-Fi Direct");
                        break;
                    default:
                        break;
                }

                // The address is written for the matched entry whatever the bus code was.
                entry.modifyPropertyValue("address", address);

                if (useSecure)
                    entry.modifyPropertyValue("secure", Boolean.toString(secure));

                // Only the first matching entry is changed.
                return true;
            }
        }
        return false;
    }

    //endregion
}
