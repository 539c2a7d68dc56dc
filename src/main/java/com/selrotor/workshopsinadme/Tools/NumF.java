/*
 * Formats a double with DEFAULT, keeping at most two fraction digits, so 3.14159 becomes "3.14".
 */
package com.selrotor.workshopsinadme.Tools;

import java.text.DecimalFormat;

public class NumF {

    public final static String DEFAULT = "######.##";


    //default
    public static String format(double d)
    {
        DecimalFormat df = new DecimalFormat(DEFAULT);
        return df.format(d);
    }

}
