// Stand-in for Anko (layout DSL): verticalLayout, linearLayout, editText, textView and lparams.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** Receiver of customView { }: keeps the top-level view the block builds. */
class AnkoContext(val ctx: Context) : ViewManager {
    var view: View? = null
        private set

    /**
     * A second top-level view silently replaces the first here, whereas Anko's AnkoContextImpl
     * throws IllegalStateException.
     */
    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        this.view = view
    }

    /**
     * In Anko, this and removeView throw UnsupportedOperationException; here they apply the params
     * or clear the view.
     */
    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams?) {
        if (params != null) view.layoutParams = params
    }

    override fun removeView(view: View) {
        if (this.view === view) this.view = null
    }
}

/** Creates a view with the manager's context, runs its block, then adds it to the manager. */
internal fun <T : View> ViewManager.ankoView(factory: (Context) -> T, init: T.() -> Unit): T {
    val ctx = when (this) {
        is ViewGroup -> context
        is AnkoContext -> ctx
        else -> throw IllegalArgumentException("$this is neither a ViewGroup nor an AnkoContext")
    }
    val view = factory(ctx)
    view.init()
    if (this is ViewGroup) addView(view) else addView(view, view.layoutParams)
    return view
}

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        this.layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, init)

fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    ankoView({ _LinearLayout(it) }, init)

fun ViewManager.editText(init: EditText.() -> Unit): EditText = ankoView({ EditText(it) }, init)

fun ViewManager.textView(init: TextView.() -> Unit): TextView = ankoView({ TextView(it) }, init)
