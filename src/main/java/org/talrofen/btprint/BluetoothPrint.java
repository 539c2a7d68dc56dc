/*
 * Sets up print jobs for a receipt printer and starts the screen that sends them. Builder collects
 * raw printer bytes into an in-memory stream: text in the platform default charset, alignment and
 * line-feed commands, bitmaps and barcodes. It is sized by characters per line and a dot width. A
 * BluetoothPrint instance holds two intents, one for PrintController and one for ActivityUSB;
 * setData and setDataDirect load the bytes into both, and the auto-close and auto-disconnect
 * options touch only the Bluetooth one. Set the data and options before any print call, which
 * starts one of the intents.
 */
package org.talrofen.btprint;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.talrofen.btprint.Command.Command;
import org.talrofen.btprint.Command.PrintPicture;
import org.talrofen.btprint.Command.PrinterCommand;

public class BluetoothPrint {
    /**
     * Intent extra key, set to true on both intents when the bytes travel through the static
     * dataPrint field rather than inside the intent.
     */
    public final static String DIRECT_PRINT = "direct.print";
    /**
     * Holds the bytes from the latest setDataDirect call on any instance; because it is static, a
     * later call from another screen replaces it.
     */
    public static byte[] dataPrint = null;
    Activity activity;
    Intent intentPrintBt, intentPrintUsb;

    public BluetoothPrint(Activity act) {
        activity = act;
        // Both intents are built up front so that every setter can add extras to them before a
        // print call chooses which one to start.
        intentPrintBt = new Intent(act, PrintController.class);
        intentPrintUsb = new Intent(act, ActivityUSB.class);
    }

    public static BluetoothPrint with(Activity act) {
        return new BluetoothPrint(act);
    }

    public BluetoothPrint setDataDirect(byte[] dataPrint) {
        BluetoothPrint.dataPrint = dataPrint;
        intentPrintBt.putExtra(DIRECT_PRINT, true);
        intentPrintUsb.putExtra(DIRECT_PRINT, true);
        return this;
    }

    public BluetoothPrint setDataDirect(Builder dataPrint) {
        // getByte takes a snapshot, so text added to the builder after this call is not part of
        // the print.
        BluetoothPrint.dataPrint = dataPrint.getByte();
        intentPrintBt.putExtra(DIRECT_PRINT, true);
        intentPrintUsb.putExtra(DIRECT_PRINT, true);
        return this;
    }

    public BluetoothPrint setData(byte[] dataPrint) {
        // The same bytes go to each intent under a different extra key.
        intentPrintBt.putExtra(PrintController.INTENT_DATA_PRINT, dataPrint);
        intentPrintUsb.putExtra("data.print.usb", dataPrint);
        return this;
    }


    public BluetoothPrint setData(Builder dataPrint) {
        // getByte is called twice, giving each intent its own copy of the builder contents at this
        // moment.
        intentPrintBt.putExtra(PrintController.INTENT_DATA_PRINT, dataPrint.getByte());
        intentPrintUsb.putExtra("data.print.usb", dataPrint.getByte());
        return this;
    }


    /**
     * Only the Bluetooth intent gets this option; the USB intent never carries it.
     */
    public BluetoothPrint autoCloseAfter(long time_ms) {
        intentPrintBt.putExtra("flag.close.after.finish", time_ms);
        return this;
    }

    /**
     * Uses the "flag.auto.dc" key that LiveService.onStartCommand reads as a countdown in
     * milliseconds, and again only on the Bluetooth intent.
     */
    public BluetoothPrint autoDcAfter(long time_ms) {
        intentPrintBt.putExtra("flag.auto.dc", time_ms);
        return this;
    }

    public void print() {
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        ab.setTitle("Pilih jenis printer");
        String[] items = new String[]{"Bluetooth", "USB"};
        // The item index selects the intent: 0 starts the Bluetooth screen and 1 the USB screen,
        // while dismissing the dialog starts neither.
        ab.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        activity.startActivity(intentPrintBt);
                        break;
                    case 1:
                        activity.startActivity(intentPrintUsb);
                        break;
                }
            }
        });
        ab.show();
    }

    public void printBluetooth() {
        activity.startActivity(intentPrintBt);
    }

    public void printUSB() {
        activity.startActivity(intentPrintUsb);
    }

    /**
     * Only the Bluetooth intent is started here, and its result arrives in the activity's
     * onActivityResult under this request code.
     */
    public void print(int requestCode) {
        activity.startActivityForResult(intentPrintBt, requestCode);
    }

    @Deprecated
    public void print2(byte[] data) {
        // Builds a fresh intent, so no extras or options set through this instance are carried
        // over.
        Intent intent = new Intent(activity, PrintController.class);
        intent.putExtra(PrintController.INTENT_DATA_PRINT, data);
        activity.startActivity(intent);
    }

    public static Class<LiveService> getServiceClass() {
        return LiveService.class;
    }

    public static class Builder {
        /**
         * Characters per line and dot widths for the three paper sizes, matching the values in
         * Size.
         */
        public static int LEN100 = 64, WIDTH100 = 768, LEN80 = 48, WIDTH80 = 576, LEN58 = 32, WIDTH58 = 384;
        public static Size DEFAULT = Size.WIDTH80;
        /**
         * All builder output piles up here in call order and is never cleared, so a reused builder
         * only appends.
         */
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String space = " ";
        int len, width;

        public Builder(Size lenSize) {
            this.len = lenSize.len;
            this.width = lenSize.width;
        }

        public Builder(Context c) {
            BluetoothPreferences pref = new BluetoothPreferences(c);
            // Falls back to DEFAULT, that is 48 characters and 576 dots, when no saved value
            // exists.
            this.len = pref.getInt(BluetoothPreferences.Key.BT_LEN, DEFAULT.len);
            this.width = pref.getInt(BluetoothPreferences.Key.BT_WIDTH, DEFAULT.width);
        }

        public Builder(int len, int width) {
            this.len = len;
            this.width = width;
        }


        /**
         * Writes the command's byte array unchanged at the current end of the stream.
         */
        public void setCommand(BluetoothPrint.Cmd cmd) {
            try {
                baos.write(cmd.val);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void setCommand(byte[] cmd) {
            try {
                baos.write(cmd);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        /**
         * Writes len - 1 dashes and then a line feed, e.g. 47 dashes for a builder with len 48, so
         * the rule stops one column short of a full line.
         */
        public void addLine() {
            for (int i = 0; i < len - 1; i++) {
                addText("-");
            }
            addLF();
        }

        public void addFrontEnd(String front, String end) {
            addText(createPad(front, len - end.length(), false));
            addText(end);
            addLF();
        }

        public void setAlignLeft() {
            try {
                baos.write(Command.ESC_Align);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void setAlignMid() {
            try {
                baos.write(Command.ESC_Align_Mid);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void setAlignRight() {
            try {
                baos.write(Command.ESC_Align_Right);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void addText(String text) {
            try {
                // getBytes uses the platform default charset, so characters outside it may not
                // print as intended.
                baos.write(text.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void addItem(String name, double qty) {
            // The quantity is rounded to a whole number, e.g. "Tea" with 2.5 gives "Tea(3)"
            // followed by a line feed.
            addTextln(name + "(" + Math.round(qty) + ")");
        }

        public void addBitmap(Bitmap bitmap) {
            try {
                // The image is rendered at the builder's dot width.
                baos.write(PrintPicture.POS_PrintBMP(bitmap, width, 0));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Deprecated
        public void addBitmap(Bitmap bitmap, int nWidth) {
            try {
                // Wraps the image in initialise commands and the left-align command, so earlier
                // alignment or style in the stream does not apply to what follows.
                baos.write(Command.ESC_Init);
                baos.write(PrintPicture.POS_PrintBMP(bitmap, nWidth, 0));
                baos.write(Command.ESC_Align);
                baos.write(PrinterCommand.POS_Set_PrtInit());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void addQr(String qrString, int thumbLen) {
            try {
                byte[] qr = PrinterCommand.getBarCommand(qrString, 0, 3, 4);
                // Centres the code, writes it only when getBarCommand returned bytes, and always
                // switches back to the left-align command used by setAlignLeft, so the next text
                // starts at the left.
                baos.write(Command.ESC_Align_Mid);
                if (qr != null) {
                    baos.write(qr);
                }
                baos.write(Command.ESC_Align);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }


        /**
         * Returns front unchanged when it is longer than len. Otherwise spaces fill it up to len,
         * before front when right is true and after it when false, e.g. "Tax", 6, true gives "
         * Tax".
         */
        public String createPad(String front, int len, boolean right) {
            if (front.length() > len) {
                return front;
            }
            String s = "";
            for (int ii = 0; ii < len - front.length(); ii++) {
                s += space;
            }
            if (right) {
                return s + front;
            } else {
                return front + s;
            }
        }

        /**
         * Works like the other createPad but fills with padChar, e.g. '.', "A", 3, false gives
         * "A..".
         */
        public String createPad(char padChar, String front, int len, boolean right) {
            if (front.length() > len) {
                return front;
            }
            String s = "";
            for (int ii = 0; ii < len - front.length(); ii++) {
                s += padChar + "";
            }
            if (right) {
                return s + front;
            } else {
                return front + s;
            }
        }


        public void addTextln(String s) {
            try {
                baos.write(s.getBytes());
                addLF();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void addLF() {
            try {
                baos.write(Command.LF);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * An n of zero or less writes nothing, and the loop stops at the first write error.
         */
        public void addLF(int n) {
            for (int i = 0; i < n; i++) {
                try {
                    baos.write(Command.LF);
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        public byte[] getByte() {
            // toByteArray returns a copy, so the returned array does not change when more is added
            // later.
            return baos.toByteArray();
        }
    }


    /**
     * Pairs characters per line with printable dot width for each paper size; printName is empty
     * for all three.
     */
    public enum Size {
        WIDTH58(32, 384, ""),
        WIDTH80(48, 576, ""),
        WIDTH100(64, 768, "");

        private Size(int len, int width, String text) {
            this.len = len;
            this.width = width;
            this.printName = text;
        }

        public int len, width;
        public String printName;
    }

    /**
     * Raw command bytes that Builder.setCommand writes; FEED is a single line-feed byte.
     */
    public enum Cmd {
        RESET(new byte[]{}),
        BOLD_ENABLE(new byte[]{}),
        BOLD_DISABLE(new byte[]{}),
        FEED(new byte[]{0xA}),
        FONT_STANDART(new byte[]{}),
        FONT_COMPRESS(new byte[]{}),
        FONT_ENLARGE(new byte[]{}),
        FONT_LARGE1(new byte[]{}),
        FONT_LARGE2(new byte[]{}),
        FONT_LARGE3(new byte[]{}),
        REVERSE_PRINT_DISABLE(new byte[]{}),
        REVERSE_PRINT_ENABLE(new byte[]{}),
        INVERSE_COLOR_DISABLE(new byte[]{}),
        INVERSE_COLOR_ENABLE(new byte[]{}),
        ROTATE_90_DISABLE(new byte[]{}),
        ROTATE_90_ENABLE(new byte[]{}),
        INT_CUTTER(new byte[]{}), INT_BEEP(new byte[]{}), INT_CASE(new byte[]{}),
        DRAWER(new byte[]{}), OPEN_DRAWER(new byte[]{}),
        MODE_CHAR(new byte[]{0x1c, 0x2e}), MODE_CHINESE(new byte[]{0x1c, 0x26}),
        PRINT_TEST(new byte[]{}),
        DISABLE_BUTTON_ENABLE(new byte[]{}),
        DISABLE_BUTTON_DISABLE(new byte[]{}),
        UNDERLINE_ENABLE(new byte[]{}),
        UNDERLINE_DISABLE(new byte[]{}),
        MODE_HEX(new byte[]{}),
        ;

        Cmd(byte[] val) {
            this.val = val;
        }

        public byte[] val;
    }

}
