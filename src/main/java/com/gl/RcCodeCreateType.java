/*
 * Three code creation types, with the 315M constant first at ordinal zero.
 */
package com.gl;

public enum RcCodeCreateType {
	CODE_CREATE_TYPE_315M,
	CODE_CREATE_TYPE_433M,
	CODE_CREATE_TYPE_LIVO,
}
