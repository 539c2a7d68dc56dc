/*
 * Each instance is one photo or video attached to a record, kept as a row of a local SQLite table
 * through ORMLite and also passable between Android components as a Parcelable. init must run
 * first, because the constructors read ctx and every static query throws until dbFoto is set. A
 * row moves through three states: cloud_name null means the file is not yet stored, cloud_name set
 * with up 0 means it is stored but the server has not been told, and up 1 means it is done.
 * upload() drives the first two steps through Firebase Storage and touchServer, and cleanUp later
 * removes finished files and rows.
 */
package com.selrotor.workshopsinadme.Tools;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.UploadTask;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.selrotor.workshopsinadme.App;
import com.selrotor.workshopsinadme.R;
import com.selrotor.workshopsinadme.RetroClass.RetroUpload;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

@DatabaseTable
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class TransaksiFoto implements Parcelable {
    // Set only by init; the constructors use it for the content resolver, and uploads use it for
    // notifications and Kicker, so constructing before init fails.
    public static Context ctx;
    // One day in milliseconds (86,400,000): getCompleteFoto returns photos uploaded longer ago.
    public static long DELETE_TRESHOLD = TimeUnit.DAYS.toMillis(1);

    public static String G_APIS = "https://storage.googleapis.com/";
    public static String GOOGLE_APIS = "https://storage.cloud.google.com/";
    public static String CLOUDINARY = "https://res.cloudinary.com/example-cloud/image/upload/v1515479224/";

    public static String CONTROLLER = "v2/TransactionController/addFoto";

    // Primary key, a random UUID from initModel; a parcelled copy keeps the same key, so update
    // and delete on it hit the same row.
    @DatabaseField(id = true)
    public String id;

    @DatabaseField
    public String idtransaksi, idfoto, idowner, idkaryawan;

    @DatabaseField
    public double lat, lng;

    @DatabaseField
    public String lokasi, device, keterangan, uploaded_at, type;

    @DatabaseField
    public long uploaded_at_long;

    // 0 until touchServer gets a response, then 1; getUnsyncedFoto and getCompleteFoto filter on
    // this value.
    @DatabaseField
    public int up;

    // ref_table defaults to "transaksi" and becomes a folder name in the storage path built in
    // singleUpload.
    @DatabaseField
    public String path, uri, msg = "Queued", ref_table = "transaksi";

    // cloud_name holds the storage path once the upload succeeds; while it is null,
    // getNotUploadedFoto picks the row up.
    @DatabaseField
    public String format, cloud_bucket, cloud_name, cloud_content_type, cloud_raw_info, cloud_thumb, thumbPath;

    @DatabaseField
    public Long cloud_thumb_size;

    @DatabaseField
    public int width, height;

    @DatabaseField
    public long size;

    public static DBFoto dbFoto;

    public TransaksiFoto() {
    }

    // Fields are set before initModel, so the row is complete except for lat, lng and lokasi,
    // which initModel fills later on another thread; size is read from the file at path.
    public TransaksiFoto(Activity activity, String idtransaksi, String keterangan, String uri, String path, Runnable runnable) {
        cloud_content_type = ctx.getContentResolver().getType(Uri.parse(uri));
        this.idtransaksi = idtransaksi;
        this.keterangan = keterangan;
        this.path = path;
        this.uri = uri;
        this.idfoto = IDGenerator.generateRandomPrefix(5) + "_" + new File(path).getName();
        initModel(activity, runnable);
        this.size = new File(path).length();
    }

    // Same steps as the other constructor, then overrides the default ref_table, which decides the
    // storage folder.
    public TransaksiFoto(Activity activity, String idtransaksi, String keterangan, String uri, String path, String ref_table, Runnable runnable) {
        cloud_content_type = ctx.getContentResolver().getType(Uri.parse(uri));
        this.idtransaksi = idtransaksi;
        this.keterangan = keterangan;
        this.path = path;
        this.idfoto = IDGenerator.generateRandomPrefix(5) + "_" + new File(path).getName();
        this.uri = uri;
        initModel(activity, runnable);
        this.size = new File(path).length();
        this.ref_table = ref_table;
    }

    public void initModel(final Activity activity, final Runnable runOnFinish) {
        // A fresh UUID on every call, so calling initModel again on a stored object gives it a
        // different key.
        id = UUID.randomUUID().toString();
        up = 0;
        device = Build.MANUFACTURER + " - " + Build.MODEL;
        idowner = App.getIdOwner();
        idkaryawan = App.getIdKaryawan();
        uploaded_at_long = System.currentTimeMillis();
        // Readable copy of the same moment; queries and the storage day folder use
        // uploaded_at_long instead.
        uploaded_at = DF.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
        // Only a success listener is attached, so if the last-location request fails, runOnFinish
        // is never called.
        LocationServices.getFusedLocationProviderClient(activity).getLastLocation()
                .addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(final Location location) {
                        //Run this on another thread
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // With no last known fix the location is null: lat and lng stay 0,
                                // lokasi stays null, and runOnFinish still runs.
                                if (location != null) {
                                    lat = location.getLatitude();
                                    lng = location.getLongitude();
                                    Geocoder geocoder = new Geocoder(activity);
                                    try {
                                        List<Address> address = geocoder.getFromLocation(lat, lng, 1);
                                        // An empty result list makes get(0) throw; the catch below
                                        // leaves lokasi null.
                                        lokasi = address.get(0).getAddressLine(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (runOnFinish != null)
                                    runOnFinish.run();
                            }
                        }).start();

                    }
                });
    }


    // Opens the db_foto database at version 12; onUpgrade drops and recreates the table, so a
    // version bump discards every queued row.
    public static class DBFoto extends OrmLiteSqliteOpenHelper {
        public static final String NAME = "db_foto";
        public static final int VER = 12;

        public DBFoto(Context context) {
            super(context, NAME, null, VER);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
            create();
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
            drop();
            create();
        }

        public void create() {
            try {
                TableUtils.createTable(connectionSource, TransaksiFoto.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        public void drop() {
            try {
                TableUtils.dropTable(connectionSource, TransaksiFoto.class, false);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns null when the DAO cannot be made, so callers that chain on it would then throw a
         * NullPointerException.
         */
        public Dao<TransaksiFoto, String> dao() {
            try {
                return getDao(TransaksiFoto.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    // Must be called once before any constructor or static method; it sets both ctx and dbFoto.
    public static void init(Context context) {
        ctx = context;
        dbFoto = new DBFoto(context);
    }

    public static void addAll(List<TransaksiFoto> transaksiFotoList) {
        for (TransaksiFoto transaksiFoto : transaksiFotoList) {
            add(transaksiFoto);
        }
    }

    public static void add(TransaksiFoto transaksiFoto) {
        checkNullObject();
        try {
            dbFoto.dao().create(transaksiFoto);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void remove(TransaksiFoto transaksiFoto) {
        checkNullObject();
        try {
            dbFoto.dao().delete(transaksiFoto);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void remove(String id) {
        checkNullObject();
        try {
            dbFoto.dao().deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static List<TransaksiFoto> getAll() {
        checkNullObject();
        try {
            return dbFoto.dao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<TransaksiFoto>();
    }

    public static List<TransaksiFoto> getFotoTransaksi(String idtransaksi) {
        checkNullObject();
        try {
            // The column is matched by the field name idtransaksi; an unknown id gives an empty
            // list.
            return dbFoto.dao().queryForEq("idtransaksi", idtransaksi);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    // Rows not yet in the bucket, whatever their up value.
    public static List<TransaksiFoto> getNotUploadedFoto() {
        checkNullObject();

        try {
            return dbFoto.dao().queryBuilder().where()
                    .isNull("cloud_name")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static List<TransaksiFoto> getUnsyncedFoto() {
        checkNullObject();

        try {
            // Rows already in the bucket whose record the server has not yet accepted; upload()
            // retries these.
            return dbFoto.dao().queryBuilder().where()
                    .eq("up", 0)
                    .and()
                    .isNotNull("cloud_name")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static List<TransaksiFoto> getCompleteFoto() {
        checkNullObject();

        try {
            // Example: at now 1,000,000,000 ms the cutoff is 913,600,000, so only rows with up 1
            // and uploaded_at_long below that are returned.
            return dbFoto.dao().queryBuilder().where()
                    .eq("up", 1)
                    .and().lt("uploaded_at_long", System.currentTimeMillis() - DELETE_TRESHOLD)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    // Fails loudly with a message instead of letting a null dbFoto surface later.
    static private void checkNullObject() {
        if (dbFoto == null) {
            throw new NullPointerException("TransaksiFoto class not yet initialized");
        }
    }

    // Each upload only starts here and finishes in callbacks, so the loop returns before any file
    // is sent.
    public static void bucketUpload() {
        List<TransaksiFoto> transaksiFotoList = getNotUploadedFoto();
        for (int i = 0; i < transaksiFotoList.size(); i++) {
            singleUpload(transaksiFotoList.get(i));
        }
    }

    private static void singleUpload(final TransaksiFoto transaksiFoto) {
        final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder nb = new NotificationCompat.Builder(ctx);

        nb.setContentTitle("Mengunggah file " + transaksiFoto.idfoto)
                .setContentText("0/0")
                .setSmallIcon(R.drawable.ic2_upload);

        // A random value from 0 to 99; two uploads that draw the same value share one notification
        // slot.
        final int id = (int) (Math.random() * 100);

        // For a video with a thumbnail file, the thumbnail is sent first without waiting for its
        // result; cloud_thumb is later set from the main upload regardless.
        if (transaksiFoto.cloud_content_type != null && transaksiFoto.cloud_content_type.contains("video") && !TextUtils.isEmpty(transaksiFoto.thumbPath)) {
            File thumb = new File(transaksiFoto.thumbPath);
            if (thumb.exists()) {
                FirebaseStorage.getInstance().getReference().child("assets").child(transaksiFoto.idowner).child("thumbnails").child("thumb_" + transaksiFoto.idfoto + ".png").putFile(Uri.fromFile(thumb));
            }
        }

        // Stored at assets/idowner/ref_table/day of uploaded_at_long/idfoto, for example
        // assets/o1/transaksi/2020-01-31/ab12c_img.jpg, and read from uri rather than path.
        FirebaseStorage.getInstance().getReference().child("assets").child(transaksiFoto.idowner).child(transaksiFoto.ref_table).child(DF.format("yyyy-MM-dd", transaksiFoto.uploaded_at_long)).child(transaksiFoto.idfoto).putFile(Uri.parse(transaksiFoto.uri))
                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(@SuppressWarnings("NullableProblems") UploadTask.TaskSnapshot taskSnapshot) {
                        // Example: 512 of 2048 bytes sent gives 51200.0 / 2048 = 25 percent.
                        int persen = (int) ((taskSnapshot.getBytesTransferred() * 100.0) / (taskSnapshot.getTotalByteCount()));
                        Log.i("PROG", "" + persen);
                        nb.setProgress(100, persen, false);
                        nb.setContentText(ReadableBytes.read(taskSnapshot.getBytesTransferred()) + "/" + ReadableBytes.read(taskSnapshot.getTotalByteCount()));
                        Notification notif = nb.build();
                        // Marks the notification as ongoing so it stays while the upload runs.
                        notif.flags = Notification.FLAG_ONGOING_EVENT;
                        nm.notify(id, notif);
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onComplete(@SuppressWarnings("NullableProblems") Task<UploadTask.TaskSnapshot> task) {
                        // Runs on success and on failure; the notification built here is never
                        // posted, and cancel only removes the progress notification.
                        nb.setContentText("Unggah file selesai");
                        Notification notification = nb.build();
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        nm.cancel(id);
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        StorageMetadata storageMetadata = taskSnapshot.getMetadata();
                        transaksiFoto.cloud_bucket = storageMetadata.getBucket();
                        transaksiFoto.cloud_content_type = storageMetadata.getContentType();
                        // Setting cloud_name moves the row out of getNotUploadedFoto and into
                        // getUnsyncedFoto once the update below is saved.
                        transaksiFoto.cloud_name = storageMetadata.getPath();
                        transaksiFoto.size = storageMetadata.getSizeBytes();
                        if (transaksiFoto.cloud_content_type.contains("video") && !TextUtils.isEmpty(transaksiFoto.thumbPath))
                            transaksiFoto.cloud_thumb = "assets/" + transaksiFoto.idowner + "/thumbnails/thumb_" + transaksiFoto.idfoto + ".png";

                        try {
                            dbFoto.dao().update(transaksiFoto);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        // Saving first means that if the server call fails, the row stays unsynced
                        // and the next upload() retries only the server step.
                        touchServer(transaksiFoto);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
            }
        });
    }


    // The request runs on the io scheduler; on a response Kicker.kick is called and up is set to
    // 1, and on an error nothing is saved, so up stays 0 for a later retry.
    public static void touchServer(final TransaksiFoto foto) {
        RetroUpload.Companion.instance().addTransaksiFoto(foto).subscribeOn(Schedulers.io()).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody s) throws Exception {
                Kicker.kick(ctx);

                foto.up = 1;
                dbFoto.dao().update(foto);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    // Picks the first available source: local thumbnail file, cloud thumbnail, cloud object, local
    // uri, then a fallback built from idfoto and format; for example bucket "b" and cloud_name
    // "assets/o/x.jpg" give G_APIS + "b/assets/o/x.jpg".
    public String getLink() {
        if (!TextUtils.isEmpty(thumbPath))
            return Uri.fromFile(new File(thumbPath)).toString();
        if (!TextUtils.isEmpty(cloud_thumb))
            return G_APIS + cloud_bucket + "/" + cloud_thumb;
        if (!TextUtils.isEmpty(cloud_name))
            return G_APIS + cloud_bucket + "/" + cloud_name;
        if (!TextUtils.isEmpty(uri))
            return uri;
        return CLOUDINARY + idfoto + "." + format;
    }

    // A set thumbPath marks a video still on the device, so the local path is returned; otherwise
    // the cloud object, or an empty string when neither exists.
    public String getLinkVideo() {
        if (!TextUtils.isEmpty(thumbPath))
            return path;
        if (!TextUtils.isEmpty(cloud_name))
            return G_APIS + cloud_bucket + "/" + cloud_name;
        return "";
    }

    // bucketUpload only starts uploads, so the following query sees just rows stored by earlier
    // runs; rows stored in this run call touchServer from their own success callback.
    public static void upload() {
        bucketUpload();
        for (TransaksiFoto foto : getUnsyncedFoto()) {
            touchServer(foto);
        }
    }

    // A row is deleted only after its file is deleted; if the file is already gone or cannot be
    // deleted, the row stays and comes back on every later cleanUp.
    public static void cleanUp() {
        List<TransaksiFoto> completeFoto = getCompleteFoto();
        for (TransaksiFoto transaksiFoto : completeFoto) {
            File file = new File(transaksiFoto.path);
            if (file.exists()) {
                if (file.delete()) {
                    try {
                        dbFoto.dao().delete(transaksiFoto);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Reads fields in exactly the order writeToParcel writes them; a new field must go in the same
    // place in both, or every later field is read from the wrong position.
    protected TransaksiFoto(Parcel in) {
        id = in.readString();
        idtransaksi = in.readString();
        idfoto = in.readString();
        idowner = in.readString();
        idkaryawan = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        lokasi = in.readString();
        device = in.readString();
        keterangan = in.readString();
        uploaded_at = in.readString();
        uploaded_at_long = in.readLong();
        up = in.readInt();
        path = in.readString();
        uri = in.readString();
        msg = in.readString();
        size = in.readLong();
        ref_table = in.readString();
        format = in.readString();
        width = in.readInt();
        height = in.readInt();
        type = in.readString();
        cloud_bucket = in.readString();
        cloud_name = in.readString();
        cloud_content_type = in.readString();
        cloud_raw_info = in.readString();
        cloud_thumb = in.readString();
        thumbPath = in.readString();
        // readValue matches writeValue and keeps a null Long as null.
        cloud_thumb_size = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The write order here fixes the read order in the Parcel constructor.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(idtransaksi);
        dest.writeString(idfoto);
        dest.writeString(idowner);
        dest.writeString(idkaryawan);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(lokasi);
        dest.writeString(device);
        dest.writeString(keterangan);
        dest.writeString(uploaded_at);
        dest.writeLong(uploaded_at_long);
        dest.writeInt(up);
        dest.writeString(path);
        dest.writeString(uri);
        dest.writeString(msg);
        dest.writeLong(size);
        dest.writeString(ref_table);
        dest.writeString(format);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(type);
        dest.writeString(cloud_bucket);
        dest.writeString(cloud_name);
        dest.writeString(cloud_content_type);
        dest.writeString(cloud_raw_info);
        dest.writeString(cloud_thumb);
        dest.writeString(thumbPath);
        dest.writeValue(cloud_thumb_size);
    }

    // Android uses this to rebuild instances from a Parcel, for example from an Intent extra.
    @SuppressWarnings("unused")
    public static final Creator<TransaksiFoto> CREATOR = new Creator<TransaksiFoto>() {
        @Override
        public TransaksiFoto createFromParcel(Parcel in) {
            return new TransaksiFoto(in);
        }

        @Override
        public TransaksiFoto[] newArray(int size) {
            return new TransaksiFoto[size];
        }
    };
}
