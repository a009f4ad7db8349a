package com.gl;

/**
 * Ordinals run in declaration order, from KEY_SUBTYPE_IR at 0 to KEY_SUBTYPE_COM at 3.
 */
public enum KeySubtype {
    /**
     * Define the key control type subtype
     * eg: KEY_SUBTYPE_IR corresponding ir control type
     */
    KEY_SUBTYPE_IR,       //Control type for infrared
    KEY_SUBTYPE_315M,     //Control type for 315MHz
    KEY_SUBTYPE_433M,     //Control type for 433MHz
    KEY_SUBTYPE_COM;      //Control type for COM prot
}
