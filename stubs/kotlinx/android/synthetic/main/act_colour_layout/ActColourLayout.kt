// Stand-in for the view accessors the retired Kotlin Android Extensions plugin generated for act_colour_layout.xml: each id, looked up with findViewById.
package kotlinx.android.synthetic.main.act_colour_layout

import android.app.Activity
import com.gartadex.lr.R

val Activity.backClick: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.backClick)!!
val Activity.saveClick: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.saveClick)!!
val Activity.exportClick: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.exportClick)!!
val Activity.imgLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.imgLayout)!!
val Activity.noClick: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.noClick)!!
val Activity.yesClick: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.yesClick)!!
val Activity.functionLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.functionLayout)!!
val Activity.imgView: jp.co.cyberagent.android.gpuimage.GPUImageView get() = findViewById<jp.co.cyberagent.android.gpuimage.GPUImageView>(R.id.imgView)!!
val Activity.bwClick: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.bwClick)!!
val Activity.bwCheck: android.widget.CheckBox get() = findViewById<android.widget.CheckBox>(R.id.bwCheck)!!
val Activity.temperatureBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.temperatureBar)!!
val Activity.hueBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.hueBar)!!
val Activity.saturabilityBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.saturabilityBar)!!
val Activity.natureBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.natureBar)!!
val Activity.itemTv1: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.itemTv1)!!
val Activity.itemTv2: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.itemTv2)!!
val Activity.picClick: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.picClick)!!
val Activity.settingTv: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.settingTv)!!
