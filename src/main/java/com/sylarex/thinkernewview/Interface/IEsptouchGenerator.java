/*
 * Supplies two separate groups of byte arrays, each as a two-dimensional array.
 */
package com.sylarex.thinkernewview.Interface;

public interface IEsptouchGenerator
{
    byte[][] getGCBytes2();
    byte[][] getDCBytes2();
}
