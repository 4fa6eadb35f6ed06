/*
 * Keeps a freehand brush layer over an image as an undoable list of strokes and renders it into a
 * bitmap. A stroke is created by brushDrawStart, extended by brushDrawMove and committed by
 * brushDrawEnd, which first drops any redo tail past brushLineIndex. Undo and redo only move
 * brushLineIndex. brushCacheBitmap replays strokes 0 to brushLineIndex onto a copy of
 * currentBitmap, scaling display coordinates by the bitmap width over imageIntSize.width.
 * brushCancel resets the index, the list and the brush settings.
 */
package com.calvolin.imageedit.edit.state.scope

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.IntSize
import com.calvolin.imageedit.edit.state.ProcessType

interface BrushStateScope {
    // ============================================================
    // region 数据访问（直接透传字段）
    // ============================================================
    /** 当前正在绘制的线条，为 null 表示不在绘制状态 */
    var currentBrushLine: BrushLine?

    /** 已完成的线条列表 */
    val brushLineList: MutableList<BrushLine>

    /** 当前线条索引，用于撤销/重做 */
    var brushLineIndex: Int

    /** 当前画笔颜色 */
    var brushColor: Color

    /** 当前画笔透明度 */
    var brushAlpha: Float

    /** 当前画笔宽度 */
    var brushStrokeWidth: Float

    /** 是否开启画笔效果预览 */
    var brushOpenPreview: Boolean

    /** 当前编辑的 Bitmap */
    var currentBitmap: Bitmap

    /** 图片显示尺寸 */
    val imageIntSize: IntSize

    /** 当前处理类型 */
    var processType: ProcessType

    // endregion

    // ============================================================
    // region 状态属性
    // ============================================================
    /** 判断是否可以撤销 */
    val brushAllowUndo: Boolean

    /** 判断是否可以重做 */
    val brushAllowRedo: Boolean
    // endregion

    // ============================================================
    // region 操作行为（封装具体动作）
    // ============================================================
    /**
     * 开始绘制
     * 操作：创建 Path（或者实现 Path 线条），将起始点加入 Path 和坐标点
     * @param x 绘制的 x 坐标
     * @param y 绘制的 y 坐标
     */
    fun brushDrawStart(x: Float, y: Float) {
        val path = Path()
        path.moveTo(x, y)
        path.lineTo(x, y)
        // The points list starts with the same point, so a tap with no moves is stored and
        // replayed as a single-point stroke.
        val points = mutableListOf(Offset(x, y))
        currentBrushLine = BrushLine(
            path = path,
            points = points,
            color = brushColor,
            alpha = brushAlpha,
            strokeWidth = brushStrokeWidth
        )
    }
    // endregion

    /**
     * 绘制中
     * 操作：将 Path 或者实现 Path 的线条增加一个点
     * @param x 绘制的 x 坐标
     * @param y 绘制的 y 坐标
     */
    fun brushDrawMove(x: Float, y: Float) {
        // A move with no active stroke, before a start or after an end, is ignored.
        currentBrushLine ?: return
        val path = currentBrushLine!!.path
        val points = currentBrushLine!!.points
        path.lineTo(x, y)
        // The Path is mutated in place and shared by the copy, while points gets a new list with
        // the point appended, so each move stores a new BrushLine value.
        currentBrushLine = currentBrushLine?.copy(
            path = path,
            points = points + Offset(x, y)
        )
    }

    /** 结束绘制，并存储对应属性，用于撤销，重做 */
    fun brushDrawEnd() {
        currentBrushLine?.let {
            // Example: 5 strokes (lastIndex 4) and index 1 after two undos removes indexes 4, 3
            // and 2, and the new stroke lands at index 2. Removing downward keeps lower indexes
            // valid. With index -1, target 0 clears the whole list.
            if (brushLineIndex != brushLineList.lastIndex) {
                val last = brushLineList.lastIndex
                val target = brushLineIndex + 1
                if (target <= last) {
                    for (i in last downTo target) {
                        brushLineList.removeAt(i)
                    }
                }
            }
            brushLineList.add(it)
            brushLineIndex = brushLineList.lastIndex
        }
        currentBrushLine = null
    }

    /** 绘制的 Bitmap 需要依赖重绘过的，因为存储的坐标需按 Bitmap 与显示尺寸的比例缩放 */
    fun brushCacheBitmap(): Bitmap {
        // With no strokes, the original bitmap itself is returned, not a copy.
        if (brushLineList.isEmpty()) {
            return currentBitmap
        }
        // The mutable ARGB_8888 copy lets the Canvas draw without touching currentBitmap.
        val copyBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val imageBitmap = copyBitmap.asImageBitmap()
        val cacheCanvas = Canvas(imageBitmap)
        // Example: a 2000 px wide bitmap shown 500 wide gives scale 4, so point (10, 20) becomes
        // (40, 80) and width 50 becomes 200. X and y both use the width ratio.
        val scale = imageBitmap.width.toFloat() / imageIntSize.width
        // Index -1 (everything undone) draws nothing but still returns the copy.
        if (brushLineIndex > -1) {
            val path = Path()
            val paint = Paint()
            paint.style = PaintingStyle.Stroke
            for (i in 0..brushLineIndex) { //注意此处的 brushLineIndex 是要包含的
                val brushLine = this.brushLineList.getOrNull(i) ?: continue
                path.reset()
                val points = brushLine.points.map { it * scale }
                if (points.isNotEmpty()) {
                    val first = points.first()
                    path.moveTo(first.x, first.y)
                    // The first point is both the moveTo and the first lineTo target, so a
                    // single-point stroke becomes a zero-length segment drawn with a round cap.
                    for (point in points) {
                        path.lineTo(point.x, point.y)
                    }
                }
                paint.color = brushLine.color
                paint.alpha = brushLine.alpha
                paint.strokeWidth = brushLine.strokeWidth * scale
                paint.strokeJoin = StrokeJoin.Round
                paint.strokeCap = StrokeCap.Round
                // The corner radius evaluates to 90 and, unlike the stroke width, is not
                // multiplied by scale.
                paint.pathEffect = PathEffect.cornerPathEffect(3 * 30f)
                cacheCanvas.drawPath(path, paint)
            }
        }
        return imageBitmap.asAndroidBitmap()
    }

    // ============================================================
    //region 操作回调 (需要进行外部调用栈处理的操作)
    // ============================================================
    /** 撤销 */
    fun brushUndo() {
        // Only the index moves. Strokes past it stay in the list until brushRedo reaches them
        // again or brushDrawEnd trims them.
        brushLineIndex -= 1
    }

    /** 重做 */
    fun brushRedo() {
        brushLineIndex += 1
    }

    /** 取消编辑，需要退出编辑效果要重置所有对应的属性 */
    fun brushCancel() {
        // -1 means no stroke is visible, matching the lastIndex of the emptied list.
        brushLineIndex = -1
        brushLineList.clear()
        brushColor = Color.Black
        brushAlpha = 1f
        brushStrokeWidth = 50f
        processType = ProcessType.None
    }
    // endregion

}
