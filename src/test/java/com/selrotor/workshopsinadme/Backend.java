package com.selrotor.workshopsinadme;

import com.google.firebase.FirebaseApp;
import com.selrotor.workshopsinadme.APIClass.API;
import com.selrotor.workshopsinadme.RetroClass.RetroApi;
import com.selrotor.workshopsinadme.Tools.TransaksiFoto;

import java.io.File;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The one address setting that the start and the tests share: starts the stand-in backend from
 * stubs/ on a free loopback port (once per JVM) and points every base the app calls at it.
 */
public final class Backend {
    private static StubServer server;

    private Backend() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            server = new StubServer(new Store());
            try {
                server.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String base = server.getBaseUrl();
        API.ROOT_ADDR = base + StubServer.A;
        RetroApi.Companion.setROOT(base + "mobile/");
        RetroApi.Companion.setADDR(base + StubServer.B);
        // photo links: the server serves back what the firebase-storage stand-in keeps (under the
        // files folder of the app it was started with)
        TransaksiFoto.G_APIS = base + StubServer.STORAGE;
        TransaksiFoto.GOOGLE_APIS = base + StubServer.STORAGE;
        TransaksiFoto.CLOUDINARY = base + StubServer.CLOUDINARY;
        FirebaseApp firebase = FirebaseApp.getInstance();
        server.setStorage(firebase.getOptions().getStorageBucket(),
                new File(firebase.getApplicationContext().getFilesDir(), "firebase-storage"));
        return server;
    }
}
