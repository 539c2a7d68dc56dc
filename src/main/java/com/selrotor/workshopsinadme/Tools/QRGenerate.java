/*
 * Renders text into bitmaps with ZXing. The QRCode and barcode methods encode a message as a QR or
 * CODE_128 BitMatrix and copy each module into an ARGB pixel array. Three header methods inflate a
 * layout, fill in its TextViews and code image, measure and lay out the view at its natural size,
 * then return its drawing cache. getNotaHeader draws a similar header directly onto a 900 by 300
 * canvas. AddPadding grows a bitmap on one side and fills the new strip with white.
 */
package com.selrotor.workshopsinadme.Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.selrotor.workshopsinadme.R;

public class QRGenerate {
      /**
       * Black modules on white. ZXing may return a matrix larger than the requested size when the
       * code needs more room, so the bitmap follows the matrix size.
       */
      public static Bitmap QRCode(String msg,int width,int height){
          BitMatrix result = null;
          try {
              // Null hints leave ZXing's default margin and error correction in place.
              result = new MultiFormatWriter().encode(msg, BarcodeFormat.QR_CODE,width, height, null);
          } catch (WriterException e) {
              e.printStackTrace();
          }
          // a failed encode leaves an empty size
          int w = result != null ? result.getWidth() : 0,h = result != null ? result.getHeight() : 0;
          // Of the code overloads, only this one returns a white bitmap of the requested size when
          // encoding fails.
          if (result == null) {
              Bitmap blank = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
              blank.eraseColor(Color.WHITE);
              return blank;
          }
          // Row-major layout: with w = 3, the module at x = 2, y = 1 goes to index 1 * 3 + 2 = 5.
          int[] pixels = new int[w * h];
          for (int i = 0; i < h; i++) {
              int offset = i * w;
              for (int j = 0; j < w; j++) {
                  // BitMatrix.get takes the column first, so j is x and i is y.
                  pixels[offset + j] = result.get(j, i) ? Color.BLACK:Color.WHITE;
              }
          }
          Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
          // The stride equals w because the rows are packed with no gap between them.
          bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
          return bitmap;
      }

    /**
     * Dark modules take colorFG and light modules stay white.
     */
    public static Bitmap QRCode(String msg,int width,int height,int colorFG){
        BitMatrix result = null;
        try {
            result = new MultiFormatWriter().encode(msg, BarcodeFormat.QR_CODE,width, height, null);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // a failed encode leaves an empty size
        int w = result != null ? result.getWidth() : 0,h = result != null ? result.getHeight() : 0;
        int[] pixels = new int[w * h];
        for (int i = 0; i < h; i++) {
            int offset = i * w;
            for (int j = 0; j < w; j++) {
                pixels[offset + j] = result.get(j, i) ? colorFG:Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }


    /**
     * Both colors are ARGB ints, so an alpha of zero in colorBG gives a transparent background.
     */
    public static Bitmap QRCode(String msg,int width,int height,int colorFG,int colorBG){
        BitMatrix result = null;
        try {
            result = new MultiFormatWriter().encode(msg, BarcodeFormat.QR_CODE,width, height, null);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // a failed encode leaves an empty size
        int w = result != null ? result.getWidth() : 0,h = result != null ? result.getHeight() : 0;
        int[] pixels = new int[w * h];
        for (int i = 0; i < h; i++) {
            int offset = i * w;
            for (int j = 0; j < w; j++) {
                pixels[offset + j] = result.get(j, i) ? colorFG:colorBG;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * CODE_128 is a one-dimensional code, so each row of the matrix repeats the same bars across
     * the full height.
     */
    public static Bitmap BarCode(String msg,int width,int height,int colorFG,int colorBG){
        BitMatrix result = null;
        try {
            result = new MultiFormatWriter().encode(msg, BarcodeFormat.CODE_128,width, height, null);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // a failed encode leaves an empty size
        int w = result != null ? result.getWidth() : 0,h = result != null ? result.getHeight() : 0;
        int[] pixels = new int[w * h];
        for (int i = 0; i < h; i++) {
            int offset = i * w;
            for (int j = 0; j < w; j++) {
                pixels[offset + j] = result.get(j, i) ? colorFG:colorBG;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * The black-on-white form of BarCode.
     */
    public static Bitmap barcode(String msg,int width,int height){
        BitMatrix result = null;
        try {
            result = new MultiFormatWriter().encode(msg, BarcodeFormat.CODE_128,width, height, null);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // a failed encode leaves an empty size
        int w = result != null ? result.getWidth() : 0,h = result != null ? result.getHeight() : 0;
        int[] pixels = new int[w * h];
        for (int i = 0; i < h; i++) {
            int offset = i * w;
            for (int j = 0; j < w; j++) {
                pixels[offset + j] = result.get(j, i) ? Color.BLACK:Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * nota goes into a 300 by 300 QR, customer goes into the title, and the two dates go into the
     * subtitles.
     */
    public static Bitmap getNotaHeaderLayout(Context context,String nota ,String customer,String tanggalPesan, String tanggalAmbil){
        // Inflated with no parent, so only the explicit measure and layout below give the view a
        // size.
        View view = LayoutInflater.from(context).inflate(R.layout.print_header_nota, null, false);

        ((TextView) view.findViewById(R.id.tvTitlePrint)).setText(customer);

        ((TextView) view.findViewById(R.id.tvSubtitle1)).setText(tanggalPesan);
        ((TextView) view.findViewById(R.id.tvSubtitle2)).setText(tanggalAmbil);
        ImageView imgQR = view.findViewById(R.id.imgQRCode);
        imgQR.setImageBitmap(QRGenerate.QRCode(nota,300, 300));
        view.setDrawingCacheEnabled(true);
        // An UNSPECIFIED spec with size 0 sets no limit, so the view takes its wrap-content size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The cache is built only after layout, because before layout the view has zero size.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * dataQR serves as both the title text and the QR content.
     */
    public static Bitmap getProduksiHeaderLayout(Context context,String titlePrint,String subTitlePrint,String dataQR){
        View view = LayoutInflater.from(context).inflate(R.layout.print_header_produksi, null, false);

        ((TextView) view.findViewById(R.id.tvTitlePrint)).setText(dataQR);

        ((TextView) view.findViewById(R.id.tvSubtitle1)).setText(titlePrint);
        ((TextView) view.findViewById(R.id.tvSubtitle2)).setText(subTitlePrint);

        ImageView imgQR = view.findViewById(R.id.imgQRCode);
        imgQR.setImageBitmap(QRGenerate.QRCode(dataQR,300, 300));
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * The barcode text is shown as the title and encoded as a 900 by 150 CODE_128 image in the
     * imgQRCode view.
     */
    public static Bitmap getProduksiHeaderLayoutBar(Context context,String title,String subTitle,String barcode){
        View view = LayoutInflater.from(context).inflate(R.layout.print_header_produksi_bar, null, false);

        ((TextView) view.findViewById(R.id.tvTitlePrint)).setText(barcode);

        ((TextView) view.findViewById(R.id.tvSubtitle1)).setText(title);
        ((TextView) view.findViewById(R.id.tvSubtitle2)).setText(subTitle);

        ImageView imgQR = view.findViewById(R.id.imgQRCode);
        imgQR.setImageBitmap(QRGenerate.barcode(barcode,900,150));
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * The QR fills the left 300 by 300 square, and the text starts at x = 300 beside it. The
     * baselines sit at y = 90, 160 and 230, a 70 px step, with a bold 50 px title and 40 px
     * subtitles.
     */
    public static Bitmap getNotaHeader(String nota,String customer,String tanggalPesan, String tanggalAmbil)
    {
        Bitmap QR = QRCode(nota,300,300);
        Bitmap bmBG = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmBG);
        // Paint

        Paint tP = new Paint();
        tP.setColor(Color.BLACK);
        tP.setTextSize(50f);
        tP.setTypeface(Typeface.DEFAULT_BOLD);
        tP.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        Paint tP1 = new Paint();
        tP1.setColor(Color.BLACK);
        tP1.setTextSize(40f);
        tP1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        Paint tP2 = new Paint();
        tP2.setColor(Color.BLACK);
        tP2.setTextSize(40f);
        tP2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));



        // A new ARGB_8888 bitmap starts transparent, so it is filled with white before anything is
        // drawn.
        canvas.drawColor(Color.WHITE);
        // A null paint draws the QR unscaled at the top-left corner.
        canvas.drawBitmap(QR, 0f, 0f, null);
        // draw text on canvas
        canvas.drawText(customer, 300f, 90f, tP);
        canvas.drawText(tanggalPesan, 300f, 160f, tP1);
        canvas.drawText(tanggalAmbil, 300f, 230f, tP2);
        return bmBG;
    }
    /**
     * Each method returns a new bitmap that is size pixels larger on one side. The source is drawn
     * offset so the white strip lands on that side: a 300 by 300 bitmap padded at the top by 20
     * becomes 300 by 320, with the source at y = 20.
     */
    public static class AddPadding{
        public static Bitmap addPaddingTopForBitmap(Bitmap bitmap,int size){
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight() + size , Bitmap.Config.ARGB_8888);
            Canvas toCanvas = new Canvas(result);
            toCanvas.drawColor(Color.WHITE);
            toCanvas.drawBitmap(bitmap,0,size,null);
            return result;
        }

        /**
         * The source is drawn at the origin, so the extra rows end up below it.
         */
        public static Bitmap addPaddingBottomForBitmap(Bitmap bitmap,int size){
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight() + size , Bitmap.Config.ARGB_8888);
            Canvas toCanvas = new Canvas(result);
            toCanvas.drawColor(Color.WHITE);
            toCanvas.drawBitmap(bitmap,0,0,null);
            return result;
        }

        public static Bitmap addPaddingRightForBitmap(Bitmap bitmap,int size){
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + size,bitmap.getHeight() , Bitmap.Config.ARGB_8888);
            Canvas toCanvas = new Canvas(result);
            toCanvas.drawColor(Color.WHITE);
            toCanvas.drawBitmap(bitmap,0,0,null);
            return result;
        }

        public static Bitmap addPaddingLeftForBitmap(Bitmap bitmap,int size){
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + size,bitmap.getHeight() , Bitmap.Config.ARGB_8888);
            Canvas toCanvas = new Canvas(result);
            toCanvas.drawColor(Color.WHITE);
            // Shifting the source right by size leaves the white strip on the left.
            toCanvas.drawBitmap(bitmap,size,0,null);
            return result;
        }
    }

}
