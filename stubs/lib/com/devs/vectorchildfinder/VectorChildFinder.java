// Stand-in for VectorChildFinder: shows a vector drawable resource in an ImageView and finds its paths by name.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.widget.ImageView;

public class VectorChildFinder {
    private final VectorDrawableCompat drawable;

    public VectorChildFinder(Context context, int vectorRes, ImageView imageView) {
        drawable = VectorDrawableCompat.inflate(context, vectorRes);
        imageView.setImageDrawable(drawable);
    }

    /** The path with this android:name, or null when there is none. */
    public VectorDrawableCompat.VFullPath findPathByName(String name) {
        return drawable.findPath(name);
    }
}
