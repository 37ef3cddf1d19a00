/*
 * Stand-in for the com.bxl SDK's SmartCardRWProperties; the project uses only the type.
 */
package com.bxl.services.smartcardrw;

public class SmartCardRWProperties {
}
