// Stand-in for the view accessors the retired Kotlin Android Extensions plugin generated for act_denoise_layout.xml: each id, looked up with findViewById.
package kotlinx.android.synthetic.main.act_denoise_layout

import android.app.Activity
import com.gartadex.lr.R

val Activity.backClick: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.backClick)!!
val Activity.saveClick: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.saveClick)!!
val Activity.exportClick: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.exportClick)!!
val Activity.imgLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.imgLayout)!!
val Activity.noClick: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.noClick)!!
val Activity.yesClick: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.yesClick)!!
val Activity.functionLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.functionLayout)!!
val Activity.imgView: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.imgView)!!
val Activity.widthEdit: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.widthEdit)!!
val Activity.heightEdit: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.heightEdit)!!
val Activity.defBtn1Click: android.widget.RadioButton get() = findViewById<android.widget.RadioButton>(R.id.defBtn1Click)!!
val Activity.defBtn2Click: android.widget.RadioButton get() = findViewById<android.widget.RadioButton>(R.id.defBtn2Click)!!
val Activity.defBtn3Click: android.widget.RadioButton get() = findViewById<android.widget.RadioButton>(R.id.defBtn3Click)!!
