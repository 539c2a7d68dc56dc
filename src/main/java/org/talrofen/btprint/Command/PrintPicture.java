package org.talrofen.btprint.Command;

import android.graphics.Bitmap;

/**
 * Turns a bitmap into an ESC/POS raster bit image.
 */
public class PrintPicture {

    /**
     * GS v 0 m xL xH yL yH d1...dk of the bitmap scaled to nWidth dots (rounded up to whole bytes),
     * the height kept in proportion. A pixel prints black when it is mostly opaque and darker than
     * middle grey. nMode is the GS v 0 mode m (0 = normal, 1 double width, 2 double height, 3
     * both).
     */
    public static byte[] POS_PrintBMP(Bitmap bitmap, int nWidth, int nMode) {
        int width = ((nWidth + 7) / 8) * 8;
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);

        int bytesPerRow = width / 8;
        byte[] cmd = new byte[8 + bytesPerRow * height];
        cmd[0] = 0x1D;
        cmd[1] = 0x76;
        cmd[2] = 0x30;
        cmd[3] = (byte) (nMode & 0x03);
        cmd[4] = (byte) (bytesPerRow & 0xFF);
        cmd[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        cmd[6] = (byte) (height & 0xFF);
        cmd[7] = (byte) ((height >> 8) & 0xFF);

        int[] row = new int[width];
        int pos = 8;
        for (int y = 0; y < height; y++) {
            scaled.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                int a = (c >>> 24) & 0xFF;
                int r = (c >> 16) & 0xFF;
                int g = (c >> 8) & 0xFF;
                int b = c & 0xFF;
                int gray = (r * 299 + g * 587 + b * 114) / 1000;
                if (a >= 128 && gray < 128) {
                    cmd[pos + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            pos += bytesPerRow;
        }
        return cmd;
    }
}
