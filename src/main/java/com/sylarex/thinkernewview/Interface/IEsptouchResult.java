package com.sylarex.thinkernewview.Interface;

import java.net.InetAddress;

/**
 * EsptouchResult represent the result of smartconfig.
 * 
 */
public interface IEsptouchResult
{
    public boolean isSuc();
    
    public boolean isCancelled();

    public String getBssid();

    public InetAddress getInetAddress();
}
