/*
 * Serializable record of three public ints, m_keyfile, m_key_sequence and m_format_id, with no
 * behavior.
 */
package com.sylarex.thinkernewview.util;

import java.io.Serializable;

public class ModelTableData implements Serializable {
	private static final long serialVersionUID = -7021436133885413808L;
	public int m_keyfile;
	public int m_key_sequence; // 码库的序列号
	public int m_format_id;
}
