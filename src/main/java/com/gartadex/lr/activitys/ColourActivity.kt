/*
 * Shows one image file and lets the user tune it with GPUImage filters, then save or export what
 * the view renders. The launch helper passes the file path as the "IMG" extra. initView decodes
 * that file, builds a balance-choice dialog with preview thumbnails, creates one shared filter
 * group with its individual filters, and wires four seek bars. Each bar's filter joins the group
 * the first time its bar is touched; after that it is only retuned, and imgView.filter is
 * reassigned so the view redraws. Save and export both capture imgView's current rendering into
 * outputPath.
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
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.lr.R
import com.gartadex.lr.net.Api
import com.gartadex.lr.utils.ActivityManager
import com.gartadex.lr.utils.SaveUtils
import com.gartadex.lr.utils.dialog.PopUpDialog
import com.xinlan.imageeditlibrary.editimage.utils.DensityUtil
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter
import kotlinx.android.synthetic.main.act_colour_layout.*
import java.io.File

class ColourActivity : BaseActivity() {

    companion object {
        /**
         * Both initView and the save handler read the path back from the "IMG" extra, so this key
         * must match theirs.
         */
        fun startActivity(context: Context, imgUrl: String) {
            val intent = Intent(context, ColourActivity::class.java)
            intent.putExtra("IMG",imgUrl)
            context.startActivity(intent)
        }
    }

    /**
     * Must stay in step with functionLayout's visibility, because image taps decide what to do
     * from this flag rather than from the view.
     */
    private var isPanelShown = true
    private var imgUrl = ""
    private var sourceBitmap: Bitmap? = null
    private var dialog: Dialog? = null
    /**
     * Filters are only ever added to this group, never removed, so adjustments stack in the order
     * each was first touched.
     */
    private var filterGroup: GPUImageFilterGroup? = null
    private var temperatureFilter: GPUImageWhiteBalanceFilter? = null
    private var hueFilter: GPUImageHueFilter? = null
    private var saturationFilter: GPUImageSaturationFilter? = null
    /**
     * A second saturation instance separate from saturationFilter; when both are in the group they
     * are applied one after the other.
     */
    private var natureSaturationFilter: GPUImageSaturationFilter? = null
    private var colorBalanceFilter: GPUImageColorBalanceFilter? = null
    /**
     * Used only on gpuImage to render the "auto" preview thumbnail; it is never added to
     * filterGroup.
     */
    private var whiteBalanceFilter: GPUImageWhiteBalanceFilter? = null
    /**
     * A val, so both dialog options retune and add this same instance rather than stacking new
     * ones.
     */
    private val balanceFilter = GPUImageWhiteBalanceFilter()
    private var gpuImage: GPUImage? = null
    var saveDialog: Dialog? = null
    var imgName = ""
    /**
     * Shared by save, export and the media scan, so all three point at one directory.
     */
    val outputPath =
        Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/lr"

    override fun getLayoutId(): Int {
        return R.layout.act_colour_layout
    }

    override fun getTitleView(): View? = null

    /**
     * 初始化Activit
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // initClick sets handlers that use dialog and the filters, which are filled in by
        // initView; this is fine because no click can arrive before onBaseCreate returns.
        ActivityManager.addActivity(this)
        initClick()
        initView()
    }

    private fun initClick() {
        backClick.setOnClickListener {
            finish()
        }

        saveClick.setOnClickListener {
            saveDialog = PopUpDialog.wrapWidthDialog(mContext, R.layout.hint_layout, Gravity.CENTER)
            saveDialog?.findViewById<TextView>(R.id.yes)
                ?.setOnClickListener {
                    val imgPath = intent.getStringExtra("IMG")
                    val file = File(imgPath)
                    // Keeps the text before the first dot, e.g. "photo.edit.jpg" gives "photo"; a
                    // name with no dot is used whole.
                    imgName = if (file.name.contains(".")) file.name.split(".")[0] else file.name
                    // The result is saved under the source's base name in outputPath; the source
                    // file is removed only once that is written, unless the save replaced it.
                    val bitmap = imgView.capture()
                    val saved = SaveUtils.savePhotoToSDCard(mContext, bitmap, outputPath, imgName)
                    if (saved != null && saved.canonicalPath != file.canonicalPath) file.delete()
                    ToastUtil.showShort(mContext,"已保存至相册")
                    // Scans the output directory so the media store picks up the new file; the
                    // completion callback is ignored.
                    MediaScannerConnection.scanFile(
                        mContext,
                        arrayOf(outputPath), null
                    ) { _, _ -> }
                    saveDialog?.dismiss()
                }
            saveDialog?.findViewById<TextView>(R.id.no)
                ?.setOnClickListener {
                    saveDialog?.dismiss()
                }
            saveDialog?.show()
        }

        exportClick.setOnClickListener {
            // Named by the current time in milliseconds, so each export writes a new file and the
            // source file is left in place; the activity then closes.
            val bitmap = imgView.capture()
            SaveUtils.savePhotoToSDCard(mContext, bitmap, outputPath, System.currentTimeMillis().toString())
            ToastUtil.showShort(mContext,"已保存至相册")
            finish()
        }

        bwClick.setOnClickListener{
            // Changes only how natureBar and saturabilityBar look: thumbs, track, height and label
            // colour. The bars stay enabled, and no filter is added, removed or retuned.
            bwCheck.isChecked = !bwCheck.isChecked
            if (bwCheck.isChecked){
                natureBar.thumb = null
                saturabilityBar.thumb = null
                natureBar.setPadding(24, 21, 24, 21)
                saturabilityBar.setPadding(24, 21, 24, 21)
                natureBar.progressDrawable = resources.getDrawable(R.drawable.corners_solid_gray_1)
                saturabilityBar.progressDrawable = resources.getDrawable(R.drawable.corners_solid_gray_1)
                natureBar.minimumHeight = DensityUtil.dip2px(mContext, 2f)
                saturabilityBar.minimumHeight = DensityUtil.dip2px(mContext, 2f)
                itemTv1.setTextColor(
                    ContextCompat.getColor(mContext, R.color.gray_color))
                itemTv2.setTextColor(
                    ContextCompat.getColor(mContext, R.color.gray_color))
            }else{
                // Restores the thumbs and the coloured track, with vertical padding that differs
                // from the 24,0,24,0 set in initView.
                natureBar.setPadding(24, 1, 24, 0)
                saturabilityBar.setPadding(24, 1, 24, 0)
                natureBar.thumb = resources.getDrawable(R.drawable.icon_dot)
                saturabilityBar.thumb = resources.getDrawable(R.drawable.icon_dot)
                natureBar.progressDrawable = resources.getDrawable(R.drawable.shade_green_to_yellow)
                saturabilityBar.progressDrawable = resources.getDrawable(R.drawable.shade_green_to_yellow)
                natureBar.minimumHeight = DensityUtil.dip2px(mContext, 2f)
                saturabilityBar.minimumHeight = DensityUtil.dip2px(mContext, 2f)
                itemTv1.setTextColor(
                    ContextCompat.getColor(mContext, R.color.white))
                itemTv2.setTextColor(
                    ContextCompat.getColor(mContext, R.color.white))
            }
        }

        picClick.setOnClickListener{
            // The same dialog built in initView is reopened each time; its option handlers cancel
            // it after applying.
            dialog?.show()
        }

        // isPanelShown tracks whether functionLayout is shown, so every tap flips both together.
        imgLayout.setOnClickListener{
            if (isPanelShown){
                functionLayout.visibility = View.GONE
            }else{
                functionLayout.visibility = View.VISIBLE
            }
            isPanelShown = !isPanelShown
        }

        // Setting the flag to false keeps it matched to the hidden panel, so the next image tap
        // shows the panel again.
        yesClick.setOnClickListener{
            isPanelShown = false
            functionLayout.visibility = View.GONE
        }

        // Leaves without capturing, so no rendering is saved.
        noClick.setOnClickListener{
            finish()
        }
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        // A missing extra becomes the text "null"; decodeFile then returns null, so sourceBitmap
        // can be null, and the ratio below is set only when it is not.
        imgUrl = intent.getStringExtra("IMG").toString()
        sourceBitmap = BitmapFactory.decodeFile(imgUrl)
        // Created once here and reused by picClick.
        dialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_balance, Gravity.BOTTOM)
        val originalImg = dialog?.findViewById<ImageView>(R.id.originalImg)
        val voluntarilyImg = dialog?.findViewById<ImageView>(R.id.voluntarilyImg)
        originalImg?.setImageBitmap(sourceBitmap)
        voluntarilyImg?.setImageBitmap(sourceBitmap)

        // filterGroup is created further down in initView, but these handlers only run after
        // initView returns. Both options retune one white-balance filter, which joins the group
        // on the first pick; tint 0 leaves the adjustments already in the group as they are.
        originalImg?.setOnClickListener{
            settingTv.text = "原照设置"
            balanceFilter.setTint(0f)
            if (filterGroup?.filters?.contains(balanceFilter) == false) filterGroup?.addFilter(balanceFilter)
            imgView.filter = filterGroup
            dialog?.cancel()
        }

        voluntarilyImg?.setOnClickListener{
            settingTv.text = "自动"
            balanceFilter.setTint(30f)
            if (filterGroup?.filters?.contains(balanceFilter) == false) filterGroup?.addFilter(balanceFilter)
            imgView.filter = filterGroup
            dialog?.cancel()
        }

        // Renders offscreen with whiteBalanceFilter at tint 30, the same tint the "auto" option
        // gives balanceFilter, so the thumbnail previews that option on the unedited source.
        gpuImage = GPUImage(mContext)
        gpuImage?.setImage(sourceBitmap)
        if (sourceBitmap != null) {
            // For example, a 4000x3000 bitmap gives a ratio of 1.333.
            val ratio = sourceBitmap!!.width.toFloat() / sourceBitmap!!.height.toFloat()
            imgView.setRatio(ratio)
        }
        temperatureBar.setPadding(24, 0, 24, 0)
        hueBar.setPadding(24, 0, 24, 0)
        saturabilityBar.setPadding(24, 0, 24, 0)
        natureBar.setPadding(24, 0, 24, 0)
        imgView.setImage(sourceBitmap)
        // Starts empty; each filter joins it lazily, so untouched adjustments cost nothing and
        // cannot alter the image.
        filterGroup = GPUImageFilterGroup()
        temperatureFilter = GPUImageWhiteBalanceFilter()
        hueFilter = GPUImageHueFilter()
        saturationFilter = GPUImageSaturationFilter()
        natureSaturationFilter = GPUImageSaturationFilter()
        colorBalanceFilter = GPUImageColorBalanceFilter()
        whiteBalanceFilter = GPUImageWhiteBalanceFilter()
        whiteBalanceFilter?.setTint(30f)
        gpuImage?.setFilter(whiteBalanceFilter)
        // Preview for the "auto" option in the balance dialog
        voluntarilyImg?.setImageBitmap(gpuImage?.getBitmapWithFilterApplied())

        temperatureBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 500 maps to tint 0; for example, progress 650 gives tint 150 and
                // progress 300 gives −200. If progress changes without a touch, the filter is
                // retuned but does not affect the image until onStartTrackingTouch adds it.
                temperatureFilter?.setTint((progress - 500).toFloat())
                imgView.filter = filterGroup
            }

            // The filter joins the group when dragging first starts. Later drags and progress
            // changes only retune that same instance, and reassigning imgView.filter makes the
            // view render the updated group.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (filterGroup?.filters?.contains(temperatureFilter) == false) filterGroup?.addFilter(temperatureFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        hueBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 75 maps to hue 0; for example, progress 120 gives 45 and progress 0
                // gives −75.
                hueFilter?.setHue((progress - 75).toFloat())
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // The same join-on-first-touch rule as the temperature bar, so each filter appears
                // at most once in the group.
                if (filterGroup?.filters?.contains(hueFilter) == false) filterGroup?.addFilter(hueFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        saturabilityBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 15 maps to saturation 1.0, which is unchanged; progress 30 gives 2.0
                // and progress 0 gives 0.0, which is fully desaturated.
                saturationFilter?.setSaturation(progress / 15f)
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (filterGroup?.filters?.contains(saturationFilter) == false) filterGroup?.addFilter(saturationFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        natureBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The same progress/15 mapping as saturabilityBar, but on its own instance, so the
                // two effects multiply when both bars have been used.
                natureSaturationFilter?.setSaturation(progress / 15f)
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Adds natureSaturationFilter as a separate group entry, even though it has the
                // same type as saturationFilter.
                if (filterGroup?.filters?.contains(natureSaturationFilter) == false) filterGroup?.addFilter(natureSaturationFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
    }

    /**
     * Returns null, so this screen has no network Api.
     */
    override fun onApiCreate(): Api? = null
}
