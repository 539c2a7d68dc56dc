// Stand-in for VectorChildFinder: a Drawable drawn from a <vector> XML resource, whose paths can be recoloured.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class VectorDrawableCompat extends Drawable {
    private final List<VFullPath> paths = new ArrayList<>();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float viewportWidth, viewportHeight;
    private int width = -1, height = -1;
    private int alpha = 255;

    private VectorDrawableCompat() {
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /** One <path>: its shape in viewport units and its paint values. */
    public static class VFullPath {
        private final VectorDrawableCompat owner;
        final String name;
        final Path path;
        int fillColor;
        float fillAlpha;
        int strokeColor;
        float strokeWidth;
        float strokeAlpha;

        VFullPath(VectorDrawableCompat owner, String name, Path path) {
            this.owner = owner;
            this.name = name;
            this.path = path;
        }

        public void setFillColor(int color) {
            fillColor = color;
            owner.invalidateSelf();
        }
    }

    /** Reads <vector>, nested <group> transforms and <path> elements of the resource. */
    static VectorDrawableCompat inflate(Context context, int resId) {
        VectorDrawableCompat d = new VectorDrawableCompat();
        Deque<Matrix> groups = new ArrayDeque<>();
        groups.push(new Matrix());
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    // Only size and viewport are read from <vector>. Its android:alpha and
                    // android:tint are ignored here. A missing width or viewport leaves -1 or 0,
                    // so draw paints nothing, where the library's VectorDrawableCompat throws an
                    // XmlPullParserException for sizes that are not above zero.
                    if ("vector".equals(tag)) {
                        d.width = (int) dimension(context, parser, android.R.attr.width, -1);
                        d.height = (int) dimension(context, parser, android.R.attr.height, -1);
                        d.viewportWidth = number(context, parser, android.R.attr.viewportWidth, 0);
                        d.viewportHeight = number(context, parser, android.R.attr.viewportHeight, 0);
                    } else if ("group".equals(tag)) {
                        float pivotX = number(context, parser, android.R.attr.pivotX, 0);
                        float pivotY = number(context, parser, android.R.attr.pivotY, 0);
                        Matrix local = new Matrix();
                        local.postTranslate(-pivotX, -pivotY);
                        local.postScale(number(context, parser, android.R.attr.scaleX, 1),
                                number(context, parser, android.R.attr.scaleY, 1));
                        local.postRotate(number(context, parser, android.R.attr.rotation, 0));
                        local.postTranslate(number(context, parser, android.R.attr.translateX, 0) + pivotX,
                                number(context, parser, android.R.attr.translateY, 0) + pivotY);
                        Matrix stacked = new Matrix(groups.peek());
                        stacked.preConcat(local);
                        groups.push(stacked);
                    } else if ("path".equals(tag)) {
                        Path path = PathParser.createPathFromPathData(text(context, parser, android.R.attr.pathData));
                        path.transform(groups.peek());
                        if (number(context, parser, android.R.attr.fillType, 0) == 1) {
                            path.setFillType(Path.FillType.EVEN_ODD);
                        }
                        VFullPath p = new VFullPath(d, text(context, parser, android.R.attr.name), path);
                        p.fillColor = color(context, parser, android.R.attr.fillColor);
                        p.fillAlpha = number(context, parser, android.R.attr.fillAlpha, 1);
                        p.strokeColor = color(context, parser, android.R.attr.strokeColor);
                        p.strokeWidth = number(context, parser, android.R.attr.strokeWidth, 0);
                        p.strokeAlpha = number(context, parser, android.R.attr.strokeAlpha, 1);
                        d.paths.add(p);
                    }
                } else if (type == XmlPullParser.END_TAG && "group".equals(parser.getName())) {
                    groups.pop();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read the vector drawable " + resId, e);
        } finally {
            parser.close();
        }
        return d;
    }

    VFullPath findPath(String name) {
        for (VFullPath p : paths) {
            if (name.equals(p.name)) return p;
        }
        return null;
    }

    // One attribute at a time, so each array is trivially sorted as obtainStyledAttributes needs.
    private static TypedArray attr(Context context, AttributeSet set, int attr) {
        return context.obtainStyledAttributes(set, new int[]{attr});
    }

    private static float number(Context context, AttributeSet set, int attr, float def) {
        TypedArray a = attr(context, set, attr);
        try {
            return a.getFloat(0, def);
        } finally {
            a.recycle();
        }
    }

    private static float dimension(Context context, AttributeSet set, int attr, float def) {
        TypedArray a = attr(context, set, attr);
        try {
            return a.getDimension(0, def);
        } finally {
            a.recycle();
        }
    }

    private static int color(Context context, AttributeSet set, int attr) {
        TypedArray a = attr(context, set, attr);
        try {
            return a.getColor(0, Color.TRANSPARENT);
        } finally {
            a.recycle();
        }
    }

    private static String text(Context context, AttributeSet set, int attr) {
        TypedArray a = attr(context, set, attr);
        try {
            return a.getString(0);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty() || viewportWidth <= 0 || viewportHeight <= 0) return;
        int save = canvas.save();
        canvas.translate(b.left, b.top);
        canvas.scale(b.width() / viewportWidth, b.height() / viewportHeight);
        for (VFullPath p : paths) {
            if (Color.alpha(p.fillColor) != 0) {
                fillPaint.setColor(p.fillColor);
                fillPaint.setAlpha((int) (Color.alpha(p.fillColor) * p.fillAlpha * alpha / 255));
                canvas.drawPath(p.path, fillPaint);
            }
            if (Color.alpha(p.strokeColor) != 0 && p.strokeWidth > 0) {
                strokePaint.setColor(p.strokeColor);
                strokePaint.setAlpha((int) (Color.alpha(p.strokeColor) * p.strokeAlpha * alpha / 255));
                strokePaint.setStrokeWidth(p.strokeWidth);
                canvas.drawPath(p.path, strokePaint);
            }
        }
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
