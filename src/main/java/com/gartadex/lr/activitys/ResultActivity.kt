/*
 * Shows one image file, lets the user tune it with a chain of GPU filters, and saves the filtered
 * result to the camera folder. initView decodes the file named by the "IMG" extra and builds the
 * filters, then wires one seek bar to each effect. A bar's filter joins the shared filterGroup on
 * its first touch, and each progress change tunes that filter and hands the group back to imgView
 * so the preview redraws. Saving captures the filtered view, not the source bitmap. The save
 * dialog can replace or delete the source, while export always writes a new file named by the
 * time.
 */
package com.gartadex.lr.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.lr.R
import com.gartadex.lr.net.Api
import com.gartadex.lr.utils.SaveUtils
import com.gartadex.lr.utils.dialog.PopUpDialog

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter as GPUImageSepiaFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter

import kotlinx.android.synthetic.main.act_result_layout.*

import java.io.File

class ResultActivity : BaseActivity() {

    //滤镜处理面板
    private var filterGroup: GPUImageFilterGroup? = null
    //对比度.锐化
    private var contrastFilter: GPUImageContrastFilter? = null
    //清晰度
    private var clarityFilter: GPUImageContrastFilter? = null
    //模糊
    private var gaussianBlurFilter: GPUImageGaussianBlurFilter? = null
    //暗角
    private var vignetteFilter: GPUImageVignetteFilter? = null
    //色阶
    private var levelsFilter: GPUImageLevelsFilter? = null
    //怀旧
    private var sepiaFilter: GPUImageSepiaFilter? = null

    private var redColor = 0f
    private var greenColor = 0f
    private var blueColor = 0f

    //暗角控制
    private val whiteArr = floatArrayOf(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
    private val blackArr = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)

    //图片路径
    private var imgUrl = ""
    //保存路径
    val outputPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/lr"
    var imgName = ""
    //底部面板是否显示
    private var isPanelShown = true

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.act_result_layout
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun onApiCreate(): Api? {
        return null
    }

    /**
     * Wires the toolbar, the dialog and the panel toggle; isPanelShown records whether
     * functionLayout is visible.
     */
    private fun initClick() {
        backClick.setOnClickListener { finish() }
        noClick.setOnClickListener { finish() }
        // Confirming hides the panel and clears isPanelShown, so the next tap on the image shows
        // it again.
        yesClick.setOnClickListener {
            isPanelShown = false
            functionLayout.visibility = View.GONE
        }
        saveClick.setOnClickListener {
            // The dialog is rebuilt on each tap and kept in saveDialog, so its yes and no handlers
            // close this instance.
            saveDialog = PopUpDialog.wrapWidthDialog(mContext, R.layout.hint_layout, Gravity.CENTER)
            saveDialog?.findViewById<TextView>(R.id.yes)?.setOnClickListener {
                var imgurl = intent.getStringExtra("IMG")
                val file = File(imgurl)
                // Keeps the text before the first dot as the save name. For example, "a.b.jpg"
                // gives "a". The edited image is saved under that base name, and the source file
                // is deleted once that is written, unless the save replaced it.
                imgName = file.name.split(".")[0]

                // capture() returns what imgView draws, so the saved bitmap carries every filter
                // added so far.
                val bitmap = imgView.capture()
                val saved = SaveUtils.savePhotoToSDCard(mContext, bitmap, outputPath, imgName)
                // The source is removed only when the save returned a file at a different
                // canonical path; a null result keeps the source.
                if (saved != null && saved.canonicalPath != file.canonicalPath) file.delete()
                ToastUtil.showShort(mContext, "已保存至相册")
                //刷新媒体库
                MediaScannerConnection.scanFile(mContext, arrayOf(outputPath), null) { path, uri ->
                }

                saveDialog?.dismiss()
            }
            saveDialog?.findViewById<TextView>(R.id.no)?.setOnClickListener {
                saveDialog?.dismiss()
            }
            saveDialog?.show()
        }
        // Export writes under the current time in milliseconds, so it never overwrites an earlier
        // save and never deletes the source, then closes the screen.
        exportClick.setOnClickListener {
            val bitmap = imgView.capture()
            SaveUtils.savePhotoToSDCard(mContext, bitmap, outputPath, System.currentTimeMillis().toString())
            ToastUtil.showShort(mContext, "已保存至相册")
            finish()
        }
        // Toggles the bottom panel on each tap; the flag flips after the visibility change so both
        // stay in step.
        imgLayout.setOnClickListener {
            if (isPanelShown) {
                functionLayout.visibility = View.GONE
            } else {
                functionLayout.visibility = View.VISIBLE
            }
            isPanelShown = !isPanelShown
        }
    }


    private fun initView() {
        ImmersionBar.with(this).init()
        // The same "IMG" extra is read again below for decoding and later by the save dialog;
        // imgUrl keeps it as text.
        imgUrl = intent.getStringExtra("IMG").toString()
        var bitmap = BitmapFactory.decodeFile(intent.getStringExtra("IMG"))
        val width = bitmap.width
        val height = bitmap.height
        // The width over height ratio sizes the view to the image, for example 4000 by 3000 gives
        // about 1.33.
        val ratio = width.toFloat() / height
        imgView.setRatio(ratio)
        imgView.setImage(bitmap)
        // Each bar gets 21 pixels of side padding, with no top or bottom padding.
        textureBar.setPadding(21, 0, 21, 0)
        distinctBar.setPadding(21, 0, 21, 0)
        hazyBar.setPadding(21, 0, 21, 0)
        halationBar.setPadding(21, 0, 21, 0)
        midpointBar.setPadding(21, 0, 21, 0)
        eclosionBar.setPadding(21, 0, 21, 0)
        nostalgicBar.setPadding(21, 0, 21, 0)
        levels1Bar.setPadding(21, 0, 21, 0)
        levels2Bar.setPadding(21, 0, 21, 0)
        levels3Bar.setPadding(21, 0, 21, 0)

        // Every filter except clarityFilter is built here, but the group starts empty and only
        // grows as bars are touched.
        filterGroup = GPUImageFilterGroup()
        contrastFilter = GPUImageContrastFilter()
        gaussianBlurFilter = GPUImageGaussianBlurFilter()
        vignetteFilter = GPUImageVignetteFilter()
        levelsFilter = GPUImageLevelsFilter()
        //怀旧
        sepiaFilter = GPUImageSepiaFilter()
        // The vignette is centred in the middle of the image, with coordinates running from 0 to
        // 1.
        vignetteFilter?.setVignetteCenter(PointF(0.5f, 0.5f))
        textureBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Contrast grows by a tenth per step from 1.0, so progress 5 gives 1.5 and
                // progress 0 leaves the image unchanged.
                contrastFilter?.setContrast(1.0f + progress / 10f)
                textureTv.text = "$progress"
                // Setting the filter again after each change makes the view re-render with the
                // group's current values.
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // A filter joins the group once, when its bar is first touched, so a bar never
                // touched adds nothing to the chain.
                if (filterGroup?.filters?.contains(contrastFilter) == false) filterGroup?.addFilter(contrastFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        distinctBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Same mapping as the texture bar, on a second contrast filter of its own, so the
                // two contrasts stack when both are in the group.
                clarityFilter?.setContrast(1.0f + progress / 10f)
                distinctTv.text = "$progress"
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // clarityFilter stays null until the first touch, so progress changes that
                // arrive before a touch do nothing for it. The first touch builds the filter and
                // adds it to the group; later touches retune it.
                if (clarityFilter == null) clarityFilter = GPUImageContrastFilter()
                if (filterGroup?.filters?.contains(clarityFilter) == false) filterGroup?.addFilter(clarityFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        hazyBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                hazyTv.text = "$progress"
                // Progress is used directly as the blur size, so progress 3 gives a blur size of
                // 3.0.
                gaussianBlurFilter?.setBlurSize(progress.toFloat())
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (filterGroup?.filters?.contains(gaussianBlurFilter) == false) filterGroup?.addFilter(gaussianBlurFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        halationBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The bar is split at 10: up to 10 darkens the edges with a black vignette, above
                // 10 lightens them with a white one. Progress 5 ends the vignette at 0.5 in black,
                // 10 at 1.0 in black, and 15 at (20 - 15) / 10 = 0.5 in white.
                if (progress / 10f > 1) {
                    // Mirroring around 10 makes the white vignette strongest as progress rises,
                    // just as the black one is strongest near 0.
                    vignetteFilter?.setVignetteEnd((20 - progress) / 10f)
                    // whiteArr starts with 1, 1, 1 and blackArr with 0, 0, 0, which pick the
                    // vignette colour.
                    vignetteFilter?.setVignetteColor(whiteArr)
                } else {
                    vignetteFilter?.setVignetteEnd(progress / 10f)
                    vignetteFilter?.setVignetteColor(blackArr)
                }
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Starting at 0 makes the vignette fade in from the centre, with only its end
                // moving as the bar moves.
                vignetteFilter?.setVignetteStart(0f)
                if (filterGroup?.filters?.contains(vignetteFilter) == false) filterGroup?.addFilter(vignetteFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        nostalgicBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label shows the same tenths given to the filter, so progress 7 reads "0.7"
                // and sets intensity 0.7.
                nostalgicTv.text = "${progress / 10f}"
                sepiaFilter?.setIntensity(progress / 10f)
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (filterGroup?.filters?.contains(sepiaFilter) == false) filterGroup?.addFilter(sepiaFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

        // All three levels bars share one levelsFilter; the contains check keeps it in the group
        // only once whichever bar is touched first.
        levels1Bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only the second argument moves: progress 2 gives 3.0 for red. The input range
                // stays 0 to 1 and the output range stays 0 to 1.
                levelsFilter?.setRedMin(0f, 1 + progress.toFloat(), 1f, 0f, 1f)
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (filterGroup?.filters?.contains(levelsFilter) == false) filterGroup?.addFilter(levelsFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        levels2Bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Same mapping as the red bar, applied to the green channel of the shared levels
                // filter.
                levelsFilter?.setGreenMin(0f, 1 + progress.toFloat(), 1f, 0f, 1f)
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (filterGroup?.filters?.contains(levelsFilter) == false) filterGroup?.addFilter(levelsFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        levels3Bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Same mapping again for blue, so each channel keeps its own value inside the one
                // filter.
                levelsFilter?.setBlueMin(0f, 1 + progress.toFloat(), 1f, 0f, 1f)
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (filterGroup?.filters?.contains(levelsFilter) == false) filterGroup?.addFilter(levelsFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }

    /**
     * Holds the dialog opened by saveClick so its button handlers can dismiss it.
     */
    var saveDialog: Dialog? = null

    companion object {
        /**
         * Starts the screen with the image path under the "IMG" key, which initView and the save
         * handler both read.
         */
        fun startActivity(context: Context, imgUrl: String) {
            val intent = Intent(context, ResultActivity::class.java)
            intent.putExtra("IMG", imgUrl)
            context.startActivity(intent)
        }
    }
}
