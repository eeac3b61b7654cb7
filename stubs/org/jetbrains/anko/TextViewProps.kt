// Stand-in for Anko's TextView.textColorResource (org.jetbrains.anko, not served): a write-only
// property that sets the text colour from a colour resource.
package org.jetbrains.anko

import android.widget.TextView
import androidx.core.content.ContextCompat

var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("'TextView.textColorResource' property does not have a getter")
    set(v) = setTextColor(ContextCompat.getColor(context, v))
