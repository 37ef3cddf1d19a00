/*
 * Stand-in for the com.bxl SDK's CommonService, written from the calls this project makes: it holds
 * the JavaPOS entry the factory hands over and answers the BaseService calls the service does not
 * write itself.
 */
package com.bxl.services;

import com.bxl.services.posprinter.POSPrinterProperties;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.services.BaseService;
import jpos.services.EventCallbacks;

public abstract class CommonService implements BaseService, JposServiceInstance {
	private JposEntry jposEntry;
	private EventCallbacks eventCallbacks;
	private boolean deviceEnabled;
	private boolean freezeEvents;

	public void setJposEntry(JposEntry jposEntry) {
		this.jposEntry = jposEntry;
	}

	public JposEntry getJposEntry() {
		return jposEntry;
	}

	/** The callbacks the application gave to open(); null while closed. */
	public EventCallbacks getEventCallbacks() {
		return eventCallbacks;
	}

	protected abstract POSPrinterProperties getProperties();

	public void open(String logicalName, EventCallbacks cb) throws JposException {
		eventCallbacks = cb;
	}

	public void close() throws JposException {
		if (getClaimed()) {
			release();
		}
		deviceEnabled = false;
		eventCallbacks = null;
	}

	public void deleteInstance() throws JposException {
		if (eventCallbacks != null) {
			close();
		}
	}

	public String getCheckHealthText() {
		return getProperties().getCheckHealthText();
	}

	public boolean getClaimed() {
		return getProperties().isClaimed();
	}

	public boolean getDeviceEnabled() {
		return deviceEnabled;
	}

	public void setDeviceEnabled(boolean deviceEnabled) {
		this.deviceEnabled = deviceEnabled;
	}

	public String getDeviceServiceDescription() {
		return jposEntry.getPropertyValue("vendorName") + " " + jposEntry.getPropertyValue("deviceCategory") + " Service";
	}

	public int getDeviceServiceVersion() {
		// UnifiedPOS writes version 1.14 as 1014000.
		String[] version = ((String) jposEntry.getPropertyValue("jposVersion")).split("\\.");
		return Integer.parseInt(version[0]) * 1000000 + Integer.parseInt(version[1]) * 1000;
	}

	public boolean getFreezeEvents() {
		return freezeEvents;
	}

	public void setFreezeEvents(boolean freezeEvents) {
		this.freezeEvents = freezeEvents;
	}

	public String getPhysicalDeviceDescription() {
		return (String) jposEntry.getPropertyValue("productDescription");
	}

	public String getPhysicalDeviceName() {
		return (String) jposEntry.getPropertyValue("productName");
	}

	public int getState() {
		// Gives only closed or idle in this stub, judged by whether open() has stored callbacks;
		// UnifiedPOS also defines a busy state while output runs and an error state after a
		// reported error.
		return eventCallbacks == null ? JposConst.JPOS_S_CLOSED : JposConst.JPOS_S_IDLE;
	}
}
