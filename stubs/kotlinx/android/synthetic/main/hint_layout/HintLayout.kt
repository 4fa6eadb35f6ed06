// Stand-in for the view accessors the retired Kotlin Android Extensions plugin generated for hint_layout.xml: each id, looked up with findViewById.
package kotlinx.android.synthetic.main.hint_layout

import android.app.Activity
import android.app.Dialog
import com.gartadex.lr.R

val Activity.yes: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.yes)!!
val Dialog.yes: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.yes)!!
val Activity.no: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.no)!!
val Dialog.no: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.no)!!
