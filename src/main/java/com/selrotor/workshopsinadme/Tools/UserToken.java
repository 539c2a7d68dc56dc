/*
 * Builds one-off tokens by hashing a caller value, optionally a username, the current time in
 * milliseconds and 64 random hex characters with salted SHA-512. Because the time and the random
 * part change on each call, two calls with the same input give different tokens, and a token
 * cannot be rebuilt later from its inputs.
 */
package com.selrotor.workshopsinadme.Tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class UserToken {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generate(String value){
        return getSHA512(value + String.format("%d",System.currentTimeMillis()) + randomPart(),"YOUR_TOKEN_SALT");
    }

    public static String generate(String value, String username){
        return getSHA512(value + username + String.format("%d",System.currentTimeMillis()) + randomPart(),"YOUR_USER_TOKEN_SALT");
    }

    /**
     * Turns 32 secure random bytes into 64 lowercase hex characters.
     */
    private static String randomPart(){
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Adding 0x100 and dropping the first character keeps a leading zero: 0x0a gives
            // "10a", then "0a".
            sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    /**
     * The salt goes into the digest before the input; the 64-byte result becomes 128 hex
     * characters, or null if SHA-512 is unavailable.
     */
    public static String getSHA512(String passwordToHash, String salt){
        String generatedPassword = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = md.digest(passwordToHash.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for(int i=0; i< bytes.length ;i++){
                sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            generatedPassword = sb.toString();
        }
        catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return generatedPassword;
    }
}
