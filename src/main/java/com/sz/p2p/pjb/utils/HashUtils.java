/*
 * Turns text into a lowercase hex SHA-256 digest with Commons Codec; null is hashed as the empty
 * string.
 */
package com.sz.p2p.pjb.utils;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 手势密码摘要：SHA-256 十六进制串，同一输入总得到同一结果。
 */
public class HashUtils {

    public static String hash(String text) {
        return DigestUtils.sha256Hex(text == null ? "" : text);
    }
}
