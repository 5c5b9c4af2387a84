/*
 * Holds fixed int arrays of attribute ids, split into named groups for styleable lookups. Within
 * each array the ids run in ascending order, and nothing in this class computes or changes them.
 */
package com.baidu.android.keyguard;

/** Styleable attribute id arrays. */
public final class StyleableAttrs {

    /**
     * Three consecutive ids.
     */
    public static final int[] attrGroupA = { 2130772037, 2130772038, 2130772039 };

    /**
     * Twelve consecutive ids.
     */
    public static final int[] attrGroupB = { 2130771988, 2130771989, 2130771990, 2130771991,
            2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998,
            2130771999 };

    public static final int[] attrGroupC = { 2130772040, 2130772041, 2130772042, 2130772043,
            2130772044, 2130772045 };

    public static final int[] attrGroupD = { 2130772000 };

    public static final int[] attrGroupE = { 2130772046, 2130772047 };

    public static final int[] attrGroupF = { 2130772002, 2130772003, 2130772004, 2130772005,
            2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012 };

    /**
     * Twenty consecutive ids, the largest group.
     */
    public static final int[] attrGroupG = { 2130771968, 2130771969, 2130771970, 2130771971,
            2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978,
            2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985,
            2130771986, 2130771987 };

    /**
     * Sixteen ids with a gap after the third; the skipped values appear in attrGroupI and
     * attrGroupJ.
     */
    public static final int[] attrGroupH = { 2130772013, 2130772014, 2130772015, 2130772024,
            2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031,
            2130772032, 2130772033, 2130772034, 2130772035, 2130772036 };

    public static final int[] attrGroupI = { 2130772016 };

    public static final int[] attrGroupJ = { 2130772017, 2130772018, 2130772019, 2130772020,
            2130772021, 2130772022, 2130772023 };

    public static final int[] androidAttrs = { 16842828 };
}
