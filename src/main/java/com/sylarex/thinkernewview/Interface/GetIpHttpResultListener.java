/*
 * Callback that receives an IP address string together with a port number.
 */
package com.sylarex.thinkernewview.Interface;

/**
 * 获取外网IP地址
 *
 */
public interface GetIpHttpResultListener
{
    void getIpCallback(String ipaddr, int port);
}
