// Stand-in for Anko (commons): alert { }, the customView { } layout block and okButton.
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface
import android.view.ViewManager

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    AlertBuilder<DialogInterface>(this).apply(init)

fun AlertBuilder<*>.customView(dsl: ViewManager.() -> Unit) {
    val holder = AnkoContext(ctx)
    holder.dsl()
    customView = holder.view
}

fun AlertBuilder<*>.okButton(handler: (dialog: DialogInterface) -> Unit) =
    positiveButton(android.R.string.ok, handler)
