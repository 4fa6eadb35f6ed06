// Stand-in for the view accessors the retired Kotlin Android Extensions plugin generated for act_luminance_layout.xml: each id, looked up with findViewById.
package kotlinx.android.synthetic.main.act_luminance_layout

import android.app.Activity
import com.gartadex.lr.R

/**
 * Unlike the plugin's accessors, which cached each view after one lookup, each access repeats
 * findViewById.
 */
val Activity.imgLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.imgLayout)!!
val Activity.functionLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.functionLayout)!!
val Activity.imgView: jp.co.cyberagent.android.gpuimage.GPUImageView get() = findViewById<jp.co.cyberagent.android.gpuimage.GPUImageView>(R.id.imgView)!!
val Activity.luminanceBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.luminanceBar)!!
val Activity.luminanceTv: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.luminanceTv)!!
val Activity.exposureBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.exposureBar)!!
val Activity.exposureTv: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.exposureTv)!!
val Activity.shadowBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.shadowBar)!!
