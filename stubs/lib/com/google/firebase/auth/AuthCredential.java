// Stand-in for firebase-auth: a Google credential (its ID token) given to signInWithCredential.
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

public class AuthCredential {
    private final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }

    /**
     * The "email" claim of the ID token (a JWT: header.payload.signature, payload in base64url
     * JSON); null when the token has no such claim.
     */
    String readEmail() throws JSONException {
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        if (parts.length < 2) {
            throw new IllegalArgumentException("The supplied auth credential is malformed: no ID token to read");
        }
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        JSONObject claims = new JSONObject(new String(payload, Charset.forName("UTF-8")));
        return claims.has("email") ? claims.getString("email") : null;
    }
}
