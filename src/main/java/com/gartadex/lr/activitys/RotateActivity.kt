/*
 * Lets the user turn and mirror one image file passed in by path, then write what is on screen
 * back to storage. The path arrives as the "IMG" extra from startActivity, is decoded into imgView
 * on create, and is read again when saving. Rotation and flips only animate imgView, while angle,
 * startAngle and the two flip flags track where the view was left, and restore resets them all.
 * isLocked, set by the lock control, makes every turn, flip and restore tap show a toast instead.
 * Export and save both capture imgLayout into outputPath, and save can also delete the source
 * file.
 */
package com.gartadex.lr.activitys

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.lr.R
import com.gartadex.lr.net.Api
import com.gartadex.lr.utils.SaveUtils
import com.gartadex.lr.utils.dialog.PopUpDialog
import kotlinx.android.synthetic.main.act_rotate_layout.*

import java.io.File

class RotateActivity : BaseActivity() {


    private var sourceBitmap: Bitmap? = null
    var dialog: Dialog? = null
    private var isLocked = false
    /**
     * Angle the current turn starts from, copied from angle before each change so the new
     * RotateAnimation begins where the held one ended.
     */
    private var startAngle = 0F
    /**
     * Running total of quarter turns in degrees, never wrapped: three right taps give 90, 180 and
     * 270, and a left tap after that animates 270 to 180; -0F behaves as 0 in this arithmetic.
     */
    private var angle = -0F
    var imgName = ""
    /**
     * Folder that both export and save write into, built under the external storage root; the save
     * handler also runs the media scan on it.
     */
    val outputPath = Environment.getExternalStorageDirectory()
        .toString() + "/DCIM/Camera/lr"

    /**
     * True while imgView sits at rotationY 0; it decides whether the next left-right tap animates
     * 0 to 180 or 180 back to 0.
     */
    private var horizontalUnflipped = true
    /**
     * Same role for rotationX and the up-down tap.
     */
    private var verticalUnflipped = true
    override fun getTitleView(): View? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.act_rotate_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    companion object {
        /**
         * Opens this screen for a file path; the path goes under the "IMG" key, which initView and
         * the save handler both read back.
         */
        fun startActivity(context: Context, imgUrl: String) {
            var intent = Intent(context, RotateActivity::class.java)
            intent.putExtra("IMG", imgUrl)
            context.startActivity(intent)
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        initClick()
        initView()
    }

    private fun initView() {
        //加载bitmap
        sourceBitmap = BitmapFactory.decodeFile(intent.getStringExtra("IMG"))
        // The decoded pixels are shown as they are; turns and flips later act on the view's
        // rotation, not on this bitmap.
        imgView.setImageBitmap(sourceBitmap)

    }

    private fun initClick() {
        //返回
        backClick.setOnClickListener {
            finish()
        }
        //导出图片
        exportClick.setOnClickListener {
            // The capture is taken from imgLayout, not sourceBitmap.
            val bitmap = SaveUtils.getViewBitmap(imgLayout)
            // Named by the current time in milliseconds, so each export gets a new name and never
            // replaces the source file; the screen closes right after.
            SaveUtils.savePhotoToSDCard(
                mContext,
                bitmap,
                outputPath,
                System.currentTimeMillis().toString()
            )
            ToastUtil.showShort(mContext, "已保存至相册")
            finish()

        }
        //保存图片
        saveClick.setOnClickListener {

            // A new dialog is built on every tap and kept in dialog, which both of its buttons
            // dismiss.
            dialog = PopUpDialog.wrapWidthDialog(mContext, R.layout.hint_layout, Gravity.CENTER)
            dialog?.findViewById<TextView>(R.id.yes)?.setOnClickListener {
                val file = File(intent.getStringExtra("IMG"))
                val name = file.name
                // Keeps the text before the first dot: "photo.jpg" gives "photo", "a.b.jpg" gives
                // "a", and a name with no dot is kept whole.
                imgName = name.split(".")[0]
                // The saved image comes from imgLayout rather than this file; the source is
                // removed only once the save is written, unless the save replaced it.
                //保存图片
                val bitmap = SaveUtils.getViewBitmap(imgLayout)
                val saved = SaveUtils.savePhotoToSDCard(mContext, bitmap, outputPath, imgName)
                // canonicalPath resolves relative parts and links, so two spellings of one file
                // compare equal and a save written onto the source is not deleted; a null result
                // keeps the source.
                if (saved != null && saved.canonicalPath != file.canonicalPath) file.delete()
                ToastUtil.showShort(mContext, "已保存至相册")
                // Asks the media scanner to index outputPath; the completion callback does
                // nothing.
                MediaScannerConnection.scanFile(
                    mContext,
                    arrayOf<String>(outputPath),
                    null
                ) { path, uri -> }
                dialog?.dismiss()

            }
            dialog?.findViewById<TextView>(R.id.no)?.setOnClickListener {
                dialog?.dismiss()
            }
            dialog?.show()

        }
        //左右翻转
        leftRightClick.setOnClickListener {
            // While locked each edit tap only shows a toast, leaving the flags and the view
            // unchanged.
            if (isLocked) {
                ToastUtil.showShort(mContext, "已锁定")
            } else {
                if (horizontalUnflipped) {
                    //创建动画
                    horizontalUnflipped = false
                    // Each tap builds a fresh animator; rotationY stays at 180 afterwards, which
                    // shows the view mirrored left to right.
                    val animator = ObjectAnimator.ofFloat(imgView, "rotationY", 0f, 180f)
                    //动画持续的时间
                    animator.setDuration(500)
                    //开始动画
                    animator.start()
                } else {
                    horizontalUnflipped = true
                    // Animates back from 180 so the view ends at rotationY 0 and matches the flag
                    // set above.
                    val animator1 = ObjectAnimator.ofFloat(imgView, "rotationY", 180f, 0f)
                    animator1.setDuration(500)
                    animator1.start()

                }

            }
        }
        //上下翻转
        upDownClick.setOnClickListener {
            if (isLocked) {
                ToastUtil.showShort(mContext, "已锁定")
            } else {
                if (verticalUnflipped) {
                    verticalUnflipped = false
                    // rotationX left at 180 shows the view mirrored top to bottom, and the flag
                    // lets the next tap animate it back.
                    val animator = ObjectAnimator.ofFloat(imgView, "rotationX", 0f, 180f)
                    animator.setDuration(500)
                    animator.start()
                } else {
                    verticalUnflipped = true
                    val animator1 = ObjectAnimator.ofFloat(imgView, "rotationX", 180f, 0f)
                    animator1.setDuration(500)
                    animator1.start()
                }

            }
        }
        //还原
        restoreClick.setOnClickListener {
            if (isLocked) {
                ToastUtil.showShort(mContext, "已锁定")
            } else {
                // Animating from 0 to 0 sets rotationX and rotationY straight back to 0; the 0→0
                // RotateAnimation with fillAfter replaces the held rotation from earlier taps.
                // The angle and the flip flags go back to their start too, so the next turn or
                // flip starts from the restored image.
                angle = 0F
                horizontalUnflipped = true
                verticalUnflipped = true
                val animator = ObjectAnimator.ofFloat(imgView, "rotationX", 0f, 0f)
                animator.setDuration(500)
                animator.start()
                val animator1 = ObjectAnimator.ofFloat(imgView, "rotationY", 0f, 0f)
                animator1.setDuration(500)
                animator1.start()

                //创建旋转动画
                val rt =
                    RotateAnimation(
                        0f,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                //设置动画一直保持动画后的状态
                rt.fillAfter = true
                rt.duration = 150
                rt.repeatCount = 0
                rt.interpolator = LinearInterpolator()
                rt.setDetachWallpaper(true)
                //给imgView添加这个动画
                imgView.startAnimation(rt)
            }
        }
        //锁定
        lockClick.setOnClickListener {
            // The checkbox is toggled by hand and copied into isLocked; every edit handler reads
            // isLocked, but export and save do not.
            lockCheck.isChecked = !lockCheck.isChecked
            // The label is set from the new state right after, so the text and the flag stay in
            // step.
            isLocked = lockCheck.isChecked
            if (isLocked) {
                lockCheck.text = "已锁定"
            } else {
                lockCheck.text = "锁定"
            }
        }
        //逆时针旋转
        leftClick.setOnClickListener {
            if (isLocked) {
                ToastUtil.showShort(mContext, "已锁定")
            } else {
                //从上次的角度继续旋转
                startAngle = angle
                // Subtracting 90 makes a counterclockwise quarter turn: from 0 it animates 0 to
                // -90.
                angle += -90
                //创建旋转动画
                val rt =
                    RotateAnimation(
                        startAngle,
                        angle,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                //设置动画一直保持动画后的状态
                rt.fillAfter = true
                // fillAfter keeps the end angle once the 150 ms run is over, which is why the next
                // turn must start from startAngle rather than from 0.
                rt.duration = 150
                rt.repeatCount = 0
                rt.interpolator = LinearInterpolator()
                rt.setDetachWallpaper(true)
                //给imgView添加这个动画
                imgView.startAnimation(rt)
            }
        }
        //顺时针旋转
        rightClick.setOnClickListener {
            if (isLocked) {
                ToastUtil.showShort(mContext, "已锁定")
            } else {
                //从上次的角度继续旋转
                startAngle = angle
                // Adding 90 makes a clockwise quarter turn: from -90 it animates -90 to 0.
                angle += 90
                //创建旋转动画
                val rt =
                    RotateAnimation(
                        startAngle,
                        angle,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                //设置动画一直保持动画后的状态
                rt.fillAfter = true
                // Both pivots are 0.5 RELATIVE_TO_SELF, so the view turns about its own centre and
                // stays in place while turning.
                rt.duration = 150
                rt.repeatCount = 0
                rt.interpolator = LinearInterpolator()
                rt.setDetachWallpaper(true)
                //给imgView添加这个动画
                imgView.startAnimation(rt)
            }
        }
    }

    /**
     * 水平镜像
     */
    private fun toHorizontalMirror(bmp: Bitmap): Bitmap {

        // 获得图片的宽高
        val width = bmp.width
        val height = bmp.height

        // 设置图片的翻转方向
        val matrix = Matrix()
        // postScale(-1, 1) negates x only, and createBitmap places the result back into a new
        // bitmap of the same width and height, giving a left-right mirror while bmp itself is not
        // changed.
        matrix.postScale(-1f, 1f)

        // 创建新的图片并返回
        return Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true)
    }

    /**
     * 垂直翻转
     */
    private fun toVerticalMirror(bmp: Bitmap): Bitmap {
        // 获得图片的宽高
        val width = bmp.width
        val height = bmp.height
        // 设置图片的翻转方向
        val matrix = Matrix()
        // Same as the horizontal mirror, with y negated instead for a top-to-bottom mirror.
        matrix.postScale(1f, -1f)
        // 创建新的图片并返回
        return Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true)
    }
}
