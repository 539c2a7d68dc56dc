/*
 * Steps integer values between two ends: getColor works on whole numbers, and greenToRed and
 * redToGreen work on the bits above the lowest byte, from opposite ends.
 */
package com.selrotor.workshopsinadme.Tools;

public class Mixer {
    public static void main(String[] args) {
        System.out.println("A " + 0);
        System.out.println("B " + 240);
        System.out.println("C " + 61440);
    }

    /**
     * Always starts from the smaller of start and end, so their order does not matter. For
     * example, start 0, end 255, steps 5 and now 2 give 255 / 5 = 51, times 2, which is 102.
     */
    public static int getColor(int start,int end,int steps,int now)
    {
        int mi = start < end ? start : end;
        mi += ((start > end ? start : end) - mi) / steps * now;
        return mi;
    }

    public static int greenToRed(int start,int end,int steps,int now)
    {
        int sub = start & 0xffffff00;
        sub >>= 8;
        int subEnd = end & 0xffffff00;
        subEnd >>= 8;

        // With start 0x100, end 0xB00, steps 5 and now 2, sub is 1 and subEnd is 11, so 1 + (10 /
        // 5) * 2 = 5, which returns as 0x500 with the low byte zero.
        sub = sub + ((subEnd - sub) / steps ) * now;
        sub <<= 8;
        return sub;
    }
    public static int redToGreen(int start,int end,int steps,int now)
    {
        int sub = start & 0xffffff00;
        sub >>= 8;
        int subEnd = end & 0xffffff00;
        subEnd >>= 8;
        // Counts back from end instead, so the same inputs give 11 - 4 = 7, returned as 0x700.
        subEnd = subEnd - ((subEnd - sub) / steps ) * now;
        subEnd <<= 8;
        return subEnd;
    }

    public Mixer(){

    }

    public void cobak() {
    }
}
