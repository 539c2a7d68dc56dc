/*
 * Defines a contract that returns the bytes to print for a given Context, BluetoothPrint.Size and
 * Bundle of extras.
 */
package org.talrofen.btprint.Interface;

import android.content.Context;
import android.os.Bundle;

import org.talrofen.btprint.BluetoothPrint;

public interface Printable {
    public byte[] getPrint(Context context, BluetoothPrint.Size size, Bundle extra);
}
