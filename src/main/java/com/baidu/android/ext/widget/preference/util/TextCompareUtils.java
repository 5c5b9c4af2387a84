package com.baidu.android.ext.widget.preference.util;

public class TextCompareUtils {

    /**
     * Compares two CharSequences, ignoring case differences.
     *
     * @return an integer less than, equal to, or greater than zero depending on whether the
     *         first argument is less than, equal to, or greater than the second.
     */
    public static int compareIgnoreCase(CharSequence a, CharSequence b) {
        int ai = 0, bi = 0;
        int ea = a.length();
        int eb = b.length();
        // Only the shared prefix is compared char by char; if it matches, the length difference
        // decides, so "ab" sorts before "ABC".
        if (ea > eb) {
            ea = eb;
        }

        while (ai < ea) {
            int ca = Character.toLowerCase(a.charAt(ai++));
            int cb = Character.toLowerCase(b.charAt(bi++));

            if (ca != cb) {
                return ca - cb;
            }
        }
        return a.length() - b.length();
    }
}
