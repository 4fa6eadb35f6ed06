/*
 * Shows one image file, finds faces in it and fetches an access token on a worker thread, then
 * lets the user send the image for foreground segmentation, export the shown layout or save it
 * under the source file's name. initView decodes the file, Base64-encodes a capped PNG copy,
 * counts faces and posts the token request. The segment button calls requestSegmentation only
 * after at least one face was found. The token, the encoded image and the OkHttp client are
 * written by initView's background work and read by requestSegmentation, so segmentation depends
 * on that work having ended. Export and save both capture the imgLayout view, so they keep
 * whatever segmentation result is on screen.
 */
package com.gartadex.lr.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.FaceDetector
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.apkfuns.logutils.LogUtils
import com.google.gson.Gson
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.lr.R
import com.gartadex.lr.beans.BdRequestBean
import com.gartadex.lr.beans.ResultImgBean
import com.gartadex.lr.net.Api
import com.gartadex.lr.utils.BitmapUtils
import com.gartadex.lr.utils.SaveUtils
import com.gartadex.lr.utils.dialog.PopUpDialog

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class SegmentationActivity : BaseActivity() {
    // The segmentation service's address; the system property "segmentation.host" points it elsewhere.
    private val host = System.getProperty("segmentation.host", "https://aip.baidubce.com")

    private var bitmap:Bitmap? = null
    private var faceDetector:FaceDetector? = null
    private var loadDialog:Dialog? = null
    /**
     * Written by the worker thread in initView and read by the segment button's click handler,
     * where it decides whether segmentation is attempted.
     */
    private var faceCount:Int = 0
    private var dialog:Dialog? = null

    private var okHttpClient:OkHttpClient? = null
    /**
     * Set from the token response; it stays null if that request fails or is never sent.
     */
    var tokenBean:BdRequestBean? = null
    var segmentResult:ResultImgBean? = null
    lateinit var faces:Array<FaceDetector.Face?>
    /**
     * The same directory serves the export, the save and the media scan.
     */
    private val outputPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/lr"
    /**
     * Set only in the save dialog's confirm handler.
     */
    private var imgName = ""


    /**
     * No Api object is supplied; the network calls here use OkHttp directly.
     */
    override fun onApiCreate(): Api? {
        return null
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initClick()
    }

    var imgUrl = ""
    /**
     * Empty until the worker thread finishes encoding; requestSegmentation sends it as the "image"
     * form field.
     */
    var imageBase64 = ""
    private fun initView(){

        // A missing extra becomes the text "null" here rather than a null reference.
        imgUrl = intent.getStringExtra("IMG").toString()
        bitmap = BitmapFactory.decodeFile(imgUrl)
        // If the path cannot be decoded, nothing below runs: no token is fetched, faceCount stays 0
        // and okHttpClient stays null.
        if (bitmap == null) return

        loadDialog = PopUpDialog.matchWidthDialog(mContext,R.layout.popup_load,Gravity.CENTER)
        loadDialog?.show()

        Thread {
            val width = bitmap!!.width
            val height = bitmap!!.height
            //宽高超过4096时限制为4095
            val cappedWidth = if (width > 4096) 4095 else width
            val cappedHeight = if (height > 4096) 4095 else height
            this.imageBase64 = this.base64Encode(BitmapUtils.scale(bitmap, cappedWidth, cappedHeight))
            // android.media.FaceDetector needs an RGB_565 bitmap, so a copy is made. Detection
            // runs on the full-size image, while the upload uses the capped copy.
            var rgb565Bitmap = bitmap?.copy(Bitmap.Config.RGB_565, true)
            faceDetector = FaceDetector(bitmap?.width!!, bitmap?.height!!, 20)
            // The array length matches the detector's limit of 20, so faceCount ranges from 0 to 20.
            faces = arrayOfNulls(20)
            faceCount = faceDetector!!.findFaces(rgb565Bitmap, faces)


            // This client is reused by requestSegmentation; until it is set, that method's safe call
            // sends nothing.
            okHttpClient = OkHttpClient()
            // A client-credentials grant; the JSON reply is mapped into BdRequestBean by Gson.
            val body = FormBody.Builder().add("grant_type", "client_credentials").add("client_id", "YOUR_CLIENT_ID").
                add("client_secret", "YOUR_CLIENT_SECRET").build()
            val request = Request.Builder().post(body).url("$host/oauth/2.0/token").build()

            okHttpClient?.newCall(request)?.enqueue(object : Callback{
                override fun onFailure(call: Call, e: IOException) {
                    LogUtils.e("e=====${e.message}")
                    // Without a token the image still shows and the load dialog closes.
                    runOnUiThread {
                        findViewById<ImageView>(R.id.imgView)!!.setImageBitmap(bitmap)
                        loadDialog?.dismiss()
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // The access_token in tokenBean is appended to the segmentation URL, so
                    // segmentation needs this response first.
                    tokenBean = Gson().fromJson<BdRequestBean>(response.body?.string(), BdRequestBean::class.java)
                    runOnUiThread {
                        // The image and the dismissal of the load dialog wait for the token
                        // request to end, not just for face detection.
                        findViewById<ImageView>(R.id.imgView)!!.setImageBitmap(bitmap)
                        loadDialog?.dismiss()
                    }
                }
            })

        }.start()
    }

    private fun initClick(){
        findViewById<ImageView>(R.id.backClick)!!.setOnClickListener {
            finish()
        }

        // Captures imgLayout, saves it under a millisecond-timestamp name and closes the screen.
        // Unlike the save path, it deletes nothing and runs no media scan.
        findViewById<TextView>(R.id.exportClick)!!.setOnClickListener {
            val bitmap: Bitmap? = SaveUtils.getViewBitmap(findViewById<LinearLayout>(R.id.imgLayout))
            SaveUtils.savePhotoToSDCard(mContext,bitmap,outputPath,System.currentTimeMillis().toString())
            ToastUtil.showShort(mContext,"已保存至相册")
            finish()
        }

        findViewById<ImageView>(R.id.saveClick)!!.setOnClickListener {
            // The confirmation dialog and its listeners are built again on every tap.
            dialog = PopUpDialog.wrapWidthDialog(mContext,R.layout.hint_layout,Gravity.CENTER)
            dialog?.findViewById<TextView>(R.id.yes)?.setOnClickListener {


                val file = File(imgUrl)
                // Only the part before the first dot is kept, so "a.b.jpg" gives "a". The saved
                // copy reuses this name; the source file is deleted once the copy is written,
                // unless the copy replaced it.
                this.imgName = file.name.split(".")[0]

                val bitmap:Bitmap? = SaveUtils.getViewBitmap(findViewById<LinearLayout>(R.id.imgLayout))
                val saved = SaveUtils.savePhotoToSDCard(mContext,bitmap,outputPath,imgName)
                if (saved != null && saved.canonicalPath != file.canonicalPath) file.delete()
                ToastUtil.showShort(mContext,"已保存至相册")
                // Scanning outputPath lets the media store index the new file so galleries show
                // it. The completion callback does nothing.
                MediaScannerConnection.scanFile(mContext, arrayOf<String>(outputPath), null) { path, uri -> }
                dialog?.dismiss()
            }
            dialog?.findViewById<TextView>(R.id.no)?.setOnClickListener {
                dialog?.dismiss()
            }

            dialog?.show()
        }

        findViewById<TextView>(R.id.segmentClick)!!.setOnClickListener {
            // 检测到人像
            if (faceCount >= 1) {
                requestSegmentation()
            } else {
                ToastUtil.showShort(mContext,"未检测到人像..")
            }
        }
    }

    /**
     * Uses loadDialog, imageBase64, tokenBean and okHttpClient, all set up by initView. The thread
     * only builds and enqueues the request; the reply arrives on OkHttp's callback thread, and
     * only view changes go back to the UI thread.
     */
    private fun requestSegmentation() {
        loadDialog?.show()
        Thread {
            val body = FormBody.Builder().add("image", this.imageBase64).add("type", "foreground").build()
            val request = Request.Builder().post(body).url("$host/rest/2.0/image-classify/v1/body_seg?access_token=" + tokenBean?.access_token)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build()

            okHttpClient?.newCall(request)?.enqueue(object : Callback{
                override fun onFailure(call: Call, e: IOException) {
                    LogUtils.e("e=====${e.message}")
                    runOnUiThread {
                        ToastUtil.showShort(mContext,"处理失败...")
                        loadDialog?.cancel()
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    val responseStr = response.body?.string()
                    // The raw reply is read once into responseStr because an OkHttp body can be
                    // consumed only once; the same string is then parsed and logged.
                    segmentResult = Gson().fromJson<ResultImgBean>(responseStr, ResultImgBean::class.java)

                    LogUtils.e("responseStr========$responseStr")
                    LogUtils.e("segmentResult========${segmentResult?.labelmap}")

                    // Decoding and scaling run on the OkHttp callback thread, and only the view
                    // update goes to the UI thread. An error reply has no foreground: the image
                    // stays as it is.
                    val foregroundBitmap = segmentResult?.foreground?.let { this@SegmentationActivity.base64Decode(it) }
                    runOnUiThread {
                        if (foregroundBitmap != null) findViewById<ImageView>(R.id.imgView)!!.setImageBitmap(foregroundBitmap) else ToastUtil.showShort(mContext,"处理失败...")
                        loadDialog?.cancel()
                    }
                }
            })

        }.start()
    }

    /**
     * PNG is lossless, so the quality value 50 has no effect. The DEFAULT flag wraps the Base64
     * output with line breaks.
     */
    fun base64Encode(bitmap: Bitmap): String {
        var outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 50,outputStream)
        return Base64.encodeToString(outputStream.toByteArray(),Base64.DEFAULT)
    }

    /**
     * Reverses base64Encode for the service's foreground field. DEFAULT decoding accepts line
     * breaks in the input.
     */
    fun base64Decode(base64: String?): Bitmap {
        val bytes =  Base64.decode(base64,Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes,0,bytes.size)
    }

    companion object{
        /**
         * Other screens open this one through here; img must be a file path that
         * BitmapFactory.decodeFile can read.
         */
        fun startActivity(context: Context,img:String){
            val intent = Intent(context, SegmentationActivity::class.java)
            intent.putExtra("IMG",img)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference makes later dismiss or cancel calls from network callbacks do
        // nothing through the safe call.
        loadDialog = null
    }

    /**
     * The layout must contain imgView, imgLayout, backClick, exportClick, saveClick and
     * segmentClick, each looked up with a non-null assertion.
     */
    override fun getLayoutId(): Int {
        return R.layout.act_segmentation_layout
    }

    override fun getTitleView(): View? {
        return null
    }

}
