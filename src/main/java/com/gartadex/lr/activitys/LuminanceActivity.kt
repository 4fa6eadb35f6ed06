/*
 * Lets the user adjust the brightness, exposure and highlight/shadow of an image file whose path
 * arrives in the "IMG" extra. It previews the result through one GPUImage filter group on imgView,
 * then saves or exports the rendered picture. onBaseCreate wires the buttons, then initView
 * decodes the bitmap and builds the filters. The three seek bars share filterGroup: each adds its
 * own filter on first touch and hands the group back to imgView on every change. Save writes the
 * captured view under the source's base name to outputPath and removes the source; export writes
 * under a timestamp name and closes the screen.
 */
package com.gartadex.lr.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.lr.R
import com.gartadex.lr.net.Api
import com.gartadex.lr.utils.SaveUtils
import com.gartadex.lr.utils.dialog.PopUpDialog
import java.io.File
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter
import kotlinx.android.synthetic.main.act_luminance_layout.*

class LuminanceActivity : BaseActivity() {

    // The group starts empty; each adjustment filter joins it once, when its bar is first touched,
    // so untouched adjustments stay out of the image.
    private var filterGroup: GPUImageFilterGroup? = null //滤镜集合
    // Created in initView and kept for the activity's life; the luminance bar changes its value
    // and then reassigns filterGroup to imgView.
    private var brightnessFilter: GPUImageBrightnessFilter? = null
    private var exposureFilter: GPUImageExposureFilter? = null
    private var highlightShadowFilter: GPUImageHighlightShadowFilter? = null
    var saveDialog: Dialog? = null
    private var imgUrl = ""
    var imgName = ""
    // Starts true because the panel is shown on entry; yesClick and imgLayout taps keep it in step
    // with functionLayout.
    private var isPanelShown = true
    //输出文件夹
    val outputPath =
        Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/lr"

    /**
     * 进页面
     */
    companion object {
        /**
         * The image's file path travels under "IMG", which initView decodes and the save handler
         * reads again.
         */
        fun startActivity(context: Context, imgUrl: String) {
            val intent = Intent(context, LuminanceActivity::class.java)
            intent.putExtra("IMG", imgUrl)
            context.startActivity(intent)
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
        initView()
    }

    /**
     * 点击事件
     */
    private fun initClick() {
        findViewById<ImageView>(R.id.backClick)!!.setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.noClick)!!.setOnClickListener {
            finish()
        }
        // Only hides the panel, without finishing; the adjustments made so far stay applied.
        findViewById<ImageView>(R.id.yesClick)!!.setOnClickListener {
            isPanelShown = false
            functionLayout.visibility = View.GONE
        }
        // Tapping the image toggles the panel; isPanelShown tracks whether it is showing.
        imgLayout.setOnClickListener {
            if (isPanelShown) {
                functionLayout.visibility = View.GONE
            } else {
                functionLayout.visibility = View.VISIBLE
            }
            isPanelShown = !isPanelShown
        }
        findViewById<ImageView>(R.id.saveClick)!!.setOnClickListener {
            // A new dialog is built on each save tap, and its buttons are wired before show().
            saveDialog = PopUpDialog.wrapWidthDialog(mContext, R.layout.hint_layout, Gravity.CENTER)
            saveDialog?.findViewById<TextView>(R.id.yes)?.setOnClickListener {
                // The capture is saved under the source's base name, so the result keeps the
                // original's name; the source file is deleted once that is written, unless the
                // save replaced it.
                val file = File(intent.getStringExtra("IMG"))
                // Keeps the text before the first dot, so "IMG_1.edit.jpg" gives "IMG_1"; a name
                // without a dot stays whole.
                imgName = file.name.split(".")[0]
                val bmp: Bitmap = imgView.capture()
                val saved = SaveUtils.savePhotoToSDCard(mContext, bmp, outputPath, imgName)
                // A null result keeps the source. If the save returned the source file itself,
                // deleting it would erase the new result.
                if (saved != null && saved.canonicalPath != file.canonicalPath) file.delete()
                ToastUtil.showShort(mContext, "已保存至相册")
                // Scans the output folder so the new picture can be indexed; the completion
                // callback is ignored.
                MediaScannerConnection.scanFile(
                    mContext,
                    arrayOf(outputPath), null
                ) { _, _ -> }
                saveDialog?.dismiss()
            }
            saveDialog?.findViewById<TextView>(R.id.no)?.setOnClickListener {
                saveDialog?.dismiss()
            }
            saveDialog?.show()
        }
        findViewById<TextView>(R.id.exportClick)!!.setOnClickListener {
            // Named after the current time in milliseconds so repeated exports get distinct names;
            // the toast and finish() follow whatever the save returns.
            val bmp: Bitmap = imgView.capture()
            SaveUtils.savePhotoToSDCard(
                mContext,
                bmp,
                outputPath,
                System.currentTimeMillis().toString()
            )
            ToastUtil.showShort(mContext, "已保存至相册")
            finish()
        }
    }

    /**
     * 初始化页面
     */
    private fun initView() {
        // 状态栏透明和间距处理
        ImmersionBar.with(this).init()
        imgUrl = intent.getStringExtra("IMG").toString()
        // The path must decode to a bitmap, because bmp is declared non-null.
        val bmp: Bitmap = BitmapFactory.decodeFile(intent.getStringExtra("IMG"))
        // Width over height, so a 4000x3000 image gives a ratio of about 1.333.
        imgView.setRatio(bmp.width.toFloat() / bmp.height)
        imgView.setImage(bmp)
        filterGroup = GPUImageFilterGroup()
        brightnessFilter = GPUImageBrightnessFilter()
        exposureFilter = GPUImageExposureFilter()
        highlightShadowFilter = GPUImageHighlightShadowFilter()
        luminanceBar.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // The contains check stops the filter from joining the group twice when the bar is
                // touched again.
                if (filterGroup?.filters?.contains(brightnessFilter) == false) filterGroup?.addFilter(brightnessFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is scaled by a tenth, so progress 5 sets brightness 0.5 and shows
                // "0.5".
                brightnessFilter?.setBrightness(progress.toFloat() / 10)
                luminanceTv.text = (progress.toFloat() / 10).toString()
                // Reassigning the group after each change hands imgView the current filter values.
                imgView.filter = filterGroup
            }
        })
        exposureBar.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (filterGroup?.filters?.contains(exposureFilter) == false) filterGroup?.addFilter(exposureFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                exposureFilter?.setExposure(progress.toFloat() / 10)
                exposureTv.text = (progress.toFloat() / 10).toString()
                imgView.filter = filterGroup
            }
        })
        shadowBar.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (filterGroup?.filters?.contains(highlightShadowFilter) == false) filterGroup?.addFilter(highlightShadowFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // One bar drives highlights and shadows with the same value, and it has no text
                // label.
                highlightShadowFilter?.setHighlights(progress.toFloat() / 10)
                highlightShadowFilter?.setShadows(progress.toFloat() / 10)
                imgView.filter = filterGroup
            }
        })
    }

    // This layout supplies the views that the synthetic import refers to by id.
    override fun getLayoutId(): Int {
        return R.layout.act_luminance_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun getTitleView(): View? {
        return null
    }

}
