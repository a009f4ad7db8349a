/*
 * Holds a list entry's name, int icon value and int order, all public and unvalidated.
 */
package com.sylarex.thinkernewview.dslv;

public class ListComponentData {
    public String name;
    public int icon;
    public int order;
}
