// Stand-in for play-services-auth's Google sign-in (served, but its client works only through
// Google Play services, which this host lacks: signOut(GoogleApiClient) throws "not connected").
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = com.google.android.gms.auth.api.signin.GoogleSignInApi.API;
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
