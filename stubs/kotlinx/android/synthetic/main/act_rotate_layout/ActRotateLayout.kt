// Stand-in for the view accessors the retired Kotlin Android Extensions plugin generated for act_rotate_layout.xml: each id, looked up with findViewById.
package kotlinx.android.synthetic.main.act_rotate_layout

import android.app.Activity
import com.gartadex.lr.R

/**
 * The plugin kept each found view in a per-activity cache; these properties skip that cache and
 * call findViewById on every access.
 */
val Activity.backClick: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.backClick)!!
val Activity.saveClick: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.saveClick)!!
val Activity.exportClick: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.exportClick)!!
val Activity.imgLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.imgLayout)!!
val Activity.imgView: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.imgView)!!
val Activity.leftRightClick: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.leftRightClick)!!
val Activity.upDownClick: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.upDownClick)!!
val Activity.restoreClick: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.restoreClick)!!
val Activity.lockClick: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.lockClick)!!
val Activity.lockCheck: android.widget.CheckBox get() = findViewById<android.widget.CheckBox>(R.id.lockCheck)!!
val Activity.leftClick: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.leftClick)!!
val Activity.rightClick: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.rightClick)!!
