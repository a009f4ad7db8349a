/*
 * Single-method callback that receives a token string once one is obtained.
 */
package com.sylarex.thinkernewview.Interface;

/**
 * 获取电信鉴权Token返回
 *
 */
public interface GetDianXinTokenResult
{
    public void getTokenBack(String token);
}
