/*
 * Turns text or an EditText's contents into an int or a double, returning 0 when the text is empty
 * or does not parse.
 */
package com.selrotor.workshopsinadme.Tools;

import android.widget.EditText;

public class NumberFetch {


    public static int getInt(String str){
        return getInt(str,null);
    }

    public static int getInt(String str, Runnable run){
        // Commas become dots, so "2,5" parses as 2.5 in getDouble, but Integer.parseInt rejects
        // "2.5", so the result is 0 and run fires.
        str = str.replace(',','.');
        int i = 0;
        if (str == null || str.isEmpty()) return i;
        try {
            i = Integer.parseInt(str);
        }catch (NumberFormatException e){
            // The optional run fires only on a parse failure, and 0 is still returned.
            if (run != null) run.run();
        }
        return i;
    }

    public static int getInt(EditText et, Runnable run){
        int i = 0;
        // A null EditText gives 0 and never calls run.
        if (et != null) i = getInt(et.getText().toString(),run);
        return i;
    }

    public static double getDouble(String str, Runnable run){
        str = str.replace(',','.');
        double d = 0;
        if (str == null || str.isEmpty()) return d;
        try{
            d = Double.parseDouble(str);
        }catch (NumberFormatException e){
            if (run != null) run.run();
        }
        return d;
    }

    public static double getDouble(String str){
        return getDouble(str,null);
    }

    public static double getDouble(EditText et,Runnable run){
        return getDouble(et.getText().toString(),run);
    }
}
