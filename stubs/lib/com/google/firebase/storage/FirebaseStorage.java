// Stand-in for firebase-storage: the storage service, keeping objects as files under <files dir>/firebase-storage/.
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    final Context context;
    final String bucket;
    /** Content types of the objects written in this process, by path. */
    final Map<String, String> contentTypes = new ConcurrentHashMap<>();
    /** One worker, so reads see the writes started before them. */
    final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "firebase-storage");
            t.setDaemon(true);
            return t;
        }
    });

    private FirebaseStorage(FirebaseApp app) {
        context = app.getApplicationContext();
        bucket = app.getOptions().getStorageBucket();
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage(FirebaseApp.getInstance());
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    File fileOf(String path) {
        return new File(new File(context.getFilesDir(), "firebase-storage"), path);
    }
}
