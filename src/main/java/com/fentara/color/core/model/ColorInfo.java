package com.fentara.color.core.model;

/**
 * Simple JavaBeans to describe a color.
 * int[] CMYK
 * int[] RGB
 * String hex
 * String name
 * String pinyin
 *
 */
public class ColorInfo {
    private int[] CMYK;
    private int[] RGB;
    private String hex;
    private String name;
    private String pinyin;

    /**
     * Returns the stored array itself, not a copy, so a caller's changes alter this color.
     */
    public int[] getCmyk() {
        return CMYK;
    }

    /**
     * Like CMYK, this hands out the shared array.
     */
    public int[] getRgb() {
        return RGB;
    }

    public String getHex() {
        return hex;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

}
