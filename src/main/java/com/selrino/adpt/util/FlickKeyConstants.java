/*
 * Integer codes for nine directions: 0 is the middle and 1 to 8 are the four sides and four
 * corners.
 */
package com.selrino.adpt.util;

public class FlickKeyConstants {

    public static final int MIDDLE = 0;
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;
    public static final int BOTTOM_RIGHT = 5;
    public static final int BOTTOM_LEFT = 6;
    public static final int TOP_LEFT = 7;
    public static final int TOP_RIGHT = 8;

}
