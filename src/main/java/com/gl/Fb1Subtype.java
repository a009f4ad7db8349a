/*
 * Lists the three Fb1 device subtypes, ONE through THREE.
 */
package com.gl;

public enum Fb1Subtype {
    FB1_SUBTYPE_ONE,
    FB1_SUBTYPE_TWO,
    FB1_SUBTYPE_THREE,
    ;
}
