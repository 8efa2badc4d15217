/*
 * Decides whether a dotted version string falls below a minimum, comparing numerically part by
 * part from the left.
 */
package com.solrinor.utils;

/**
 * Compares dotted version numbers.
 */
public class VersionComparison {

    /**
     * True when version is older than min, or unknown.
     */
    public static boolean checkVersion(String min, String version) {
        if (version == null || version.trim().isEmpty()) {
            return true;
        }
        String[] a = min.split("\\.");
        String[] b = version.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing parts count as 0. With min "1.2", version "1.2.0" matches every part and
            // gives false. Version "1.1.9" first differs at index 1, where 1 < 2, and gives true.
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return y < x;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            // Non-digits are stripped, so "2b" reads 2. A part with no digits becomes "", which
            // fails to parse and counts as 0.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
