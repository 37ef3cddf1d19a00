/*
 * Implements a JavaPOS printer service that claims a printer over a configured connection, checks
 * that the connected device matches the expected product, and then feeds print data to it. claim
 * reads the bus, address, secure flag and pin code from the JPOS entry, connects through the
 * shared ConnectivityManager, and runs validateDevice, which reads the printer's replies from
 * readQueue. Only after validation does it start the input, print, reader and event runnables that
 * share the service's queues, and mark the device claimed. Later output goes through inputData,
 * which queues a PrintJob, or writes straight to the connection while the static BLEMode flag is
 * set. Sync-mode callers that ask for a latch block until countDown releases them in first-in,
 * first-out order; release stops traffic and disconnects.
 */
package mellavan;

import android.util.Log;

import com.bxl.config.util.BXLNetwork;
import com.bxl.connectivity.ConnectivityManager;
import com.bxl.printer.MobileCommand;
import com.bxl.printer.POSCommand;
import com.bxl.printer.Printer;
import com.bxl.printer.PrinterCommand;
import com.bxl.printer.UnicodePOSPrinter;
import com.bxl.services.PrintJob;
import com.bxl.services.posprinter.POSPrinterBaseService;
import com.bxl.services.posprinter.POSPrinterProperties;
import com.bxl.services.runnable.EventRunnable;
import com.bxl.services.runnable.InputRunnable;
import com.bxl.services.runnable.PrintRunnable;
import com.bxl.services.runnable.ReadDataDispatchforBLE;
import com.bxl.services.runnable.ReaderRunnable;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jpos.JposConst;
import jpos.POSPrinterConst;

public class EpsPOSPrinterBaseService extends POSPrinterBaseService {

    /**
     * Result of the latest validateDevice or validateDeviceforBLE run; each run resets it to false
     * first.
     */
    private boolean deviceValid = false;
    /**
     * Printer's model reply as a string, including its leading marker and trailing 0 byte; cleared
     * at the start of each validateDevice.
     */
    private String printerModel = null;
    private String codePage = null;
    /**
     * Static, so it is shared by every instance: it decides whether inputData writes directly or
     * queues, and which branch release takes. executeRunnbles sets it false and
     * executeRunnblesforBLE sets it true.
     */
    public static boolean BLEMode = false;
    /**
     * Model and code page for the BLE path come from the setters below, not from the printer's
     * replies; validateDeviceforBLE reads them.
     */
    private String printerModelBLE;
    private String codepageBLE;
    /**
     * Holds one latch per blocking inputData call; countDown takes the oldest, so waiting callers
     * are released in the order they started waiting.
     */
    private final LinkedBlockingQueue<CountDownLatch> latchQueue = new LinkedBlockingQueue<CountDownLatch>();
    protected int transactionControl;
    /**
     * Last directIO command code that was recorded; commands 1, 2 and 3 store it, command 0 does
     * not.
     */
    private int directIOCommand;

    /**
     * Every failure is logged through ActionLogger and the method returns normally, so callers
     * learn of success only from the claimed property.
     */
    @Override
    public void claim(int timeout) {
        ActionLogger.AddLog("1006. Claim started");
        if (this.getClaimed()) {
            ActionLogger
                    .AddError("106. This device is already claimed");
            return;
        }

        // The default USB bus is replaced by the entry's value before it is used.
        int deviceBus = EpsBXLConfigLoader.DEVICE_BUS_USB;
        String address = "";
        String pincode = ""; // 페어링 시 사용할 PIN Code (*디바이스에 따라 형식이 상이할 수 있음)
        boolean isSecure = false; // SSP (Secure Simple Pairing) 사용 유무

        try {
            // Kept in the field so validateDevice can use it when waiting for the model reply;
            // zero or less means wait without limit there.
            this.timeout = timeout;

            // The position in this list is compared with the DEVICE_BUS constants below, so the
            // list order has to agree with them; a missing or unlisted value gives -1.
            deviceBus = java.util.Arrays.asList("Bluetooth", "Ethernet", "USB", "Wi-Fi", "Wi-Fi Direct", "Bluetooth Low Energy")
                    .indexOf(getJposEntry().getPropertyValue("deviceBus"));
            ActionLogger.AddLog("1007. DeviceBus: " + deviceBus);
            address = (String) getJposEntry().getPropertyValue(
                    "address");
            ActionLogger.AddLog("1008. Address: " + address);

            // With an index of -1 no branch matches, and the empty name is passed to setDeviceBus.
            String deviceBusName = "";
            if (deviceBus == EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH) {
                deviceBusName = "Bluetooth";
            } else if (deviceBus == EpsBXLConfigLoader.DEVICE_BUS_ETHERNET) {
                deviceBusName = "Ethernet";
            } else if (deviceBus == EpsBXLConfigLoader.DEVICE_BUS_USB) {
                deviceBusName = "USB";
            } else if (deviceBus == EpsBXLConfigLoader.DEVICE_BUS_WIFI) {
                deviceBusName = "Wi-Fi";
            } else if (deviceBus == EpsBXLConfigLoader.DEVICE_BUS_WIFI_DIRECT) {
                deviceBusName = "Wi-Fi Direct";
            } else if (deviceBus == EpsBXLConfigLoader.DEVICE_BUS_BLUETOOTH_LE) {
                deviceBusName = "Bluetooth Low Energy";
            }

            // Records the connectivity parameters.
            setDeviceBus(deviceBusName);
            setAddress(address);

            // A missing secure entry means false; otherwise only a value that parseBoolean reads
            // as true (case ignored) turns it on.
            if (getJposEntry()
                    .getPropertyValue("secure") == null) {
                isSecure = false;
            } else {
                isSecure = Boolean.parseBoolean((String) getJposEntry().getPropertyValue("secure"));
            }

            // Without a pincode entry, a fixed default pin is used for pairing.
            if ((pincode = (String) (getJposEntry()
                    .getPropertyValue("pincode"))) == null) {
                pincode = "12345678";
            }

            ActionLogger.AddLog("1009. Pincode: " + pincode);
        }

        // An unexpected error has occurred.
        catch (Exception ex) {
            ActionLogger.AddError("107. " + ex.getMessage());
            return;
        }

        try {

            // The read and event queues are handed to the connection here, which is where
            // validateDevice later reads the printer's replies.
            ConnectivityManager.getInstance().connect(this, readQueue,
                    eventQueue, getDeviceBus(), getAddress(), isSecure,
                    this.timeout, pincode);
            ActionLogger.AddLog("1010. Connected: " + ConnectivityManager.getInstance().getConnectionType().toString());

            // Wi-Fi Direct and Bluetooth LE connections end the claim here; they are not validated
            // or claimed.
            if (ConnectivityManager.getInstance().getConnectionType() == ConnectivityManager.ConnectionType.WIFI_DIRECT
                    || ConnectivityManager.getInstance().getConnectionType() == ConnectivityManager.ConnectionType.BLUETOOTH_LE) {
                ActionLogger.AddError("109. Failed to match connection type.");
                return;
            }

            // Blocks while the model, code page and other queries are answered.
            if (validateDevice()) {
                ActionLogger.AddLog("1011. Device is valid");
                // Only the current address is stored in the searched set.
                Set<String> searchedAddress = new HashSet<String>();
                searchedAddress.add(getAddress());
                // Save previously found devices information
                BXLNetwork.setSearchedAddress(searchedAddress);

                // The runnables are given the queues they share; inputData puts jobs on
                // inputQueue, and the reader is kept in the readerRunnable field.
                getThreadPoolExecutor().execute(
                        new InputRunnable(inputQueue, printQueue));
                getThreadPoolExecutor().execute(
                        new PrintRunnable(this, printQueue, eventQueue,
                                outputIDQueue, ConnectivityManager.getInstance()));
                readerRunnable = new ReaderRunnable(
                        this, readQueue, eventQueue, outputIDQueue, printQueue);
                getThreadPoolExecutor().execute(readerRunnable);
                getThreadPoolExecutor().execute(new EventRunnable(eventQueue));

                // Sent after the runnables are started, so the queued job already has a thread to
                // take it.
                this.inputData(PrinterCommand.AUTOMATIC_STATUS_BACK_ENABLED, false, false);

                // The claimed flag and the online power state are set only after validation and
                // thread startup succeed.
                getProperties().setClaimed(true);

                getProperties().setPowerState(
                        JposConst.JPOS_PS_ONLINE);
                this.setPowerState(JposConst.JPOS_PS_ONLINE, false);

                Log.d("", "SDK Version : V1.2.2");
                ActionLogger.AddLog("1012. Device is claimed");
            } else {
                // A printer that fails validation is disconnected so no connection stays open for
                // an unclaimed device.
                ConnectivityManager.getInstance().disconnect();
                ActionLogger
                        .AddError("108. This device cannot be claimed for exclusive access.");
            }

        }
        // Another application has exclusive access to the device, and did not
        // relinquish control before timeout milliseconds expired.
        catch (Exception ex) {
            // Each failure path disconnects; only the log message differs for a timeout.
            if (ex instanceof TimeoutException) {
                ActionLogger
                        .AddError("110. TimeoutException: Another application has exclusive access to the device, and did not relinquish control before timeout milliseconds expired.");
            } else {
                ActionLogger
                        .AddError("111. " + ex.getMessage());
            }
            ConnectivityManager.getInstance().disconnect();
        }
    }

    @Override
    public void checkHealth(int level) {
        // Both checks need an enabled device; otherwise only an error is logged.
        if (!this.getDeviceEnabled()) {
            ActionLogger.AddError("125. The device is not enabled.");
            return;
        }
        // An internal check only updates the text. An external check also prints the printer's
        // self-test data.
        switch (level) {
            case JposConst.JPOS_CH_INTERNAL:
                updateCheckHealthText(level);
                return;
            case JposConst.JPOS_CH_EXTERNAL:
                updateCheckHealthText(level);
                // The self-test data is queued like normal output, with no output ID and no
                // waiting; if it is null, inputData only logs an error.
                inputData(getPrinter().getSelfTestData(), false, false);
                return;
            default:
                // Any level other than internal or external, for example interactive, is rejected.
                ActionLogger.AddError("126. The specified health check level is not supported by the UnifiedPOS Service.");
                return;
        }
    }

    @Override
    public void release() {
        if (!this.getClaimed()) {
            ActionLogger.AddError("127. The application does not have exclusive access to the device.");
            return;
        }
        if (!BLEMode) {
            this.setDeviceEnabled(false);
        }
        if (BLEMode) {
            ConnectivityManager.getInstance().write(MobileCommand.BLE_DISCONNECT_BY_CMD);
        } else {
            // Spins until the input, print, event and read queues are all empty, so pending work
            // is consumed before status back is switched off.
            while (!inputQueue.isEmpty() || !printQueue.isEmpty() || !eventQueue.isEmpty() || !readQueue.isEmpty()) {

            }
            // Put straight on printQueue, past InputRunnable, with output ID -1 so no output ID is
            // used.
            PrintJob job = new PrintJob(-1, PrinterCommand.AUTOMATIC_STATUS_BACK_DISABLED);
            try {
                printQueue.put(job);
            } catch (InterruptedException ex) {
                ActionLogger.AddError("128. " + ex.getMessage());
                return;
            }
            // Spins until this exact job has left printQueue, or the thread is interrupted.
            while (!Thread.currentThread().isInterrupted() && printQueue.contains(job)) {
            }
            if (getProperties().getPowerState() != JposConst.JPOS_PS_OFF_OFFLINE) {
                this.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, false);
            }

            // Disconnects first, then stops the worker threads, and clears the claimed flag last.
            ConnectivityManager.getInstance().disconnect();
            this.shutdownThreadPool();
            getProperties().setClaimed(false);
        }
    }

    /**
     * Writes the disable command directly instead of queuing it, then goes offline and
     * disconnects; the claimed flag is not changed.
     */
    public void releaseforBLE() {

        ConnectivityManager.getInstance().write(PrinterCommand.AUTOMATIC_STATUS_BACK_DISABLED);
        this.setDeviceEnabled(false);
        if (getProperties().getPowerState() != JposConst.JPOS_PS_OFF_OFFLINE) {
            this.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE, false);
        }
        ConnectivityManager.getInstance().disconnect();
    }

    @Override
    public void directIO(int command, int[] data, Object object) {
        if (!this.getDeviceEnabled()) {
            ActionLogger.AddError("128. The device is not enabled.");
            return;
        }

        switch (command) {
            case 0:
                // A null, non-byte-array or empty object is rejected before anything is sent.
                if (object == null || !(object instanceof byte[]) || ((byte[]) object).length == 0) {
                    ActionLogger.AddError("129. Invalid parameter");
                    return;
                }
                inputData((byte[]) object, false, false);
                break;
            case 1:
                if (object == null || !(object instanceof byte[]) || ((byte[]) object).length == 0) {
                    ActionLogger.AddError("130. Invalid parameter");
                    return;
                }
                setDirectIOCommand(command);
                inputData((byte[]) object, false, false);
                break;
            case 2:
                setDirectIOCommand(command);
                inputData(MobileCommand.BATTERY_STATUS, false, false);
                break;
            case 3:
                // Only data[0] is used; values outside 0 to 90 are rejected.
                if (data == null || data.length <= 0 || data[0] < 0 || data[0] > 90) {
                    ActionLogger.AddError("131. Invalid parameter");
                    return;
                }
                setDirectIOCommand(command);
                // The value becomes its binary digits as text, so each digit is the character 0 or
                // 1, not a bit value.
                byte[] binaryDigits = Integer.toBinaryString(data[0]).getBytes();
                // The 9 counts the single byte put next plus 8 digit positions; 90 needs only 7
                // binary digits, so the digits always fit.
                ByteBuffer byteBuffer = ByteBuffer.allocate(MobileCommand.MEMORY_SWITCH_START_SETTING.length + MobileCommand.MEMORY_SWITCH_CHANGE.length + 9 + MobileCommand.MEMORY_SWITCH_TERMINATE_SETTING.length);
                byteBuffer.put(MobileCommand.MEMORY_SWITCH_START_SETTING);
                byteBuffer.put(MobileCommand.MEMORY_SWITCH_CHANGE);
                byteBuffer.put((byte) 5);

                // Pads the front with zero bytes up to 8 positions. For example, data[0] = 5 gives
                // the digits "101", 3 bytes, so 5 zero bytes are added before them.
                for (int i = binaryDigits.length; i < 8; i++) {
                    byteBuffer.put((byte) 0);
                }

                byteBuffer.put(binaryDigits);
                byteBuffer.put(MobileCommand.MEMORY_SWITCH_TERMINATE_SETTING);
                inputData(byteBuffer.array(), false, false);
                break;
            default:
                ActionLogger.AddError("132. Command is invalid");
                break;
        }
    }

    /**
     * Increments the stored OutputID and returns the new value; for example a stored 7 becomes 8,
     * and 8 is returned.
     */
    private int nextOutputID() {
        int outputID = getProperties().getOutputID();
        getProperties().setOutputID(outputID + 1);
        return outputID + 1;
    }

    public int getTransactionControl() {
        return transactionControl;
    }

    protected void setTransactionControl(int transactionControl) {
        // Only transaction to normal triggers this. The next output ID is queued before the
        // manufacturer ID request, and the request is latched, so in sync mode this call blocks
        // until countDown runs.
        if (this.transactionControl == POSPrinterConst.PTR_TP_TRANSACTION && transactionControl == POSPrinterConst.PTR_TP_NORMAL) {
            try {
                outputIDQueue.put(nextOutputID());
                inputData(PrinterCommand.TRANSMIT_PRINTER_ID_MANUFACTURER, false, true);
            } catch (InterruptedException ex) {
                ActionLogger.AddError("133. " + ex.getMessage());
                // On interrupt the field is not updated, so transaction mode stays in effect.
                return;
            }
        }
        this.transactionControl = transactionControl;
    }

    /**
     * Repeats claim's startup for a connection that is already open: validate, start the four
     * runnables, enable status back, mark the device claimed and online. BLEMode is cleared first
     * so inputData queues jobs instead of writing directly.
     */
    public void executeRunnbles() {
        if (validateDevice()) {
            BLEMode = false;
            getThreadPoolExecutor().execute(
                    new InputRunnable(inputQueue, printQueue));
            getThreadPoolExecutor().execute(
                    new PrintRunnable(this, printQueue, eventQueue,
                            outputIDQueue, ConnectivityManager.getInstance()));
            readerRunnable = new ReaderRunnable(
                    this, readQueue, eventQueue, outputIDQueue, printQueue);
            getThreadPoolExecutor().execute(readerRunnable);
            getThreadPoolExecutor().execute(new EventRunnable(eventQueue));

            inputData(PrinterCommand.AUTOMATIC_STATUS_BACK_ENABLED, false, false);

            getProperties().setClaimed(true);

            getProperties().setPowerState(
                    JposConst.JPOS_PS_ONLINE);
        } else {
            ActionLogger
                    .AddError("134. This device cannot be claimed for exclusive access");
        }
    }

    /**
     * Starts no threads; replies go through a ReadDataDispatchforBLE instead. BLEMode is set
     * before the status-back command, so that command is written directly to the connection.
     */
    public void executeRunnblesforBLE() {
        if (validateDeviceforBLE()) {
            readerRunnableforBLE = new ReadDataDispatchforBLE(this, eventQueue, outputIDQueue, printQueue);
            BLEMode = true;

            inputData(PrinterCommand.AUTOMATIC_STATUS_BACK_ENABLED, false, false);

            getProperties().setClaimed(true);

            getProperties().setPowerState(JposConst.JPOS_PS_ONLINE);
        } else {
            ActionLogger
                    .AddError("135. This device cannot be claimed for exclusive access");
        }
    }

    /**
     * Returns the dispatcher created by the last successful executeRunnblesforBLE.
     */
    public ReadDataDispatchforBLE getReadDataDispatchforBLE() {
        return readerRunnableforBLE;
    }

    /**
     * Only writes the request; any answer comes back through the connection's read path, not
     * through a return value.
     */
    public void getIntervalTime() {
        ConnectivityManager.getInstance().write(MobileCommand.BLE_INTERVAL_TIME);
    }

    public String getPrinterModelforBLE() {
        return printerModelBLE;
    }

    public void setPrinterModelforBLE(String printerModel) {
        printerModelBLE = printerModel;
    }

    public String getCodepageforBLE() {
        return codepageBLE;
    }

    public void setCodepageforBLE(String codePage) {
        codepageBLE = codePage;
    }

    /**
     * Depends on setPrinterModelforBLE and setCodepageforBLE having been called first; a null
     * model would throw here. The check passes when the product name appears anywhere in the
     * stored model.
     */
    public boolean validateDeviceforBLE() {

        deviceValid = false;

        if (getPrinterModelforBLE().indexOf(getProductName()) >= 0) {
            String deviceName = ConnectivityManager.getInstance().getDeviceName();

            // A missing name, or one containing "BLUETOOTH PRINTER", is replaced by the product
            // name.
            if (deviceName == null || deviceName.indexOf("BLUETOOTH PRINTER") >= 0) {
                deviceName = getProductName();
            }

            createPrinter(getProductName(), getCodepageforBLE(), deviceName);
            getPrinter();
            deviceValid = true;
        } else {
            deviceValid = false;
        }

        return deviceValid;
    }

    /**
     * Sends identification queries in order and reads each answer from readQueue: model, code
     * page, encoding type for Unicode printers, and, on Bluetooth, a query that sets packet size
     * and sleep time. The result depends on whether the product name appears in the model reply.
     */
    protected boolean validateDevice() {

        deviceValid = false;
        printerModel = null;
        codePage = null;

        try {
            // Waits 600 ms in total before querying; an interrupt only shortens the wait.
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }

        // A null from poll after a timeout means the printer did not answer, and the device is not
        // valid.
        byte[] readData = new byte[0];
        // Collects each reply; more than 20 bytes in one reply would throw, which claim catches,
        // logs and answers by disconnecting.
        ByteBuffer byteBuffer = ByteBuffer.allocate(20);

        /* 1. Check Printer Model */
        ConnectivityManager.getInstance().write(PrinterCommand.TRANSMIT_PRINTER_ID_PRINTER_MODEL);
        try {
            // The model reply is complete once more than 2 bytes have arrived, the first byte is
            // 95 and the last byte is 0. For example, 95, four model bytes and 0 (6 bytes) ends
            // the loop.
            while (!(
                    byteBuffer
                            .position() > 2
                            && byteBuffer.get(0) == 95
                            && byteBuffer.get(
                            byteBuffer.position() - 1) == 0)) {
                // Waits up to claim's timeout for each packet; with no timeout, take blocks until
                // data arrives.
                if (timeout > 0) {
                    readData = readQueue.poll(timeout,
                            TimeUnit.MILLISECONDS);
                } else {
                    readData = readQueue.take();
                }

                if (readData == null) {
                    deviceValid = false;
                    return deviceValid;
                }

                /* READY 응답인 경우, byteBuffer에 추가하지 않음 */
                if (readData.length == 4
                        && (readData[0] & 0x01) == 0
                        && (readData[0] & 0x02) == 0
                        && (readData[0] & 0x10) == 0x10
                        && (readData[0] & 0x80) == 0
                        && (readData[1] & 0x01) == 0
                        && (readData[1] & 0x02) == 0
                        && (readData[1] & 0x80) == 0
                        && (readData[2] & 0x10) == 0
                        && (readData[2] & 0x20) == 0
                        && (readData[2] & 0x40) == 0
                        && (readData[2] & 0x80) == 0
                        && (readData[3]) == 0x0F) {
                    // Status packets of this shape are skipped so they do not mix into the model
                    // string.
                    continue;
                }
                byteBuffer.put(readData);
            }
        } catch (InterruptedException e) {
            // After an interrupt the loop stops, and the model string is built from whatever bytes
            // arrived.
            deviceValid = false;
        }
        printerModel = new String(byteBuffer.array(), 0, byteBuffer.position());
        byteBuffer.clear();

        /* 2. Check Code Page */
        ConnectivityManager.getInstance().write(PrinterCommand.TRANSMIT_PRINTER_ID_CODE_PAGE);
        try {
            while (!(
                    byteBuffer
                            .position() > 2
                            && byteBuffer.get(
                            byteBuffer.position() - 1) == 0)) {
                // This loop waits without a time limit and does not skip status packets; it ends
                // once more than 2 bytes have arrived and the last is 0.
                readData = readQueue.take();
                byteBuffer.put(readData);
            }
        } catch (InterruptedException e) {
            deviceValid = false;
        }
        codePage = new String(byteBuffer.array(), 0, byteBuffer.position());
        byteBuffer.clear();

        /* 3. Check valid mark */
        if (printerModel.indexOf(getProductName()) >= 0) {
            String bluetoothDeviceName = ConnectivityManager.getInstance().getDeviceName();
            if (bluetoothDeviceName == null || bluetoothDeviceName.indexOf("BLUETOOTH PRINTER") >= 0) {
                bluetoothDeviceName = getProductName();
            }

            createPrinter(getProductName(), codePage, bluetoothDeviceName);

            // 4. Check Encoding Type
            // Unicode JPOS만 해당됨, POS JPOS는 패스
            Printer printer = getPrinter();
            if (printer instanceof UnicodePOSPrinter) {
                UnicodePOSPrinter unicodePOSPrinter = (UnicodePOSPrinter) printer;
                ConnectivityManager.getInstance().write(POSCommand.TRANSMIT_PRINTER_ID_ENCODING_TYPE);
                try {
                    // The first byte of the reply is taken as the encoding type.
                    readData = readQueue.take();
                    unicodePOSPrinter.setEncodingType(readData[0]);
                } catch (InterruptedException e) {
                }
            }
            deviceValid = true;
        } else {
            deviceValid = false;
        }

        // 5. Check Bluetooth Packet Size
        byteBuffer.clear();
        // A model containing "SPP" gets a fixed 200-byte packet size; otherwise only Bluetooth
        // connections are queried, and other connection types keep their settings.
        if (printerModel.indexOf("SPP") < 0) {
            if (ConnectivityManager.getInstance()
                    .getConnectionType() == ConnectivityManager.ConnectionType.BLUETOOTH) {
                ConnectivityManager.getInstance()
                        .write(PrinterCommand.TRANSMIT_PRINTER_ID_ETC);
                try {
                    // Waits for a 6-byte reply whose first byte is 95 or last byte is 0; each
                    // packet gets 500 ms, and a timeout falls back to 500-byte packets with a 50
                    // ms sleep.
                    while (!(byteBuffer.position() == 6
                            && (byteBuffer.get(0) == 95 || byteBuffer.get(byteBuffer.position() - 1) == 0))) {
                        readData = readQueue.poll(500, TimeUnit.MILLISECONDS);
                        if (readData == null) {
                            ConnectivityManager.getInstance().setBTPacketSize(500);
                            ConnectivityManager.getInstance().setBTSleepTime(50);
                            break;
                        } else {
                            byteBuffer.put(readData);
                        }
                    }
                    // Runs after both the completed loop and the timeout break. If byte 4 equals
                    // 2, packets go to 1024 bytes with no sleep; any other value gives 500 bytes
                    // and 50 ms.
                    if (byteBuffer.get(4) == 2) {
                        ConnectivityManager.getInstance().setBTPacketSize(1024);
                        ConnectivityManager.getInstance().setBTSleepTime(0);
                    } else {
                        ConnectivityManager.getInstance().setBTPacketSize(500);
                        ConnectivityManager.getInstance().setBTSleepTime(50);
                    }
                } catch (InterruptedException e) {
                    deviceValid = false;
                }
            }
        } else {
            ConnectivityManager.getInstance().setBTPacketSize(200);
            ConnectivityManager.getInstance().setBTSleepTime(50);
        }

        return deviceValid;
    }

    /**
     * Adds a line for cover open, receipt empty and receipt near end, in that order. With nothing
     * to report, an external check stores only "External HCheck: Complete\n".
     */
    private void updateCheckHealthText(int level) {

        POSPrinterProperties prop = getProperties();
        StringBuffer strHealthCheck = new StringBuffer();

        if (prop.isCoverOpen()) {
            strHealthCheck.append("The printer cover is open.\n");
        }
        if (prop.isRecEmpty()) {
            strHealthCheck.append("The receipt is out of paper.\n");
        }
        if (prop.isRecNearEnd()) {
            strHealthCheck.append("The receipt paper is low.\n");
        }

        if (level == JposConst.JPOS_CH_INTERNAL) {
            // The header goes in front of the status lines. For example, with the cover open, an
            // internal check gives "Internal HCheck: Complete\nThe printer cover is open.\n".
            strHealthCheck.insert(0, "Internal HCheck: Complete\n");
        } else if (level == JposConst.JPOS_CH_EXTERNAL) {
            strHealthCheck.insert(0, "External HCheck: Complete\n");
        }

        this.getProperties().setCheckHealthText(strHealthCheck.toString());
    }

    /**
     * Output path for every command: a null array is only logged. The job carries an output ID
     * only when isOutputID is set and transaction control is normal; otherwise it carries -1.
     */
    protected void inputData(byte[] data, boolean isOutputID, boolean isCountDownLatch) {
        if (data == null) {
            ActionLogger.AddError("136. The specified method is not supported by the UnifiedPOS Service.");
            return;
        }
        try {
            int outputID = -1;
            // An output ID is drawn only when one is requested and transaction control is normal;
            // otherwise the job carries -1.
            if (isOutputID) {
                if (transactionControl == POSPrinterConst.PTR_TP_NORMAL) {
                    outputID = nextOutputID();
                }
            }

            // In BLE mode the bytes go straight to the connection and no PrintJob is created.
            if (EpsPOSPrinterBaseService.BLEMode) {
                ConnectivityManager.getInstance().write(data);
            } else {
                inputQueue.put(new PrintJob(outputID, data, isCountDownLatch));
            }

        } catch (InterruptedException ex) {
            ActionLogger.AddError("137. " + ex.getMessage());
            return;
        }
        // In async mode the call returns at once; in sync mode a latched call blocks until
        // countDown takes its latch, and an interrupt ends the wait without a log entry.
        if (isCountDownLatch) {
            // In sync mode, wait until countDown() releases the latch
            if (!getProperties().isAsyncMode()) {
                CountDownLatch countDownLatch = new CountDownLatch(1);
                try {
                    // The latch is queued before await so a countDown from another thread can find
                    // and release it.
                    latchQueue.put(countDownLatch);
                    countDownLatch.await();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * In sync mode it takes the oldest waiting latch, blocking if none is queued yet; in async
     * mode it does nothing.
     */
    public void countDown() {
        if (!getProperties().isAsyncMode()) {
            try {
                CountDownLatch countDownLatch = latchQueue.take();
                countDownLatch.countDown();
            } catch (InterruptedException e) {
            }
        }
    }

    public void setDirectIOCommand(int command) {
        directIOCommand = command;
    }

    public int getDirectIOCommand() {
        return directIOCommand;
    }
}
