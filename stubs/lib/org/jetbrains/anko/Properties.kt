// Stand-in for Anko (sdk28 properties): View.padding, TextView.textColor, ImageView.imageResource.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Reading throws UnsupportedOperationException here, where Anko's getter throws AnkoException.
 */
var View.padding: Int
    get() = throw UnsupportedOperationException("View.padding can only be set")
    set(value) = setPadding(value, value, value, value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("ImageView.imageResource can only be set")
    set(value) = setImageResource(value)
