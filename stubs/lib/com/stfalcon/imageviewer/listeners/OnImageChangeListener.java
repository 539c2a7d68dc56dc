// Stand-in for stfalcon-imageviewer: told the position of the image swiped to.
package com.stfalcon.imageviewer.listeners;

public interface OnImageChangeListener {
    void onImageChange(int position);
}
