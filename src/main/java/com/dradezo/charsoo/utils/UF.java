package com.dradezo.charsoo.utils;

import com.dradezo.charsoo.BuildConfig;

/**
 * Small text helpers for the drawer's version line.
 */
public class UF {

    public static String VersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Replaces each Latin digit 0-9 with its Persian form; other characters stay as they are.
     */
    public static String digitToPersian(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '0' && chars[i] <= '9')
                chars[i] = (char) ('۰' + (chars[i] - '0'));
        }
        return new String(chars);
    }
}
