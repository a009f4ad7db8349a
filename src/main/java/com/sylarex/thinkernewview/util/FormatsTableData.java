/*
 * Serializable holder pairing a crv3 value with its format string.
 */
package com.sylarex.thinkernewview.util;

import java.io.Serializable;

public class FormatsTableData implements Serializable{

	private static final long serialVersionUID = -5936651509849096141L;
	
	public String crv3;
	public String format_string;
	
}
