/*
 * Signs a request by DES-encrypting the current millisecond time with a fixed key through
 * SecurityEncode, so calls made in different milliseconds give different values.
 */
package com.dranero.util;

/**
 * 请求签名
 */
public class Des {
    private static final String SIGN_KEY = "zldj_174";

    /**
     * 当前时间戳经 DES 加密后的签名
     */
    public static String getEncryValue() {
        return SecurityEncode.encoderByDES(String.valueOf(System.currentTimeMillis()), SIGN_KEY);
    }
}
