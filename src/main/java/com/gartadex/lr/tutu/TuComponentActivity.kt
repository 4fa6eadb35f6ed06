/*
 * Turns a photo picked from the SDK album into an edit session. showComponent opens the album, and
 * its callback starts TuComponentActivity with the image path and an integer component code as
 * extras. onCreate reads both extras back and calls one show method, which configures an SDK
 * option with a custom fragment class and layout. That method then creates the fragment, gives it
 * the image and a delegate, and adds it to R.id.frameLayout. pickPicture and multiplePickPicture
 * reuse the album alone and return paths through a callback.
 */
package com.gartadex.lr.tutu

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.core.view.WindowCompat
import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.gartadex.lr.R
import com.gartadex.lr.tutu.fragments.AdjustFragment
import com.gartadex.lr.tutu.fragments.AlbumFragment
import com.gartadex.lr.tutu.fragments.BrushFragment
import com.gartadex.lr.tutu.fragments.FilterFragment
import com.gartadex.lr.tutu.fragments.PhotoFragment
import com.gartadex.lr.tutu.fragments.StickerFragment
import com.gartadex.lr.tutu.fragments.WipeFragment
import dagger.hilt.android.AndroidEntryPoint
import org.lasque.tusdkpulse.TuSdkGeeV1
import org.lasque.tusdkpulse.impl.components.TuAlbumComponent
import org.lasque.tusdkpulse.impl.components.filter.TuEditAdjustOption
import org.lasque.tusdkpulse.impl.components.filter.TuEditFilterOption
import org.lasque.tusdkpulse.impl.components.filter.TuEditWipeAndFilterOption
import org.lasque.tusdkpulse.impl.components.paintdraw.TuEditPaintOption
import org.lasque.tusdkpulse.impl.components.sticker.TuEditStickerOption
import org.lasque.tusdkpulse.modules.view.widget.smudge.BrushSize

/**
 * Hosts one LorviNia edit component, chosen by the KEY_COMPONENT extra, over the image whose path is
 * in KEY_PICTURE. Start it through showComponent so both extras are set.
 */
@AndroidEntryPoint
class TuComponentActivity : Hilt_TuComponentActivity() {

    /**
     * The delegates are lazy, so only the one for the chosen component is built. FilterDelegate
     * and PaintDelegate keep this activity so they can finish it when editing completes.
     */
    private val filterDelegate by lazy { FilterDelegate(this) }
    private val paintDelegate by lazy { PaintDelegate(this) }
    private val stickerDelegate by lazy { StickerDelegate() }
    private val wipeDelegate by lazy { WipeDelegate() }
    private val adjustDelegate by lazy { AdjustDelegate() }

    /**
     * Example: an intent from showComponent with TuComponent.Brush carries code 1. The file is
     * decoded to a Bitmap here and passed to showBrushComponent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content draw behind the status and navigation bars instead of being inset by
        // them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_filter)
        // This is the path that showComponent stores under KEY_PICTURE; it is null when the extra
        // is absent.
        val source = intent.getStringExtra(KEY_PICTURE)
        // A missing KEY_COMPONENT reads as COMPONENT_FILTER. An unknown code matches
        // no branch and leaves the frame empty.
        when (intent.getIntExtra(KEY_COMPONENT, COMPONENT_FILTER)) {
            COMPONENT_FILTER -> {
                val image = BitmapFactory.decodeFile(source)
                showFilterComponent(image)
            }

            COMPONENT_BRUSH -> {
                val image = BitmapFactory.decodeFile(source)
                showBrushComponent(image)
            }

            // Sticker, wipe and adjust take the raw path and decode it inside their own show
            // method, while filter and brush receive a Bitmap decoded above.
            COMPONENT_STICKER -> {
                showStickerComponent(source)
            }

            COMPONENT_WIPE -> {
                showWipeComponent(source)
            }

            COMPONENT_ADJUST -> {
                showAdjustComponent(source)
            }
        }
    }

    /**
     * All settings go on the option first, and fragment() then creates the editor from it. The
     * image and delegate are set on that fragment before the transaction adds it, so it has both
     * when it is attached.
     */
    private fun showFilterComponent(image: Bitmap) {
        // 滤镜组件
        val filterUi = TuEditFilterOption()
        // 指定自定义组件
        filterUi.setComponentClazz(FilterFragment::class.java)
        // 指定布局文件
        filterUi.setRootViewLayoutId(R.layout.custom_component_edit_filter_fragment)
        // 自动删除临时文件
        filterUi.setAutoRemoveTemp(true)
        // 显示滤镜标题
        filterUi.setDisplayFiltersSubtitles(true)
        // 开启在线滤镜
        filterUi.setEnableOnlineFilter(true)
        // 开启滤镜历史记录
        filterUi.setEnableFiltersHistory(true)
        // 设置是否显示预览结果
        filterUi.setShowResultPreview(true)
        // 新建滤镜组件
        val filterFragment = filterUi.fragment()
        filterFragment.setImage(image)
        // When the filter edit completes, filterDelegate dismisses the hub and finishes this
        // activity.
        filterFragment.setDelegate(filterDelegate)

        // This adds to R.id.frameLayout from activity_filter rather than replacing its content.
        // commitAllowingStateLoss commits even after the activity state has been saved, in which
        // case the add may not survive a restore.
        supportFragmentManager.beginTransaction()
            .add(R.id.frameLayout, filterFragment)
            .commitAllowingStateLoss()
    }

    /**
     * Follows the same order as showFilterComponent: configure the option, call fragment(), set
     * the image and delegate, then add.
     */
    private fun showBrushComponent(image: Bitmap) {
        // 画笔组件
        val paintUi = TuEditPaintOption()
        // 指定自定义组件
        paintUi.setComponentClazz(BrushFragment::class.java)
        // 指定布局文件
        paintUi.setRootViewLayoutId(R.layout.custom_component_edit_paint_fragment)
        // 自动删除临时文件
        paintUi.setAutoRemoveTemp(true)
        // 设置画笔的缩放比例
        paintUi.setBrushScale(3f)
        // 设置画笔大小类型
        paintUi.setDefaultBrushSize(BrushSize.SizeType.MediumBrush)
        // 设置是否显示预览结果
        paintUi.setShowResultPreview(true)
        // 设置画笔颜色列表
        paintUi.setBrushGroup(listOf("#123456", "#654321", "#ff1d34", "#fbf234", "#14ee22", "#19b2d1", "#8c67a2", "#76d3a0", "#12c90a"))
        // 设置画笔的最小绘制间隔
        paintUi.setMinDistance(10f)
        // 设置保留上一次选中的画笔属性
        paintUi.setSaveLastBrush(true)

        // 新建画笔组件
        val paintFragment = paintUi.fragment()
        paintFragment.setImage(image)
        // When the brush edit completes, paintDelegate finishes this activity.
        paintFragment.setDelegate(paintDelegate)

        supportFragmentManager.beginTransaction()
            .add(R.id.frameLayout, paintFragment)
            .commitAllowingStateLoss()
    }

    private fun showStickerComponent(source: String?) {
        // 贴纸组件
        val stickerUi = TuEditStickerOption()
        // 指定布局文件
        stickerUi.setRootViewLayoutId(R.layout.custom_component_sticker_edit_sticker_fragment)
        // 指定自定义组件
        stickerUi.setComponentClazz(StickerFragment::class.java)
        // 自动删除临时文件
        stickerUi.setAutoRemoveTemp(true)
        // 设置是否显示预览结果
        stickerUi.setShowResultPreview(true)
        // 创建组件
        val stickerFragment = stickerUi.fragment()
        // BitmapFactory.decodeFile returns null if the file is missing or cannot be decoded.
        stickerFragment.setImage(BitmapFactory.decodeFile(source))
        // stickerDelegate does not finish this activity when the edit completes.
        stickerFragment.setDelegate(stickerDelegate)
        supportFragmentManager.beginTransaction()
            .add(R.id.frameLayout, stickerFragment)
            .commitAllowingStateLoss()
    }

    /**
     * Like the sticker editor, this decodes the path here rather than receiving a Bitmap.
     */
    private fun showWipeComponent(source: String?) {
        // 涂抹滤镜组件
        val wipeUi = TuEditWipeAndFilterOption()
        // 指定自定义组件
        wipeUi.setComponentClazz(WipeFragment::class.java)
        // 指定布局文件
        wipeUi.setRootViewLayoutId(R.layout.custom_component_edit_wipe_and_filter_fragment)
        // 自动删除临时文件
        wipeUi.setAutoRemoveTemp(true)
        // 设置是否显示预览结果
        wipeUi.setShowResultPreview(true)
        // 设置画笔的大小
        wipeUi.setDefaultBrushSize(BrushSize.SizeType.MediumBrush)
        // 设置画笔强度
        wipeUi.setBrushStrength(30f)
        // 新建涂抹滤镜组件
        val wipeFragment = wipeUi.fragment()
        wipeFragment.setImage(BitmapFactory.decodeFile(source))
        // wipeDelegate does not finish this activity on completion either.
        wipeFragment.setDelegate(wipeDelegate)

        supportFragmentManager.beginTransaction()
            .add(R.id.frameLayout, wipeFragment)
            .commitAllowingStateLoss()
    }

    /**
     * The adjust editor follows the same order: configure the option, create the fragment, set the
     * image and delegate, then add.
     */
    private fun showAdjustComponent(source: String?) {
        // 参数微调组件
        val adjustUi = TuEditAdjustOption()
        // 设置自定义组件
        adjustUi.setComponentClazz(AdjustFragment::class.java)
        // 设置自定义布局文件
        adjustUi.setRootViewLayoutId(R.layout.custom_component_edit_adjust_fragment)
        // 自动删除临时文件
        adjustUi.setAutoRemoveTemp(true)
        // 设置是否显示预览结果
        adjustUi.setShowResultPreview(true)
        // 创建参数微调组件
        val adjustFragment = adjustUi.fragment()
        // 设置图片
        adjustFragment.setImage(BitmapFactory.decodeFile(source))
        // 设置委托
        adjustFragment.setDelegate(adjustDelegate)
        // Uses the same add-and-commit pattern as the other editors, into the same frame.
        supportFragmentManager.beginTransaction()
            .add(R.id.frameLayout, adjustFragment)
            .commitAllowingStateLoss()
    }

    /**
     * onCreate switches on codes 0 to 4. showComponent writes them from a TuComponent, and a
     * missing code is read as 0, the filter editor.
     */
    companion object {
        private const val KEY_COMPONENT = "component"
        private const val KEY_PICTURE = "picture"
        private const val COMPONENT_FILTER = 0
        private const val COMPONENT_BRUSH = 1
        private const val COMPONENT_STICKER = 2
        private const val COMPONENT_WIPE = 3
        private const val COMPONENT_ADJUST = 4

        /**
         * Opens the LorviNia album with custom list fragments. Once a photo is chosen, starts this
         * activity with the photo path and the code for component.
         */
        fun showComponent(activity: Activity, component: TuComponent) {
            // The callback first finishes the activity hosting the album fragment, on success and
            // on failure. A null result or any error then only logs and returns, so no editor is
            // started.
            val albumComponent: TuAlbumComponent = TuSdkGeeV1.albumCommponent(activity, callback@{ result, error, fragment ->
                fragment?.activity?.finish()
                if (result == null || error != null) {
                    logger.error { error?.stackTraceToString() }
                    return@callback
                }
                // This path becomes the KEY_PICTURE extra that onCreate later decodes.
                val path = result.imageSqlInfo.path
                val intent = Intent(
                    activity,
                    TuComponentActivity::class.java,
                )
                // A when used as an expression must be exhaustive, so every TuComponent needs a
                // code here, and adding a new one will not compile until it is mapped. Example:
                // TuComponent.Wipe maps to 3, which onCreate sends to showWipeComponent.
                val componentCode = when (component) {
                    TuComponent.Filter -> COMPONENT_FILTER
                    TuComponent.Brush -> COMPONENT_BRUSH
                    TuComponent.Sticker -> COMPONENT_STICKER
                    TuComponent.Wipe -> COMPONENT_WIPE
                    TuComponent.Adjust -> COMPONENT_ADJUST
                }
                intent.putExtra(KEY_COMPONENT, componentCode)
                intent.putExtra(KEY_PICTURE, path)
                // The editor is launched from the caller passed in, not from the album activity,
                // which is already finishing.
                activity.startActivity(intent)
            })
            // 获取相册控制器选项
            val option = albumComponent.componentOption()
            // 设置相册列表组件
            option.albumListOption().setComponentClazz(AlbumFragment::class.java)
            // 设置相册列表 - 自定义布局
            option.albumListOption().setRootViewLayoutId(R.layout.custom_component_album_list_fragment)
            // 设置相册照片列表组件
            option.photoListOption().setComponentClazz(PhotoFragment::class.java)
            // 设置相册照片列表布局
            option.photoListOption().setRootViewLayoutId(R.layout.custom_component_album_photo_list_fragment)
            // 显示组件
            albumComponent.showComponent()
        }
    }
}

/**
 * This package-wide logger is shared by this file and the delegate classes, which use it for
 * component errors.
 */
internal val logger: Logger = ClayLogger.logger {}
/**
 * A single-photo picker with the same custom album and photo list fragments as showComponent.
 * Instead of opening an editor, it hands the chosen path to callback. callback runs only on
 * success; on failure the album activity is still finished and the error is logged.
 */
fun pickPicture(activity: Activity, callback: (String) -> Unit) {
    val component = TuSdkGeeV1.albumCommponent(activity) { result, error, fragment ->
        fragment?.activity?.finish()
        if (result != null && error == null) {
            // The !! throws if the result carries no path, so callback never receives null.
            callback(result.imageSqlInfo.path!!)
        } else {
            logger.error { error?.stackTraceToString() }
        }
    }
    // apply with property syntax sets the same values that showComponent sets through the setter
    // calls.
    component.componentOption().albumListOption().apply {
        componentClazz = AlbumFragment::class.java
        rootViewLayoutId = R.layout.custom_component_album_list_fragment
    }
    component.componentOption().photoListOption().apply {
        componentClazz = PhotoFragment::class.java
        rootViewLayoutId = R.layout.custom_component_album_photo_list_fragment
    }
    component.showComponent()
}

fun multiplePickPicture(activity: Activity, callback: (List<String>) -> Unit) {
    // A multi-photo picker with the default album fragments. The callback logs error even when it
    // is null, dismisses the picker, and maps every selected image to its path before calling
    // callback.
    val component = TuSdkGeeV1.albumMultipleCommponent(activity) { result, error, fragment ->
        logger.error { error?.stackTraceToString() }
        fragment.dismissActivityWithAnim()
        callback(result.images.map {
            it.path
        })
    }
    component.componentOption().albumListOption().apply {
        // Sets maxSelection to 3 on the album list option.
        maxSelection = 3
    }
    component.showComponent()
}
