package org.talrofen.btprint.Command;

import java.nio.charset.Charset;

/**
 * ESC/POS command builders used by BluetoothPrint.Builder and the receipt printables.
 */
public class PrinterCommand {

    /**
     * ESC @: initialize the printer.
     */
    public static byte[] POS_Set_PrtInit() {
        return new byte[]{0x1B, 0x40};
    }

    /**
     * GS V 66 n: feed the paper to the cutting position plus n motion units, then cut (partial
     * cut).
     */
    public static byte[] POS_Set_Cut(int cut) {
        return new byte[]{0x1D, 0x56, 0x42, (byte) cut};
    }

    /**
     * QR code of text through GS ( k (model 2): module size nMagnification (1..16), error
     * correction level nErrorCorrectionLevel (0 = L, 1 = M, 2 = Q, 3 = H), then store and print.
     * GS ( k always picks the smallest version that holds the data, so nVersion (0 = auto) is not
     * sent. Returns null when the text is empty or a value is out of range.
     */
    public static byte[] getBarCommand(String str, int nVersion, int nErrorCorrectionLevel, int nMagnification) {
        if (str == null || str.length() == 0) {
            return null;
        }
        if (nErrorCorrectionLevel < 0 || nErrorCorrectionLevel > 3) {
            return null;
        }
        if (nMagnification < 1 || nMagnification > 16) {
            return null;
        }
        byte[] data = str.getBytes(Charset.forName("UTF-8"));
        if (data.length > 7089) {
            return null;
        }
        int storeLen = data.length + 3;
        byte[] model = {0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00};
        byte[] size = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte) nMagnification};
        byte[] level = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, (byte) (0x30 + nErrorCorrectionLevel)};
        byte[] store = {0x1D, 0x28, 0x6B, (byte) (storeLen & 0xFF), (byte) ((storeLen >> 8) & 0xFF), 0x31, 0x50, 0x30};
        byte[] print = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30};

        byte[] cmd = new byte[model.length + size.length + level.length + store.length + data.length + print.length];
        int pos = 0;
        for (byte[] part : new byte[][]{model, size, level, store, data, print}) {
            System.arraycopy(part, 0, cmd, pos, part.length);
            pos += part.length;
        }
        return cmd;
    }
}
