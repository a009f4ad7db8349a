/*
 * Mutable holder of public integer and string fields with no behavior; callers read and write the
 * fields directly.
 */
package com.sylarex.mythinker;

public class RCTemplate
{
	public int id;
	public int smode;
	public int stemp;
	public int swind;
	public int swinddir;
	public int sswitch;
	public int squency;
	public String crv3;
	public String rules;
	public String model;
	public int extra;
	public int file;
}
