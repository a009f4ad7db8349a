/*
 * Plain record: a name, online flag, byte type, addr, temperature and humidity, and an integer
 * password.
 */
package com.sylarex.thinernewview.router.data;

public class RouterExtensionData  {
	public String name;
	public boolean isOnline;
	public byte type;
	public byte addr;
	public byte temperature;
	public byte humidity;
	public int password;
}
