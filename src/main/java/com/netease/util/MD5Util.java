/*
 * Checks a file against an expected MD5 hex string by streaming it through a digest and comparing
 * case-insensitively; any failure, including a missing file, yields false.
 */
package com.netease.util;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class MD5Util {
    public static boolean verify(String path, String md5) {
        try (DigestInputStream in = new DigestInputStream(new FileInputStream(path), MessageDigest.getInstance("MD5"))) {
            byte[] buffer = new byte[8192];
            while (in.read(buffer) > 0) ;
            // %032x keeps leading zeros, so a digest whose first byte is 0x0f still gives 32
            // digits; the positive signum stops a high first byte from reading as negative.
            return String.format("%032x", new BigInteger(1, in.getMessageDigest().digest())).equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }
}
