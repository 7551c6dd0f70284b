/*
 * Holds the integer attribute id arrays for the styleables, filled once in the static initializer
 * when the class loads. The arrays have one, six, two, five, two, six and one entries, which is
 * what the field names count, and each array lists its ids in ascending order.
 */
package com.prilaren.camcorder;

public final class R$styleable {
    public static final int[] attrIdsFiveD;
    public static final int[] attrIdsPairC;
    public static final int[] attrIdsPairE;
    public static final int[] attrIdsSingleA;
    public static final int[] attrIdsSingleG;
    public static final int[] attrIdsSixB;
    public static final int[] attrIdsSixF;

    static {
        attrIdsSingleA = new int[]{2130968690};
        attrIdsSixB = new int[]{2130969274, 2130969323, 2130969468, 2130969532, 2130969537, 2130969561};
        attrIdsPairC = new int[]{2130969479, 2130969814};
        attrIdsFiveD = new int[]{2130968990, 2130969099, 2130969662, 2130969677, 2130969678};
        attrIdsPairE = new int[]{2130969089, 2130969877};
        attrIdsSixF = new int[]{2130969134, 2130969135, 2130969136, 2130969585, 2130969586, 2130969615};
        attrIdsSingleG = new int[]{2130969383};
    }
}
