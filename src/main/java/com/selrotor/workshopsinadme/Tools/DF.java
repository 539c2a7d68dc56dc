package com.selrotor.workshopsinadme.Tools;

import com.selrotor.workshopsinadme.C;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static date helpers. Times are epoch milliseconds in the device time zone. Patterns are read with
 * English names, so withReplaceDay can turn the day names into Indonesian ones.
 */
public class DF {

    static final String[] HARI_EN = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    static final String[] HARI_ID = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};

    /**
     * The display pattern C.SDF, "dd/MM/yyyy HH:mm".
     */
    public static String format(long millis) {
        return format(C.SDF, millis);
    }

    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /**
     * Throws IllegalArgumentException when the text does not fit the pattern.
     */
    public static Calendar parse(String pattern, String text) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new SimpleDateFormat(pattern, Locale.US).parse(text));
            return cal;
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Reads the server's release_time, an RFC 3339 time as Go writes it: "2024-01-01T00:00:00+07:00",
     * "2024-01-01T00:00:00Z", with or without fractional seconds. Throws IllegalArgumentException
     * on any other text (CheckUpdate then reports no update).
     */
    public static Date parseGo(String text) {
        if (text == null)
            throw new IllegalArgumentException("release_time kosong");
        String s = text.trim().replaceFirst("\\.\\d+", "");
        if (s.endsWith("Z") || s.endsWith("z"))
            s = s.substring(0, s.length() - 1) + "+0000";
        else
            s = s.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            sdf.setLenient(false);
            return sdf.parse(s);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Replaces English day names ("EEEE" output) with Indonesian ones, e.g. "Monday, 01/01/24" to
     * "Senin, 01/01/24".
     */
    public static String withReplaceDay(String text) {
        if (text == null)
            return null;
        for (int i = 0; i < HARI_EN.length; i++)
            text = text.replace(HARI_EN[i], HARI_ID[i]);
        return text;
    }

    /**
     * Month values 1 to 12; the index is Calendar.MONTH (January = 0).
     */
    public static List<Integer> getDefaultMonth() {
        List<Integer> bulan = new ArrayList<>();
        for (int i = 1; i <= 12; i++)
            bulan.add(i);
        return bulan;
    }

    /**
     * The current year first, then the ten years before it.
     */
    public static List<Integer> getYearFromNow() {
        int tahun = Calendar.getInstance().get(Calendar.YEAR);
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i <= 10; i++)
            list.add(tahun - i);
        return list;
    }
}
