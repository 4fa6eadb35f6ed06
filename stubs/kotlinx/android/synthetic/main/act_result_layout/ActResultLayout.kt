// Stand-in for the view accessors the retired Kotlin Android Extensions plugin generated for act_result_layout.xml: each id, looked up with findViewById.
package kotlinx.android.synthetic.main.act_result_layout

import android.app.Activity
import com.gartadex.lr.R

/**
 * Unlike the plugin's accessors, which kept each view in a per-activity cache after its first
 * lookup and were also offered on fragments and views, these are declared for Activity only and
 * call findViewById on every access.
 */
val Activity.backClick: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.backClick)!!
val Activity.saveClick: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.saveClick)!!
val Activity.exportClick: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.exportClick)!!
val Activity.imgLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.imgLayout)!!
val Activity.noClick: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.noClick)!!
val Activity.yesClick: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.yesClick)!!
val Activity.functionLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.functionLayout)!!
val Activity.imgView: jp.co.cyberagent.android.gpuimage.GPUImageView get() = findViewById<jp.co.cyberagent.android.gpuimage.GPUImageView>(R.id.imgView)!!
val Activity.textureBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.textureBar)!!
val Activity.distinctBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.distinctBar)!!
val Activity.hazyBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.hazyBar)!!
val Activity.halationBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.halationBar)!!
val Activity.midpointBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.midpointBar)!!
val Activity.eclosionBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.eclosionBar)!!
val Activity.nostalgicBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.nostalgicBar)!!
val Activity.levels1Bar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.levels1Bar)!!
val Activity.levels2Bar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.levels2Bar)!!
val Activity.levels3Bar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.levels3Bar)!!
val Activity.textureTv: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.textureTv)!!
val Activity.distinctTv: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.distinctTv)!!
val Activity.hazyTv: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.hazyTv)!!
val Activity.nostalgicTv: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.nostalgicTv)!!
