/*
 * Single-method listener that an implementation calls with each IEsptouchResult it reports.
 */
package com.sylarex.thinkernewview.Interface;

public interface IEsptouchListener
{
    public void onEsptouchResultAdded(IEsptouchResult result);
}
