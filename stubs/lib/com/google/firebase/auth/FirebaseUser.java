// Stand-in for firebase-auth: the signed-in user (null email when signed in anonymously).
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    @Nullable
    public String getEmail() {
        return email;
    }
}
