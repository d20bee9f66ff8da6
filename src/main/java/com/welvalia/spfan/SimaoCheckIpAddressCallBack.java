/*
 * One-method callback that receives the boolean isCN result of an IP address check.
 */
package com.welvalia.spfan;

public interface SimaoCheckIpAddressCallBack {
    void checkIpAddressCallBack(boolean isCN);
}
