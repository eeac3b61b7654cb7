// Stand-in for Anko's custom view properties (org.jetbrains.anko, not served): View.backgroundDrawable.
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) { background = value }
