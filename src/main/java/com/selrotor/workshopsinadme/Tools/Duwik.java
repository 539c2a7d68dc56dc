package com.selrotor.workshopsinadme.Tools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Money text in Indonesian style: "Rp " then the amount with "." between thousands and "," before
 * up to two decimals. 12500 gives "Rp 12.500", 12500.5 gives "Rp 12.500,5". Callers add no "Rp".
 */
public class Duwik {

    public static String format(double d) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        symbols.setMinusSign('-');
        DecimalFormat df = new DecimalFormat("#,##0.##", symbols);
        return "Rp " + df.format(d);
    }

}
