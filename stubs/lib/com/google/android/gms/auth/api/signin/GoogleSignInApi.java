// Stand-in for play-services-auth's Google sign-in: the account picker is Play services, so the
// sign-in intent goes to it and its answer (extras googleSignInAccount, googleSignInStatus) is read back.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final Api<GoogleSignInOptions> API = new Api<>("Auth.GOOGLE_SIGN_IN_API", new SignInClient.Builder(), new Api.ClientKey<>());

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null)
            return new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
        Status status = data.getParcelableExtra("googleSignInStatus");
        GoogleSignInAccount account = data.getParcelableExtra("googleSignInAccount");
        if (status == null)
            status = account != null ? Status.RESULT_SUCCESS : Status.RESULT_INTERNAL_ERROR;
        return new GoogleSignInResult(account, status);
    }

    /** Nothing is kept on this side of Play services, so signing out always succeeds at once. */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS, client);
    }
}
