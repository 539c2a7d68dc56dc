/*
 * Base activity that handles session, permission, Firebase auth and loading-dialog work for the
 * screens that extend it. onCreate can check the server session, requests an SDK-dependent
 * permission set, builds an auth listener that sends a signed-out user to the login screen, and
 * creates a non-cancelable progress dialog. onStart and onStop set the active flag and add or
 * remove that listener, and report session status 1 on start. uiRunner posts API callbacks to the
 * UI thread only while the activity is active. appSignOut chains the server logout with local
 * sign-out and cleanup.
 */
package com.selrotor.workshopsinadme;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selrotor.workshopsinadme.APIClass.API;
import com.selrotor.workshopsinadme.APIClass.APIAppSession;
import com.selrotor.workshopsinadme.APIClass.APIAuth;
import com.selrotor.workshopsinadme.News.Model.News;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;

import okhttp3.Response;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH;
import static android.Manifest.permission.BLUETOOTH_ADMIN;
import static android.Manifest.permission.BLUETOOTH_ADVERTISE;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ActivityBase extends AppCompatActivity {


    public static final int REQ_PERM_CAMERA = 20;

    /**
     * Set to this in onCreate, so context and activity are null until then.
     */
    ActionBar actionBar;
    Activity activity;
    Context context;

    public Context getCtx() {
        return context;
    }

    public Activity getAct() {
        return activity;
    }

    FirebaseAuth fAuth;
    FirebaseAuth.AuthStateListener fAuthListener;

    String emailAkun, namaAkun;
    /**
     * Subclasses add their subscriptions here; onDestroy clears them, which disposes each one.
     */
    public CompositeDisposable comDisp;

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when the app's UI is no longer visible, so the session is
        // reported as inactive (0) here.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            new APIAppSession().sessionStat(0);
        }
    }

    /**
     * Only a reply with isSuccess false shows the message and signs out; onFail and onResponseFail
     * do nothing, so a network error leaves the user signed in.
     */
    public void sessionCheck() {
        new APIAuth().sessionCheck(new API.APICallback() {
            @Override
            public void onResponse(final Response response, final boolean isSuccess, final String msg, final String data, final String row, final String errInfo) {
                if (!isSuccess) {
                    uiRunner(new Runnable() {
                        @Override
                        public void run() {
                            makeToast(msg + "");
                            appSignOut();
                        }
                    });
                }
            }

            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onResponseFail(Response resp) {

            }
        });
    }

    /**
     * Created in onCreate; setLoadingMessage, showLoading and hideLoading throw a
     * NullPointerException if called before that.
     */
    ProgressDialog loading;

    public void setLoadingMessage(String msg) {
        loading.setMessage(msg);
    }

    /**
     * Request code that onCreate passes to requestPermissions and that onRequestPermissionsResult
     * matches.
     */
    public static final int REQ_PERM = 1;

    public static final int PERM_CAMERA = 1;



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQ_PERM) {

            // Permissions that may be denied without closing the screen
            ArrayList<String> excludes = new ArrayList<>();
            excludes.add("android.permission.WRITE_EXTERNAL_STORAGE");
            excludes.add("android.permission.BLUETOOTH");
            excludes.add("android.permission.BLUETOOTH_ADMIN");
            excludes.add("android.permission.BLUETOOTH_SCAN");
            excludes.add("android.permission.BLUETOOTH_CONNECT");
            excludes.add("android.permission.BLUETOOTH_ADVERTISE");
            excludes.add("android.permission.POST_NOTIFICATIONS");
            // Below API 33 the media permissions are also excused. For example, a denied
            // READ_MEDIA_IMAGES is tolerated on API 32 but closes the screen on API 34.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                excludes.add("android.permission.READ_MEDIA_IMAGES");
                excludes.add("android.permission.READ_MEDIA_VIDEO");
            }
            // permissions and grantResults are parallel arrays; an empty result from an
            // interrupted request skips the loop and keeps the screen open.
            for (int i = 0; i < permissions.length; i++) {
                boolean continueProcess = false;
                if (excludes.contains(permissions[i])) {
                    continueProcess = true;
                }


                // Each denied permission that is not excused shows the toast and calls finish, so
                // the screen closes.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !continueProcess) {

                    makeToast("Harap ijinkan seluruh izin aplikasi untuk menggunakan fitur " + getResources().getString(R.string.app_name));
                    finish();
                }
            }
        }
    }

    /**
     * Checks only these five permissions; if just the Bluetooth, media or notification permissions
     * are missing, onCreate makes no request.
     */
    public static boolean isPermissionDisabled(Context context) {
        if (ActivityCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A true "session.check.is.login" extra lets the caller skip the server session check.
        boolean sessionCheck = getIntent().getBooleanExtra("session.check.is.login", false);
        if (!sessionCheck) {
            sessionCheck();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        context = this;
        activity = this;


        comDisp = new CompositeDisposable();

        // Both branches below replace this array before requestPermissions, so the request list
        // depends only on the SDK level.
        String[] permissions = {WRITE_EXTERNAL_STORAGE, CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, READ_PHONE_STATE};
        if (isPermissionDisabled(this)) {
            // From API 31 (S) the Bluetooth scan, connect and advertise runtime permissions are
            // added, together with the media and notification permissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                String[] permForVer = {
                        WRITE_EXTERNAL_STORAGE,
                        CAMERA,
                        ACCESS_FINE_LOCATION,
                        ACCESS_COARSE_LOCATION,
                        READ_PHONE_STATE,
                        BLUETOOTH,
                        BLUETOOTH_ADMIN,
                        BLUETOOTH_CONNECT,
                        BLUETOOTH_SCAN,
                        BLUETOOTH_ADVERTISE,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.POST_NOTIFICATIONS,
                };

                permissions = permForVer;
            } else {
                String[] permForVer = {
                        WRITE_EXTERNAL_STORAGE,
                        CAMERA,
                        ACCESS_FINE_LOCATION,
                        ACCESS_COARSE_LOCATION,
                        READ_PHONE_STATE,
                        BLUETOOTH,
                        BLUETOOTH_ADMIN,
                };
                permissions = permForVer;
            }

            requestPermissions(permissions, REQ_PERM);
        }

        fAuth = FirebaseAuth.getInstance();
        // Firebase calls the listener as soon as onStart registers it. With no current user this
        // opens the login screen and finishes this one, and any later sign-out does the same.
        fAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user == null) {
                    startActivity(new Intent(context, ActivityLogin.class));
                    activity.finish();
                }
            }
        };

        // Non-cancelable, so the user cannot dismiss it with back while a request is in flight;
        // each appSignOut callback dismisses it.
        loading = new ProgressDialog(this);
        loading.setMessage("Tunggu sebentar");
        loading.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        comDisp.clear();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action bar up arrow acts like back; the super call still runs afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Read from Conf storage, which appSignOut clears on a successful logout.
     */
    public String getEmail() {
        return Conf.get(this, "email");
    }

    public String getIdKaryawan() {
        return Conf.get(this, "idkaryawan");
    }

    /**
     * Only signs out of Firebase: no server call, no status report and no local cleanup, unlike
     * appSignOut.
     */
    public void logout() {
        fAuth.signOut();
    }

    /**
     * True only between onStart and onStop; uiRunner uses it to decide whether to run callbacks.
     */
    boolean active = false;

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
        fAuth.addAuthStateListener(fAuthListener);

        // Each start reports status 1 and the running subclass's class name.
        new APIAppSession().sessionStat(1);
        new APIAppSession().sessionActivity(getClass().getName());
    }


    public boolean isActive() {
        return active;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
        if (fAuthListener != null) {
            fAuth.removeAuthStateListener(fAuthListener);
        }
    }

    /**
     * The loading dialog stays up until one of the three callbacks hides it through uiRunner.
     */
    public void appSignOut() {
        showLoading();
        new APIAuth().eLogout(new API.APICallback() {
            @Override
            public void onFail(Exception e) {
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toast.makeText(context, "Gagal logout. Cek koneksi anda", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(final Response response, final boolean isSuccess, final String msg, String data, String row, String errInfo) {
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (isSuccess) {
                            new APIAppSession().sessionStat(0);
                            // The topic name joins "ws_" with the workshop id, so id 7 gives
                            // "ws_7".
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("ws_" + App.getIdWorkshop());

                            // Firebase sign-out fires the auth listener while the activity is
                            // active, which opens the login screen and finishes this one.
                            fAuth.signOut();

                            (new News.Conf(ActivityBase.this)).reset();

                            // deleteInstanceId blocks on network I/O, so it runs on its own
                            // thread; an IOException is only printed.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        FirebaseInstanceId.getInstance().deleteInstanceId();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                            // Clears stored values such as email and idkaryawan, so getEmail and
                            // getIdKaryawan read from an empty store afterwards.
                            Conf.clearAll(ActivityBase.this);
                        }

                        // Shown for both outcomes, so a failed logout still displays the server
                        // message.
                        makeToast(msg);
                    }
                });
            }

            @Override
            public void onResponseFail(final Response resp) {
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // Shows the HTTP reason phrase and status code, for example "Not Found
                        // 404".
                        Toast.makeText(context, resp.message() + " " + resp.code(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public void makeToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        loading.show();
    }

    public void hideLoading() {
        loading.dismiss();
    }

    /**
     * Counts only networks of type WIFI or MOBILE that report connected; other types, such as
     * ethernet, return false.
     */
    public boolean isInternetConnected() {
        boolean wifiDataAvailable = false;
        boolean mobileDataAvailable = false;
        ConnectivityManager conManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
        for (NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    wifiDataAvailable = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    mobileDataAvailable = true;
        }
        return wifiDataAvailable || mobileDataAvailable;
    }

    public boolean connectedToHost() {
        try {
            // Opens a TCP connection to port 80 and closes it at once. The call blocks until the
            // connect succeeds or fails, so it belongs on a background thread.
            Socket clientSocket = new Socket("workshop.example", 80);
            clientSocket.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * While the activity is stopped the runnable is dropped, not queued. A reply that arrives
     * after onStop therefore never runs its toast or hideLoading.
     */
    public void uiRunner(Runnable runnable) {
        if (isActive()) {
            runOnUiThread(runnable);
        }
    }
}
