/*
 * Makes string ids from the current time in milliseconds, with either a caller's prefix or three
 * random capital letters in front.
 */
package com.selrotor.workshopsinadme.Tools;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IDGenerator {
    public static String createId(String prefix) {
        SimpleDateFormat transformer = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // Seventeen digits follow the prefix, so two calls in the same millisecond with the same
        // prefix return the same id.
        return prefix + transformer.format(new Date().getTime());
    }

    public static String getId() {
        SimpleDateFormat transformer = new SimpleDateFormat("yyMMddHHmmssSSS");
        // The result is 18 characters: 3 letters, then 15 digits that start with a two-digit year.
        return generateRandomPrefix(3) + transformer.format(new Date().getTime());
    }

    public static String generateRandomPrefix(int length) {
        final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        SecureRandom random = new SecureRandom();
        StringBuilder prefixBuilder = new StringBuilder();

        // A length of 0 or less never runs the loop and returns an empty string.
        for (int i = 0; i < length; i++) {
            int randomIndex = random.nextInt(CHARACTERS.length());
            char randomChar = CHARACTERS.charAt(randomIndex);
            prefixBuilder.append(randomChar);
        }

        return prefixBuilder.toString();
    }
}
