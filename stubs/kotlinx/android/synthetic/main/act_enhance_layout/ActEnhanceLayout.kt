// Stand-in for the view accessors the retired Kotlin Android Extensions plugin generated for act_enhance_layout.xml: each id, looked up with findViewById.
package kotlinx.android.synthetic.main.act_enhance_layout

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
val Activity.tablayout: com.google.android.material.tabs.TabLayout get() = findViewById<com.google.android.material.tabs.TabLayout>(R.id.tablayout)!!
val Activity.settingLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.settingLayout)!!
val Activity.filterLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.filterLayout)!!
val Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
val Activity.sharpenBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.sharpenBar)!!
val Activity.sharpenTv: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.sharpenTv)!!
val Activity.detailBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.detailBar)!!
val Activity.lucencyBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.lucencyBar)!!
val Activity.lucencyTv: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.lucencyTv)!!
val Activity.gammaBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.gammaBar)!!
val Activity.gammaTv: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.gammaTv)!!
val Activity.contrastBar: android.widget.SeekBar get() = findViewById<android.widget.SeekBar>(R.id.contrastBar)!!
val Activity.contrastTv: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.contrastTv)!!
