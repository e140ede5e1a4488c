/*
 * Stand-in for the BlackBerry device API: whether a radio gives direct coverage. Wi-Fi coverage
 * is the setting -Dblackberry.wlan=true; the cellular radio is always taken as covered.
 */
package net.rim.device.api.system;

public class CoverageInfo {

	public static final int COVERAGE_DIRECT = 1;

	public static boolean isCoverageSufficient(int coverageType, int wafs, boolean considerRoaming) {
		if (wafs == RadioInfo.WAF_WLAN) {
			return "true".equals(System.getProperty("blackberry.wlan"));
		}
		return true;
	}
}
