/*
 * Plain holder of a network name, an integer signal value and a password string.
 */
package com.sylarex.thinernewview.router.data;

public class WifiAPData {
	public String wifiName;
	public int signal;
	public String wifiPassword;
}
