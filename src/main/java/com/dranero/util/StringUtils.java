/*
 * Extracts one raw value from a URL's query string.
 */
package com.dranero.util;

public class StringUtils {
    /**
     * url 查询串中 key 的值，没有时为 null
     */
    public static String parseUrlKey(String url, String key) {
        int query = url.indexOf('?');
        if (query < 0) {
            return null;
        }
        // Splitting on & or # also ends the last value at a fragment: for "a?x=1&y=2#z" with key y
        // the result is "2". Values are not URL-decoded.
        for (String pair : url.substring(query + 1).split("[&#]")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs that have no '=' or an empty name.
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }
}
