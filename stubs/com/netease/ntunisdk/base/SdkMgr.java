package com.netease.ntunisdk.base;

public class SdkMgr {
    private static final SdkMgr s_inst = new SdkMgr();
    public static SdkMgr getInst() { return s_inst; }
    public void setPropStr(String key, String value) { }
    public void ntExtendFunc(String json) { }
}
