/*
 * Stand-in for the com.bxl SDK's MSRProperties: the four descriptions a printer model gives its
 * magnetic stripe reader.
 */
package com.bxl.services.msr;

public class MSRProperties {
	private String deviceControlDescription;
	private String deviceServiceDescription;
	private String physicalDeviceDescription;
	private String physicalDeviceName;

	public String getDeviceControlDescription() {
		return deviceControlDescription;
	}

	public void setDeviceControlDescription(String deviceControlDescription) {
		this.deviceControlDescription = deviceControlDescription;
	}

	public String getDeviceServiceDescription() {
		return deviceServiceDescription;
	}

	public void setDeviceServiceDescription(String deviceServiceDescription) {
		this.deviceServiceDescription = deviceServiceDescription;
	}

	public String getPhysicalDeviceDescription() {
		return physicalDeviceDescription;
	}

	public void setPhysicalDeviceDescription(String physicalDeviceDescription) {
		this.physicalDeviceDescription = physicalDeviceDescription;
	}

	public String getPhysicalDeviceName() {
		return physicalDeviceName;
	}

	public void setPhysicalDeviceName(String physicalDeviceName) {
		this.physicalDeviceName = physicalDeviceName;
	}
}
