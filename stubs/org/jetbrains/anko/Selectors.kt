// Stand-in for anko (org.jetbrains.anko, not served): only the `selector` function the app calls,
// shown as a plain AlertDialog list.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Shows a list dialog with the given title and items; a tap calls onClick with the item's index
 * and closes the dialog.
 */
fun Context.selector(
        title: CharSequence? = null,
        items: List<CharSequence>,
        onClick: (DialogInterface, Int) -> Unit
) {
    AlertDialog.Builder(this)
            .setTitle(title)
            .setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
            .show()
}
