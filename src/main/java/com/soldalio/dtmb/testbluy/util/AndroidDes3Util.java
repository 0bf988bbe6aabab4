/*
 * Decodes a Base64 string and decrypts it with Triple DES in ECB mode under a fixed key, returning
 * the plaintext as UTF-8 text; every decoding or crypto failure is thrown to the caller.
 */
package com.soldalio.dtmb.testbluy.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class AndroidDes3Util  {
    private static final String secretKey = "YOUR_DES3_SECRET_KEY_24B";
    private static final String encoding = "utf-8";

    public static String decode(String message) throws Exception {
        // getBytes uses the platform default charset; DESedeKeySpec reads the first 24 bytes and
        // throws when fewer are given.
        byte[] bytesKey = secretKey.getBytes();
        DESedeKeySpec desedeKeySpec = new DESedeKeySpec(bytesKey);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
        SecretKey key = factory.generateSecret(desedeKeySpec);
        // With NoPadding the decoded data must be a multiple of 8 bytes long, and any padding
        // bytes the sender added stay in the returned string.
        Cipher cipher = Cipher.getInstance("desede/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] decryptData = cipher.doFinal(Base64.decode(message, Base64.DEFAULT));
        return new String(decryptData, encoding);
    }
}
