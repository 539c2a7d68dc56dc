package org.talrofen.btprint;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The printer settings of btprint, in their own SharedPreferences file. Writes are chained and
 * saved by commit().
 */
public class BluetoothPreferences {
    private static final String PREF_NAME = "btprint.preferences";
    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public enum Key {
        BT_ADDR, BT_NAME, BT_LEN, BT_WIDTH
    }

    public BluetoothPreferences(Context context) {
        sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static BluetoothPreferences instance(Context context) {
        return new BluetoothPreferences(context);
    }

    public int getInt(Key key, int def) {
        return sp.getInt(key.name(), def);
    }

    /**
     * Null when the key was never saved.
     */
    public String getString(Key key) {
        return sp.getString(key.name(), null);
    }

    public BluetoothPreferences putString(Key key, String value) {
        edit().putString(key.name(), value);
        return this;
    }

    /**
     * Characters per line and dots per line of the paper size, read back by
     * BluetoothPrint.Builder(Context).
     */
    public BluetoothPreferences putSize(BluetoothPrint.Size size) {
        edit().putInt(Key.BT_LEN.name(), size.len)
                .putInt(Key.BT_WIDTH.name(), size.width);
        return this;
    }

    public boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean ok = editor.commit();
        editor = null;
        return ok;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = sp.edit();
        }
        return editor;
    }
}
