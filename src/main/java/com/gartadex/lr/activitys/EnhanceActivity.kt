/*
 * Shows an image loaded from a file path passed in the launching intent and lets the user adjust
 * it with GPUImage filters or apply one of thirteen preset effects, then writes the result to a
 * camera folder. The decoded bitmap is shown in imgView. Each slider adds its filter to one shared
 * filter group and tunes it, and picking a preset runs a background task that filters a fresh copy
 * of the original bitmap. Save and export both write what imgView.capture() returns. The path must
 * travel under the "IMG" extra, as startActivity puts it, and initView has to run before initData
 * because initData uses the adapter that initView creates.
 */
package com.gartadex.lr.activitys

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar

import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.lr.R
import com.gartadex.lr.beans.EnhanceBean
import com.gartadex.lr.net.Api
import com.gartadex.lr.utils.ActivityManager
import com.gartadex.lr.utils.RecyUtils
import com.gartadex.lr.utils.SaveUtils
import com.gartadex.lr.utils.baserecycler.RecyclerAdapter
import com.gartadex.lr.utils.baserecycler.RecyclerViewHolder
import com.gartadex.lr.utils.dialog.PopUpDialog
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing

import java.io.File

import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter

import kotlinx.android.synthetic.main.act_enhance_layout.*
import kotlinx.android.synthetic.main.hint_layout.*

class EnhanceActivity : BaseActivity() {

    private lateinit var enhanceAdapter: RecyclerAdapter<EnhanceBean>
    // Holds the last preset result so that the next finished preset can recycle it before showing
    // its own bitmap.
    private var filteredBitmap: Bitmap? = null
    // The bitmap decoded from the source file, which every preset starts from. It stays null when
    // decoding fails, and then presets return without a result.
    private var bitmap: Bitmap? = null
    // A new dialog is built on every save click, so this field refers to the one most recently
    // shown.
    var saveDialog: Dialog? = null
    private var imgUrl = ""
    var imgName = ""
    // Starts as true because the function panel starts out visible.
    private var isPanelShown: Boolean = true
    // All saved and exported images go to the lr folder under DCIM/Camera on external storage,
    // which is also the path handed to the media scanner.
    val outputPath = (Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/lr")

    // These initial instances are replaced in initView. The slider listeners and imgView then
    // share the replacements, so a filter only has an effect once it is added to this group.
    private var filterGroup: GPUImageFilterGroup = GPUImageFilterGroup()
    private var sharpenFilter: GPUImageSharpenFilter = GPUImageSharpenFilter()
    private var contrastFilter: GPUImageContrastFilter = GPUImageContrastFilter()
    private var gammaFilter: GPUImageGammaFilter = GPUImageGammaFilter()
    private var opacityFilter: GPUImageOpacityFilter = GPUImageOpacityFilter()
    private var lucencyFilter: GPUImageAlphaBlendFilter? = null

    companion object {
        /**
         * Puts the image path under the "IMG" key, which initView and the save handler both read
         * back.
         */
        fun startActivity(context: Context, imgUrl: String) {
            val intent = Intent(context, EnhanceActivity::class.java)
            intent.putExtra("IMG", imgUrl)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.act_enhance_layout

    override fun getTitleView(): View? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // The order matters: initData calls notifyDataSetChanged on enhanceAdapter, a lateinit
        // field assigned in initView, so swapping those two calls would throw
        // UninitializedPropertyAccessException.
        ActivityManager.addActivity(this)
        initClick()
        initView()
        initData()
    }

    private val enhanceArray = ArrayList<EnhanceBean>()
    // Preset labels, matched to imgArr by index. initData loops over imgArr's indices, so this
    // array must be at least as long as imgArr (both hold 13 entries).
    private val nameArr: Array<String> = arrayOf(
            "原图", "软化", "黑白", "经典", "华丽", "复古", "优雅", "电影", "回忆", "优格", "流年", "发光", "马赛克"
    )
    private val imgArr = arrayOf(
            R.drawable.filter_0, R.drawable.filter_1, R.drawable.filter_2, R.drawable.filter_3, R.drawable.filter_4
            , R.drawable.filter_5, R.drawable.filter_6, R.drawable.filter_7, R.drawable.filter_8, R.drawable.filter_9, R.drawable.filter_10, R.drawable.filter_11, R.drawable.filter_12)

    private fun initData() {
        // Each list position becomes the preset number given to ProcessingImage, so position 0 is
        // the first name and drawable.
        for (index in imgArr.indices) {
            enhanceArray.add(EnhanceBean(nameArr[index], imgArr[index]))
        }
        // initView handed enhanceArray to the adapter, so after filling it this call asks the list
        // to redraw.
        enhanceAdapter.notifyDataSetChanged()
    }

    override fun onApiCreate(): Api? {
        return null
    }

    private fun initClick() {
        backClick.setOnClickListener {
            finish()
        }
        noClick.setOnClickListener {
            finish()
        }
        yesClick.setOnClickListener {
            // Setting isPanelShown to false makes the next tap on imgLayout show the panel again.
            isPanelShown = false
            functionLayout.visibility = View.GONE
        }
        // Tapping the image toggles the function panel, and isPanelShown tracks its current state.
        imgLayout.setOnClickListener {
            if (isPanelShown) {
                functionLayout.visibility = View.GONE
            } else {
                functionLayout.visibility = View.VISIBLE
            }
            isPanelShown = !isPanelShown
        }
        saveClick.setOnClickListener {
            saveDialog = PopUpDialog.wrapWidthDialog(mContext, R.layout.hint_layout, Gravity.CENTER)
            saveDialog?.yes?.setOnClickListener {
                // Overwrites the source: the result is saved under its base name and the original file is then removed
                val file = File(intent.getStringExtra("IMG"))
                // Keeps only the text before the first dot. For example, "trip.beach.jpg" becomes
                // "trip", and that name is used for the saved file in outputPath.
                imgName = file.name.split(".")[0]
                // The saved image comes from imgView.capture(), not from this file; the file goes
                // only once the save is written, and stays when the save replaced it.
                val image = imgView.capture()
                val saved = SaveUtils.savePhotoToSDCard(mContext, image, outputPath, imgName)
                if (saved != null && saved.canonicalPath != file.canonicalPath) file.delete()
                ToastUtil.showShort(mContext, "已保存至相册")
                // Asks the media scanner to index outputPath so the saved picture can show in the
                // gallery.
                MediaScannerConnection.scanFile(mContext, arrayOf<String>(outputPath), null) { _, _ -> }
                saveDialog?.dismiss()
            }
            saveDialog?.no?.setOnClickListener {
                saveDialog?.dismiss()
            }
            saveDialog?.show()
        }
        exportClick.setOnClickListener {
            // Export writes under a millisecond timestamp name, so it never replaces the source
            // file or an earlier export, and it closes the screen straight away.
            val image = imgView.capture()
            SaveUtils.savePhotoToSDCard(mContext, image, outputPath, System.currentTimeMillis().toString())
            ToastUtil.showShort(mContext, "已保存至相册")
            finish()
        }
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        imgUrl = intent.getStringExtra("IMG").toString()
        bitmap = BitmapFactory.decodeFile(intent.getStringExtra("IMG"))
        // Width divided by height as a float. For example, a 4000×3000 image gives 1.333. If
        // decoding failed, the ratio is null and setRatio is skipped.
        val ratio = bitmap?.let { it.width / it.height.toFloat() }
        ratio?.let { imgView.setRatio(it) }
        imgView.setImage(bitmap)
        filterGroup = GPUImageFilterGroup()
        sharpenFilter = GPUImageSharpenFilter()
        contrastFilter = GPUImageContrastFilter()
        gammaFilter = GPUImageGammaFilter()
        opacityFilter = GPUImageOpacityFilter()
        // lucencyFilter is only created here, which is why its uses go through ?.
        lucencyFilter = GPUImageAlphaBlendFilter()

        // Tab 0 shows the detail sliders and tab 1 shows the preset list, as onTabSelected maps
        // them below.
        tablayout.addTab(tablayout.newTab().setText("细节"))
        tablayout.addTab(tablayout.newTab().setText("预设"))

        enhanceAdapter = object : RecyclerAdapter<EnhanceBean>(enhanceArray) {
            override fun getLayoutIdType(viewType: Int) = R.layout.adapter_enhance
            override fun bindData(holder: RecyclerViewHolder, item: EnhanceBean, position: Int) {
                holder.setText(R.id.filterTv, item.name)
                holder.findViewById<ImageView>(R.id.filterImg).setImageResource(item.img)
            }
        }
        RecyUtils.setVerticalLayoutManager(recyclerView, mContext)
        recyclerView.adapter = enhanceAdapter
        enhanceAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // A new task instance is created for each tap, since an AsyncTask object can only
                // be executed once.
                ProcessingImage().execute(position)
            }
        })
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 0) {
                    settingLayout.visibility = View.VISIBLE
                    filterLayout.visibility = View.GONE
                } else {
                    settingLayout.visibility = View.GONE
                    filterLayout.visibility = View.VISIBLE
                }
            }
        })
        sharpenBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                sharpenTv.text = progress.toString()
                sharpenFilter.setSharpness(progress.toFloat())
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // The filter joins the group when the first drag begins, before onProgressChanged
                // applies the group.
                if (!filterGroup.filters.contains(sharpenFilter)) filterGroup.addFilter(sharpenFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        detailBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // This slider only reapplies the group. Its progress value is not passed to any
                // filter.
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (!filterGroup.filters.contains(sharpenFilter)) filterGroup.addFilter(sharpenFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        lucencyBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                lucencyTv.text = progress.toString()
                // Maps progress to a mix fraction. For example, progress 50 gives setMix(0.5).
                lucencyFilter?.setMix(progress / 100f)
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Each slider adds its filter once, on its first drag, so the group applies
                // filters in the order the user first touched the sliders.
                if (!filterGroup.filters.contains(lucencyFilter)) filterGroup.addFilter(lucencyFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        gammaBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                gammaTv.text = progress.toString()
                // Maps progress to gamma as progress / 10 + 1. For example, progress 5 gives 1.5,
                // and progress 0 gives 1.0.
                gammaFilter.setGamma(progress / 10f + 1f)
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (!filterGroup.filters.contains(gammaFilter)) filterGroup.addFilter(gammaFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        contrastBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Contrast uses progress / 10 + 1, but the label shows only progress / 10. For
                // example, progress 10 sets contrast 2.0 and shows "1.0".
                contrastFilter.setContrast(progress / 10f + 1f)
                contrastTv.text = (progress / 10f).toString()
                imgView.filter = filterGroup
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (!filterGroup.filters.contains(contrastFilter)) filterGroup.addFilter(contrastFilter)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
    }

    @SuppressLint("StaticFieldLeak")
    internal inner class ProcessingImage : AsyncTask<Int, Void, Bitmap>() {
        private var srcBitmap: Bitmap? = null
        private var dialog: Dialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            dialog = com.xinlan.imageeditlibrary.BaseActivity.getLoadingDialog(mContext, R.string.handing, false)
            if (dialog != null) {
                dialog!!.show()
            }
        }

        override fun doInBackground(vararg params: Int?): Bitmap? {
            val type = params[0]
            // Recycles any bitmap this task instance produced earlier before making a new one.
            if (srcBitmap != null && !srcBitmap!!.isRecycled) {
                srcBitmap!!.recycle()
            }
            // Works on a mutable ARGB_8888 copy of the original bitmap, so presets never stack on
            // one another and the original stays untouched. If there is no original, the task
            // returns null straight away.
            srcBitmap = bitmap?.copy(Bitmap.Config.ARGB_8888, true) ?: return null
            srcBitmap = Bitmap.createBitmap(srcBitmap!!)
            // Passes the list position as the preset type. The params array holds a single element
            // from execute(position).
            return PhotoProcessing.filterPhoto(srcBitmap!!, type!!)
        }

        override fun onCancelled() {
            super.onCancelled()
            dialog!!.dismiss()
        }

        override fun onCancelled(result: Bitmap?) {
            super.onCancelled(result)
            dialog!!.dismiss()
        }

        override fun onPostExecute(result: Bitmap?) {
            super.onPostExecute(result)
            dialog!!.dismiss()
            // A null result means no source bitmap was available, so the current image stays as it
            // is.
            if (result == null) {
                return
            }

            // Frees the previous preset output before the new one is shown.
            if (null != filteredBitmap && !filteredBitmap!!.isRecycled) {
                filteredBitmap!!.recycle()
            }

            filteredBitmap == result
            imgView.setImage(result)
        }
    }
}
