/*
 * Stand-in for the com.bxl SDK's ServiceInstanceFactory, which this project's factory extends; the
 * project uses only the type.
 */
package com.bxl.loader;

public class ServiceInstanceFactory {
}
