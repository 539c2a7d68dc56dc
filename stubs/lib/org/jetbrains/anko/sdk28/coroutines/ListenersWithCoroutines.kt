// Stand-in for Anko (sdk28-coroutines listeners): onClick, onCheckedChange and the SearchView onQueryTextListener DSL.
package org.jetbrains.anko.sdk28.coroutines

import android.view.View
import android.widget.CompoundButton
import android.widget.SearchView
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

// The handlers take no CoroutineScope receiver: callers use `this` for their own class inside them
// (ActivityFilterTransaksi: `onClick { this.datePickerStartTerima.show() }`).
@OptIn(DelicateCoroutinesApi::class)
fun View.onClick(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend (v: View?) -> Unit
) {
    setOnClickListener { v -> GlobalScope.launch(context) { handler(v) } }
}

@OptIn(DelicateCoroutinesApi::class)
fun CompoundButton.onCheckedChange(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend (buttonView: CompoundButton?, isChecked: Boolean) -> Unit
) {
    setOnCheckedChangeListener { buttonView, isChecked ->
        GlobalScope.launch(context) { handler(buttonView, isChecked) }
    }
}

fun SearchView.onQueryTextListener(init: SearchViewQueryTextListener.() -> Unit) {
    setOnQueryTextListener(SearchViewQueryTextListener().apply(init))
}

/** Collects the handlers given in onQueryTextListener { }; each returns whether it handled the text. */
class SearchViewQueryTextListener : SearchView.OnQueryTextListener {
    private var submit: ((String?) -> Boolean)? = null
    private var change: ((String?) -> Boolean)? = null

    fun onQueryTextSubmit(listener: (query: String?) -> Boolean) {
        submit = listener
    }

    fun onQueryTextChange(listener: (newText: String?) -> Boolean) {
        change = listener
    }

    override fun onQueryTextSubmit(query: String?): Boolean = submit?.invoke(query) ?: false

    override fun onQueryTextChange(newText: String?): Boolean = change?.invoke(newText) ?: false
}
