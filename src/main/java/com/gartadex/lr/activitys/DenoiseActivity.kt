/*
 * Shows an image whose file path arrives in the "IMG" extra, lets the user resize a bitmap of the
 * image layout to a preset or typed size, and saves the layout to the camera folder. startActivity
 * supplies the path. onBaseCreate wires the clicks and then initView loads the image and the
 * preset buttons. The presets and the edit fields write targetWidth and targetHeight, which the
 * confirm button reads. isPanelShown is shared by two handlers that toggle the function panel.
 */
package com.gartadex.lr.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.lr.R
import com.gartadex.lr.net.Api
import com.gartadex.lr.utils.ActivityManager
import com.gartadex.lr.utils.SaveUtils
import com.gartadex.lr.utils.dialog.PopUpDialog

import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter as GPUImageSepiaFilter

import kotlinx.android.synthetic.main.act_denoise_layout.*

import java.io.File

class DenoiseActivity : BaseActivity() {

    companion object {

        /**
         * The path is stored under "IMG", and both initView and the save dialog read it back under
         * that key.
         */
        fun startActivity(context: Context, imgUrl: String) {
            val intent = Intent(context, DenoiseActivity::class.java)
            intent.putExtra("IMG", imgUrl)
            context.startActivity(intent)
        }

    }

    var saveDialog: Dialog? = null
    var imgUrl: String = ""
    var imgName:String = ""
    /**
     * Both the confirm and image-layout clicks flip this flag, so it must always mirror
     * functionLayout's current visibility.
     */
    private var isPanelShown: Boolean = true
    val outputPath = Environment.getExternalStorageDirectory().toString()  + "/DCIM/Camera" + "/lr"  //相册保存路径
    private var gpuImage: GPUImage? = null
    private var sepiaFilter: GPUImageSepiaFilter = GPUImageSepiaFilter()
    /**
     * Target size is held as text and parsed only when applied; the initial "0" fails the "> 1"
     * test in the confirm handler, so confirming before any size is chosen resizes nothing.
     */
    private var targetWidth:String = "0"
    private var targetHeight:String = "0"
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ActivityManager.addActivity(this)
        initClick()
        initView()
    }

    private fun initClick() {
        backClick.setOnClickListener {
            this.finish()
        }
        noClick.setOnClickListener {
           this.finish()
        }

        // Typed dimensions take priority over a preset: when both fields are filled they replace
        // the target and uncheck all three presets. For example, after choosing 720x1280 and then
        // typing 500 and 600, the image is resized to 500x600.
        yesClick.setOnClickListener {
            if (isPanelShown){
                functionLayout.visibility = View.GONE
            }else{
                functionLayout.visibility = View.VISIBLE
            }
            isPanelShown = !isPanelShown

            if (!TextUtils.isEmpty(widthEdit.text.toString()) && !TextUtils.isEmpty(heightEdit.text.toString()) ){
                targetWidth = widthEdit.text.toString()
                targetHeight = heightEdit.text.toString()
                defBtn1Click.isChecked = false
                defBtn2Click.isChecked = false
                defBtn3Click.isChecked = false
            }
            //标识，当传入的参数不为数字，parseXXX会自动抛出NumberFormatException的异常
            if (Integer.parseInt(targetWidth) > 1 && Integer.parseInt(targetHeight) > 1){
                //获取动态画的的图片
                imgView.setImageBitmap(resizeBitmap(SaveUtils.getViewBitmap(imgLayout),Integer.parseInt(targetWidth),Integer.parseInt(targetHeight)))
            }
        }

        imgLayout.setOnClickListener {
            if (isPanelShown){
                functionLayout.visibility = View.GONE
            }else{
                functionLayout.visibility = View.VISIBLE
            }
            isPanelShown = !isPanelShown
        }

        // A fresh dialog is built on each click; its yes and no listeners are attached only when
        // the dialog and the matching view exist.
        saveClick.setOnClickListener {
            saveDialog = PopUpDialog.wrapWidthDialog(mContext, R.layout.hint_layout, Gravity.CENTER)
            if (saveDialog != null){
                val yes = saveDialog!!.findViewById<TextView>(R.id.yes)
                yes?.setOnClickListener {
                    imgUrl = intent.getStringExtra("IMG").toString()
                    val file = File(imgUrl)
                    // The base name is everything before the first dot, so "/x/photo.v2.jpg" gives
                    // "photo".
                    imgName = file.name.split(".")[0]
                    //保存照片
                    val saved = SaveUtils.savePhotoToSDCard(mContext, SaveUtils.getViewBitmap(imgLayout), outputPath ,imgName)
                    // The source file is removed only once the new image is written, unless the
                    // save replaced it, so a failed save keeps the original.
                    if (saved != null && saved.canonicalPath != file.canonicalPath) file.delete()
                    ToastUtil.showShort(mContext,"已保存至相册")
                    // Scans the output directory so the new file can appear in the gallery; the
                    // completion callback does nothing.
                    MediaScannerConnection.scanFile(mContext, arrayOf(outputPath), null, object: MediaScannerConnection.OnScanCompletedListener {
                        override fun onScanCompleted(s: String?, uri: Uri?) {
                        }
                    })
                    if (null != saveDialog){
                        saveDialog!!.dismiss()
                    }

                }
            }
            if (saveDialog != null){
                val no = saveDialog!!.findViewById<TextView>(R.id.no)
                no?.setOnClickListener {
                    if (null != saveDialog){
                        saveDialog!!.dismiss()
                    }
                }
            }
            if(saveDialog != null){
                saveDialog!!.show()
            }

        }

        // Unlike save, export has no confirmation, names the file by the current millisecond time,
        // leaves the source file in place and closes the screen.
        exportClick.setOnClickListener {
            //保存照片
            SaveUtils.savePhotoToSDCard(mContext, SaveUtils.getViewBitmap(imgLayout), outputPath , System.currentTimeMillis().toString())
            ToastUtil.showShort(mContext,"已保存至相册")
            this@DenoiseActivity.finish()
        }
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        // Kotlin's toString on a null String turns a missing extra into the text "null".
        imgUrl = intent.getStringExtra("IMG").toString()
        // The same decoded bitmap is shown in imgView and handed to GPUImage with a sepia filter.
        val bitMap = BitmapFactory.decodeFile(imgUrl)
        imgView.setImageBitmap(bitMap)

        gpuImage = GPUImage(mContext)
        gpuImage!!.setImage(bitMap)

        sepiaFilter = GPUImageSepiaFilter()
        gpuImage?.setFilter(sepiaFilter)

        // Each preset sets a fixed size, clears the typed fields so the confirm button will not
        // override it, and resizes at once.
        defBtn1Click.setOnClickListener {
            targetWidth = "360"
            targetHeight = "480"
            widthEdit.setText(null)
            heightEdit.setText(null)
            imgView.setImageBitmap(resizeBitmap(SaveUtils.getViewBitmap(imgLayout),Integer.parseInt(targetWidth),Integer.parseInt(targetHeight)))
        }
        defBtn2Click.setOnClickListener {
            targetWidth = "720"
            targetHeight = "1280"
            widthEdit.setText(null)
            heightEdit.setText(null)
            imgView.setImageBitmap(resizeBitmap(SaveUtils.getViewBitmap(imgLayout),Integer.parseInt(targetWidth),Integer.parseInt(targetHeight)))
        }
        defBtn3Click.setOnClickListener {
            targetWidth = "1080"
            targetHeight = "1920"
            widthEdit.setText(null)
            heightEdit.setText(null)
            imgView.setImageBitmap(resizeBitmap(SaveUtils.getViewBitmap(imgLayout),Integer.parseInt(targetWidth),Integer.parseInt(targetHeight)))
        }

    }

    //改变Bitmap的大小
    private fun resizeBitmap(bitmap: Bitmap,newWidth:Int,newHeight:Int) : Bitmap{
        // Scales to exactly the given size with filtering, ignoring aspect ratio; a 1080x1080
        // source becomes a stretched 360x480.
        return Bitmap.createScaledBitmap(bitmap,newWidth,newHeight,true)
    }

    /**
     * BaseActivity hooks: the layout to inflate, no Api instance and no title view.
     */
    override fun getLayoutId(): Int {
        return R.layout.act_denoise_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun getTitleView(): View? {
        return null
    }

}
