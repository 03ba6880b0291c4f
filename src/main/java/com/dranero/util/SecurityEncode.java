/*
 * Encrypts text with DES and returns it as Base64 text; Des uses this to sign requests. Any JCA
 * failure is rethrown unchecked, so callers need no try block.
 */
package com.dranero.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SecurityEncode {
    /**
     * DES 加密（ECB/PKCS5Padding，密钥取 key 的前 8 个字节），结果为 Base64 文本
     */
    public static String encoderByDES(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            // PKCS5 padding always adds 1 to 8 bytes, so a 13-digit timestamp becomes 16 bytes and
            // then 24 Base64 characters.
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
