/*
 * Plain holder for a saved device's name, title and icon id.
 */
package com.sylarex.thinkernewview.data;

public class AddSaveDevData {
	public String name;
	public String title;
	public int icon;
}
