package ext

import android.view.View

/** Hides the view and frees its space (GONE). */
fun View.hide() {
    visibility = View.GONE
}

/** Shows the view (VISIBLE). */
fun View.visible() {
    visibility = View.VISIBLE
}

/** True when the value is null. */
fun Any?.isNull(): Boolean = this == null

/** True when the number is null or 0. */
fun Int?.isNullOrZero(): Boolean = this == null || this == 0
