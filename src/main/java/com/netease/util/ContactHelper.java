package com.netease.util;

public class ContactHelper {
    public static boolean hasContactAuthority() { return false; }
    public static void requestContactAuthority() { }
    public static void setHasRight(boolean hasRight) { }
    public static void getAllContact() { }
}
