/*
 * Shows a byte count in B, KB, MB or GB, dividing by powers of 1024 and formatting through NumF,
 * so 1536 gives "1.5 KB".
 */
package com.selrotor.workshopsinadme.Tools;

public class ReadableBytes {
    public static void main(String[] args) {
        System.out.println(12);
    }

    public static String read(Long bytes)
    {
        String s = "";
        if (bytes < 1024){
            s = NumF.format(bytes) + " B";
        }else if (bytes < (1024 * 1024)){
            s = NumF.format((double) bytes / 1024) + " KB";
        }else if (bytes < (1024 * 1024 * 1024)){
            s = NumF.format((double) bytes / (1024 * 1024)) + " MB";
        }else{
            s = NumF.format((double) bytes / (1024 * 1024 * 1024)) + " GB";
        }
        return s;
    }
}
