/*
 * Signs a user in through two routes that both go through Firebase first and then the app's own
 * backend. The Google button runs the Google sign-in screen and exchanges its ID token for a
 * Firebase credential. The username/password button signs into Firebase anonymously. Either way,
 * the Firebase auth state listener sees a signed-in user; while there is no stored "token", it
 * calls the selrotorLogin overload that matches loginMethod. A backend success saves the returned
 * LoginModel and a token, then re-runs the listener, while a backend failure signs out of Firebase
 * and Google and clears Conf.
 */
package com.selrotor.workshopsinadme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;
import com.selrotor.workshopsinadme.APIClass.API;
import com.selrotor.workshopsinadme.APIClass.APIAuth;
import com.selrotor.workshopsinadme.GlobalModel.LoginModel;
import com.selrotor.workshopsinadme.GlobalModel.PrinterSetting;
import com.selrotor.workshopsinadme.Tools.UserToken;

import okhttp3.Response;

public class ActivityLogin extends AppCompatActivity {

    /**
     * Boolean extra, always set to true, that the listener puts on the Intent opening ActivityMain
     * after a login.
     */
    public static final String INTENT_IS_INIT = "session.check.is.login";

    /**
     * Set to this in onCreate; the anonymous listeners and callbacks use it as the Toast context.
     */
    Activity activity;

    //Login with Google
    GoogleApiClient gac;
    /**
     * Asks Google for an ID token for the web client id plus the email; firebaseAuthWithGoogle
     * turns that ID token into a Firebase credential.
     */
    GoogleSignInOptions gso;
    FirebaseAuth fAuth;
    /**
     * Shared decision point for every login route. Firebase calls it on auth changes while it is
     * registered between onStart and onStop, and both selrotorLogin overloads call it directly
     * after a backend success.
     */
    FirebaseAuth.AuthStateListener fAuthListener;

    ImageView imgLogo;
    Button
            bSignIn,
            bUserPassword;
    TextView bSignUp;

    /**
     * One progress dialog reused across steps; it is shown when a login starts and dismissed on
     * each failure path and after each backend reply.
     */
    ProgressDialog pd;

    EditText iUser, iPass;

    final String TAG = "LOGIN";
    /**
     * Request code that lets onActivityResult tell the Google sign-in result apart from other
     * activity results.
     */
    final int RC_SIGN_IN = 1;

    public static String
            METHOD_EMAIL = "method.email",
            METHOD_USERPASS = "method.userpass";
    /**
     * Route currently in flight, set just before the matching Firebase sign-in call. It is null
     * until a login is started, and then the listener does nothing for a Firebase user without a
     * stored token.
     */
    String loginMethod;

    /**
     * True between onStart and onStop; uiRunner drops UI work while it is false.
     */
    boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);

        imgLogo = findViewById(R.id.img_logo);
        bSignIn = findViewById(R.id.bSignIn);
        bSignUp = findViewById(R.id.bSignUp);

        iUser = findViewById(R.id.iUser);
        iPass = findViewById(R.id.iPassword);
        bUserPassword = findViewById(R.id.bUserPassword);

        Glide.with(this).load(R.drawable.logo1).into(imgLogo);

        pd = new ProgressDialog(this);

        fAuth = FirebaseAuth.getInstance();

        activity = this;

        // Configure Google Sign In
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // Auto-managed by this activity, so the client connects and disconnects with the activity
        // lifecycle; a connection failure only shows a toast.
        gac = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        Toast.makeText(ActivityLogin.this,
                                "Koneksi untuk login gagal, ulangi lagi",
                                Toast.LENGTH_SHORT).show();
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        fAuth = FirebaseAuth.getInstance();
        fAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                Log.i(TAG, "Get user");
                if (user != null) {
                    // An empty token sends the listener to the backend login chosen by
                    // loginMethod; a non-empty one skips straight to ActivityMain.
                    String theToken = Conf.get(ActivityLogin.this, "token");

                    if (theToken.isEmpty()) {
                        Log.i(TAG, "Get user data null");

                        if (loginMethod != null) {
                            if (loginMethod.equals(METHOD_EMAIL)) {
                                String email = user.getEmail();

                                selrotorLogin(email);
                            } else if (loginMethod.equals(METHOD_USERPASS)) {
                                // Username and password are read from the fields at the moment the
                                // listener fires, not when the button was pressed.
                                selrotorLogin(iUser.getText().toString(), iPass.getText().toString());
                            }
                        }

                    } else {
                        Log.i(TAG, "Get user masuk");

                        Intent intent = new Intent(ActivityLogin.this, ActivityMain.class);
                        intent.putExtra(INTENT_IS_INIT, true);
                        startActivity(intent);
                        // finish removes the login screen so Back from ActivityMain does not
                        // return here.
                        finish();
                    }
                } else {
                    Log.i(TAG, "Get user null");
                }
            }
        };

        Glide.with(this).load(R.drawable.logo1).into(imgLogo);

        bSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
        bSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUp();
            }
        });
        // The whole "Daftar sekarang!" string is made bold and primary-colored, then appended
        // after a plain prefix.
        SpannableString ssDaftar = new SpannableString("Daftar sekarang!");
        ssDaftar.setSpan(new StyleSpan(Typeface.BOLD), 0, ssDaftar.length(), 0);
        ssDaftar.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),
                0, ssDaftar.length(), 0
        );
        bSignUp.setText(TextUtils.concat("Belum punya akun? ", ssDaftar));

        bUserPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty before the anonymous Firebase sign-in starts; the
                // password key listener repeats the same check.
                if (iUser.getText().toString().isEmpty()) {
                    Toast.makeText(activity, "Username kosong", Toast.LENGTH_SHORT).show();
                } else if (iPass.getText().toString().isEmpty()) {
                    Toast.makeText(activity, "Password kosong", Toast.LENGTH_SHORT).show();
                } else {
                    pd.setMessage("Memuat");
                    pd.show();
                    firebaseAuthAnonymous();
                }
            }
        });
        iPass.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only ACTION_DOWN is acted on, so one Enter press, which also produces an
                // ACTION_UP, starts a single login.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (i == KeyEvent.KEYCODE_ENTER) {
                        if (iUser.getText().toString().isEmpty()) {
                            Toast.makeText(activity, "Username kosong", Toast.LENGTH_SHORT).show();
                        } else if (iPass.getText().toString().isEmpty()) {
                            Toast.makeText(activity, "Password kosong", Toast.LENGTH_SHORT).show();
                        } else {
                            pd.setMessage("Memuat");
                            pd.show();
                            firebaseAuthAnonymous();
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the field's default key
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Anonymous Firebase sign-in only creates a Firebase user so the auth listener fires; the real
     * credential check happens later in selrotorLogin(email, pass). Success needs no handling here
     * because the listener takes over, while failure dismisses the dialog and shows a toast.
     */
    private void firebaseAuthAnonymous() {
        loginMethod = METHOD_USERPASS;

        fAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        if (!task.isSuccessful()) {
                            pd.dismiss();
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(ActivityLogin.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    protected void onStart() {
        // Firebase calls a newly added listener with the current auth state, so a user who is
        // already signed in with a stored token goes straight to ActivityMain when this screen
        // starts.
        setActive(true);
        super.onStart();
        fAuth.addAuthStateListener(fAuthListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here on, uiRunner discards UI work from backend callbacks that arrive late, while
        // their non-UI steps still run.
        setActive(false);
        if (fAuthListener != null) {
            fAuth.removeAuthStateListener(fAuthListener);
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void signIn() {
        // Clearing the default account makes Google show the account chooser again instead of
        // silently reusing the last account.
        if (gac.isConnected()) {
            gac.clearDefaultAccountAndReconnect();
        }

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(gac);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void signUp() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://accounts.example/register/"));

        startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The dialog is shown before the result is checked, so the failed branch must dismiss it;
        // on success it stays up through the Firebase and backend logins.
        if (requestCode == RC_SIGN_IN) {
            pd.setMessage("Tunggu sebentar");
            pd.show();

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                firebaseAuthWithGoogle(result.getSignInAccount());
            } else {
                // Google Sign In failed
                pd.dismiss();

                Toast.makeText(this,
                        "Login gagal, ulangi kembali",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets loginMethod to the email route before signing in, so that when the listener fires it
     * logs into the backend with the Google account's email. The second getCredential argument is
     * the access token, passed as null because only the ID token is used.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        loginMethod = METHOD_EMAIL;

        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        fAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        // If sign in fails, display a message to the user. If sign in succeeds
                        // the auth state listener will be notified and logic to handle the
                        // signed in user can be handled in the listener.
                        if (!task.isSuccessful()) {
                            pd.dismiss();
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(ActivityLogin.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Backend login for the Google route, where the email alone identifies the user, together with
     * a token derived from it by UserToken.generate. On success, this same locally generated token
     * is the one stored. The dialog is dismissed first on every reply. Only the UI steps go
     * through uiRunner, so saving config and re-running the listener happen on the callback's own
     * thread even after the activity has stopped.
     */
    private void selrotorLogin(final String email) {
        pd.setMessage("Autentikasi sebagai " + email);
        final String token = UserToken.generate(email);

        APIAuth auth = new APIAuth();
        auth.eLogin(email, token, new API.APICallback() {
            @Override
            public void onResponse(Response response, boolean responseOK, final String message, String data, final String row, String errInfo) {
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                    }
                });

                // row carries the LoginModel JSON. When the listener runs, it reads the token
                // again: if it is non-empty the listener opens ActivityMain, and if it is empty it
                // starts this login again.
                if (responseOK) {
                    Gson g = new Gson();

                    final LoginModel lgm = g.fromJson(row, LoginModel.class);

                    APIAuth.Companion.saveConfig(ActivityLogin.this, lgm);
                    App.putCfg("token", token);

                    // Only this route calls PrinterSetting.Companion.down; the password overload
                    // does not.
                    PrinterSetting.Companion.down();

                    // Invoke the auth state listener directly to continue to the main screen
                    fAuthListener.onAuthStateChanged(fAuth);

                    uiRunner(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityLogin.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    // A rejected login undoes both the Firebase and Google sign-ins and clears
                    // Conf, so the next attempt starts signed out.
                    signOut();

                    uiRunner(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(ActivityLogin.this)
                                    .setTitle("Gagal masuk")
                                    .setMessage(message)
                                    .setCancelable(true)
                                    .setPositiveButton("OK", null)
                                    .show();
                        }
                    });
                }
            }

            @Override
            public void onResponseFail(final Response resp) {
                // Here signOut runs inside uiRunner, so when the activity is no longer active the
                // Firebase and Google sessions and Conf are left untouched; onFail, by contrast,
                // signs out regardless of active.
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        signOut();
                        Toast.makeText(activity, resp.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                signOut();
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(activity, "Gagal menghubungi server", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Backend login for the username/password route; the username field's value arrives as email.
     * A token is generated from it and sent, but on success the token stored is the one from the
     * server's LoginModel.
     */
    private void selrotorLogin(final String email, final String pass) {
        pd.setMessage("Autentikasi sebagai " + email);

        final String token = UserToken.generate(email);

        APIAuth auth = new APIAuth();
        auth.eLogin(email, pass, token, new API.APICallback() {
            @Override
            public void onResponse(Response response, boolean responseOK, final String message, String data, final String row, String errInfo) {
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                    }
                });

                // The success path mirrors the email overload, except that it stores
                // lgm.getToken() and does not call PrinterSetting.
                if (responseOK) {
                    Gson g = new Gson();

                    final LoginModel lgm = g.fromJson(row, LoginModel.class);

                    APIAuth.Companion.saveConfig(ActivityLogin.this, lgm);

                    App.putCfg("token", lgm.getToken());

                    // Invoke the auth state listener directly to continue to the main screen
                    fAuthListener.onAuthStateChanged(fAuth);

                    uiRunner(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityLogin.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    signOut();

                    uiRunner(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(ActivityLogin.this)
                                    .setTitle("Gagal masuk")
                                    .setMessage(message)
                                    .setCancelable(true)
                                    .setPositiveButton("OK", null)
                                    .show();
                        }
                    });
                }
            }

            @Override
            public void onResponseFail(final Response resp) {
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        signOut();
                        Toast.makeText(activity, resp.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                // signOut runs on the callback thread before the UI work, so it happens even when
                // uiRunner later drops the toast.
                signOut();
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(activity, "Gagal menghubungi server", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Ends the Firebase session, signs out of Google through gac and clears everything in Conf;
     * every backend failure path calls it.
     */
    private void signOut() {
        fAuth.signOut();
        Auth.GoogleSignInApi.signOut(gac);

        Conf.clearAll(this);
    }

    /**
     * Posts UI work to the main thread only while active; otherwise the runnable is dropped, so a
     * toast or dialog for a late reply never appears and any pd.dismiss inside it is skipped.
     */
    private void uiRunner(Runnable runnable) {
        if (isActive()) {
            runOnUiThread(runnable);
        }
    }

}
