/*
 * Converts strings to and from UTF-8 bytes, optionally XOR-ing them with the UTF-8 bytes of a key
 * repeated across the data. A null or empty key passes the data through unchanged. Decoding uses
 * the same XOR, because XOR-ing a byte twice with the same key byte restores it.
 */
package com.hpplay.common.utils;

import android.text.TextUtils;

import java.nio.charset.Charset;

public class Encode {
    private static final Charset charset = Charset.forName("utf-8");

    /**
     * 用key对string异或加密，key为空时直接返回原数据的字节
     */
    public static byte[] encodeToByte(String data, String key) {
        if (TextUtils.isEmpty(key)) {
            return data.getBytes(charset);
        }
        return encrypt(data.getBytes(charset), key.getBytes(charset));
    }

    public static String decodeByteToString(byte[] json, String key) {
        if (TextUtils.isEmpty(key)) {
            return new String(json, charset);
        }
        // encrypt works in place, so the caller's json array is overwritten with the XORed bytes
        // before they become a String.
        return new String(encrypt(json, key.getBytes(charset)), charset);
    }

    public static String encode(String data, String key) {
        if (TextUtils.isEmpty(key)) {
            return data;
        }
        return new String(encodeToByte(data, key), charset);
    }

    public static String decode(String json, String key) {
        return encode(json, key);
    }

    /**
     * 用key循环异或data，直接修改并返回data
     */
    private static byte[] encrypt(byte[] data, byte[] key) {
        int length = data.length;
        int key_length = key.length;
        // The key repeats across the data. With 5 data bytes and a 2-byte key, the bytes are XORed
        // with key[0], key[1], key[0], key[1], key[0], and the inner break stops partway through
        // the key at the last data byte.
        for (int i = 0; i < length; ) {
            for (int j = 0; j < key_length; j++) {
                data[i] = (byte) (data[i] ^ key[j]);
                i++;
                if (i >= length) {
                    break;
                }
            }
        }
        return data;
    }
}
