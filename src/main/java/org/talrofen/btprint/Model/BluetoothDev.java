/*
 * Holds the name and address of a chosen Bluetooth device so they can travel between components as
 * a Parcelable. writeToParcel and the Parcel constructor must keep the same order, name then
 * address, because the strings are read back in the order they were written.
 */
package org.talrofen.btprint.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Bluetooth device picked in ActivityDeviceList (extra "selectedBT").
 */
public class BluetoothDev implements Parcelable {
    private String name;
    private String addr;

    public BluetoothDev(String name, String addr) {
        this.name = name;
        this.addr = addr;
    }

    protected BluetoothDev(Parcel in) {
        name = in.readString();
        addr = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(addr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild the object; newArray only allocates an
     * empty array.
     */
    public static final Creator<BluetoothDev> CREATOR = new Creator<BluetoothDev>() {
        @Override
        public BluetoothDev createFromParcel(Parcel in) {
            return new BluetoothDev(in);
        }

        @Override
        public BluetoothDev[] newArray(int size) {
            return new BluetoothDev[size];
        }
    };
}
