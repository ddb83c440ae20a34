/*
 * Gives the four screen orientations fixed int codes from 0 to 3, for code that passes a direction
 * as an int.
 */
package com.zalvotro.wenda.utils;

public class DirectionConstans {
    /**
     * 竖屏
     */
    public static final int PORTRAIT_NORMAL = 0;
    /**
     * 横屏
     */
    public static final int LANDSCAPE_RIGHT = 1;

    /**
     * 倒置的竖屏
     */
    public static final int PORTRAIT_INVERTED = 2;
    /**
     * 倒置的横屏
     */
    public static final int LANDSCAPE_LEFT = 3;

}
