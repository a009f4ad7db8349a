/*
 * Plain holder for a brand's two names and its mode list.
 */
package com.sylarex.thinkernewview.data;

public class IRLibBrandData {
    public String brandEName;
    public String brandName;
    public String modeList;
}
