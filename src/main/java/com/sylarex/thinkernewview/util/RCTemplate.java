/*
 * Plain holder of public template fields, with no behaviour of its own.
 */
package com.sylarex.thinkernewview.util;

public class RCTemplate {
    public int id;
    public int extra;
    public String crv3;
    public String rules;
    public int file;
    public int squency;
    public String model;

}
