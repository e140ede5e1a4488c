/*
 * Stand-in for the BlackBerry device API: the radio kinds CoverageInfo is asked about.
 */
package net.rim.device.api.system;

public class RadioInfo {

	public static final int WAF_WLAN = 4;
}
