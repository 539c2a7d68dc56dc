package org.talrofen.btprint.Command;

/**
 * Fixed ESC/POS commands written as they are by BluetoothPrint.Builder (no caller changes a byte).
 */
public class Command {
    /** ESC @: initialize the printer. */
    public static byte[] ESC_Init = new byte[]{0x1B, 0x40};
    /** LF: print the buffer and feed one line. */
    public static byte[] LF = new byte[]{0x0A};
    /** ESC a 0: align left. */
    public static byte[] ESC_Align = new byte[]{0x1B, 0x61, 0x00};
    /** ESC a 1: align centre. */
    public static byte[] ESC_Align_Mid = new byte[]{0x1B, 0x61, 0x01};
    /** ESC a 2: align right. */
    public static byte[] ESC_Align_Right = new byte[]{0x1B, 0x61, 0x02};
}
