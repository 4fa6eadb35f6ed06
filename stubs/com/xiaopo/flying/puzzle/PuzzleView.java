// Stand-in for the puzzle view library's PuzzleView: draws one bitmap per layout area (cropped to cover it, rounded by pieceRadian), area borders, and lets a tapped piece be dragged, replaced, rotated and flipped.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {

  private static final class Piece {
    Bitmap bitmap;
    final int area;
    /** Rotations and flips so far, about the bitmap's centre. */
    final Matrix orientation = new Matrix();
    /** Pan from the area's centre, in view pixels. */
    float dx;
    float dy;

    Piece(Bitmap bitmap, int area) {
      this.bitmap = bitmap;
      this.area = area;
    }
  }

  private PuzzleLayout puzzleLayout;
  private final List<Piece> pieces = new ArrayList<>();
  private Piece handlingPiece;
  private final RectF bounds = new RectF();

  private boolean touchEnable = true;
  private boolean needDrawLine = true;
  private boolean needDrawOuterLine = true;
  private int lineSize = 4;
  private int lineColor = Color.WHITE;
  private int selectedLineColor = Color.YELLOW;
  private int handleBarColor = Color.YELLOW;
  private int animateDuration = 300;
  private float piecePadding = 0f;
  private float pieceRadian = 0f;

  private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Matrix drawMatrix = new Matrix();
  private final Path clip = new Path();
  private float lastX;
  private float lastY;

  public PuzzleView(Context context) {
    super(context);
    linePaint.setStyle(Paint.Style.STROKE);
  }

  public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
    this.puzzleLayout = puzzleLayout;
    pieces.clear();
    handlingPiece = null;
    invalidate();
  }

  /** Puts [bitmap] in the next empty area; with every area filled it is not used. */
  public void addPiece(Bitmap bitmap) {
    if (puzzleLayout == null || pieces.size() >= puzzleLayout.getAreaCount()) return;
    pieces.add(new Piece(bitmap, pieces.size()));
    invalidate();
  }

  public void addPieces(List<Bitmap> bitmaps) {
    for (Bitmap bitmap : bitmaps) addPiece(bitmap);
  }

  /** Swaps the selected piece's bitmap, starting again from no rotation, flip or pan. */
  public void replace(Bitmap bitmap) {
    if (handlingPiece == null) return;
    handlingPiece.bitmap = bitmap;
    handlingPiece.orientation.reset();
    handlingPiece.dx = 0f;
    handlingPiece.dy = 0f;
    invalidate();
  }

  public void rotate(float degrees) {
    if (handlingPiece == null) return;
    handlingPiece.orientation.postRotate(degrees);
    clampPan(handlingPiece);
    invalidate();
  }

  public void flipHorizontally() {
    if (handlingPiece == null) return;
    handlingPiece.orientation.postScale(-1f, 1f);
    handlingPiece.dx = -handlingPiece.dx;
    invalidate();
  }

  public void flipVertically() {
    if (handlingPiece == null) return;
    handlingPiece.orientation.postScale(1f, -1f);
    handlingPiece.dy = -handlingPiece.dy;
    invalidate();
  }

  public void clearHandling() {
    handlingPiece = null;
    invalidate();
  }

  public boolean isNeedDrawLine() {
    return needDrawLine;
  }

  public void setNeedDrawLine(boolean needDrawLine) {
    this.needDrawLine = needDrawLine;
    invalidate();
  }

  public boolean isNeedDrawOuterLine() {
    return needDrawOuterLine;
  }

  public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
    this.needDrawOuterLine = needDrawOuterLine;
    invalidate();
  }

  public boolean isTouchEnable() {
    return touchEnable;
  }

  public void setTouchEnable(boolean touchEnable) {
    this.touchEnable = touchEnable;
  }

  public int getLineSize() {
    return lineSize;
  }

  public void setLineSize(int lineSize) {
    this.lineSize = lineSize;
    invalidate();
  }

  public int getLineColor() {
    return lineColor;
  }

  public void setLineColor(int lineColor) {
    this.lineColor = lineColor;
    invalidate();
  }

  public int getSelectedLineColor() {
    return selectedLineColor;
  }

  public void setSelectedLineColor(int selectedLineColor) {
    this.selectedLineColor = selectedLineColor;
    invalidate();
  }

  public int getHandleBarColor() {
    return handleBarColor;
  }

  public void setHandleBarColor(int handleBarColor) {
    this.handleBarColor = handleBarColor;
    invalidate();
  }

  /** Kept for callers; changes here apply at once, without animation. */
  public void setAnimateDuration(int animateDuration) {
    this.animateDuration = animateDuration;
  }

  public void setPiecePadding(float piecePadding) {
    this.piecePadding = piecePadding;
    invalidate();
  }

  public float getPieceRadian() {
    return pieceRadian;
  }

  public void setPieceRadian(float pieceRadian) {
    this.pieceRadian = pieceRadian;
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    bounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    for (Piece piece : pieces) clampPan(piece);
  }

  /** Area [index] in view pixels, inset by the piece padding. */
  private RectF areaRect(int index) {
    RectF rect = puzzleLayout.getArea(index, bounds);
    rect.inset(piecePadding, piecePadding);
    return rect;
  }

  /** The bitmap's size once rotated, and the scale that makes it cover [area]. */
  private float coverScale(Piece piece, RectF area, RectF oriented) {
    oriented.set(0f, 0f, piece.bitmap.getWidth(), piece.bitmap.getHeight());
    oriented.offset(-oriented.width() / 2f, -oriented.height() / 2f);
    piece.orientation.mapRect(oriented);
    return Math.max(area.width() / oriented.width(), area.height() / oriented.height());
  }

  private void pieceMatrix(Piece piece, RectF area, Matrix out) {
    float scale = coverScale(piece, area, new RectF());
    out.setTranslate(-piece.bitmap.getWidth() / 2f, -piece.bitmap.getHeight() / 2f);
    out.postConcat(piece.orientation);
    out.postScale(scale, scale);
    out.postTranslate(area.centerX() + piece.dx, area.centerY() + piece.dy);
  }

  /** Keeps the pan small enough that the piece still covers its whole area. */
  private void clampPan(Piece piece) {
    if (puzzleLayout == null || bounds.isEmpty()) return;
    RectF area = areaRect(piece.area);
    RectF oriented = new RectF();
    float scale = coverScale(piece, area, oriented);
    float maxX = Math.max(0f, (oriented.width() * scale - area.width()) / 2f);
    float maxY = Math.max(0f, (oriented.height() * scale - area.height()) / 2f);
    piece.dx = Math.max(-maxX, Math.min(maxX, piece.dx));
    piece.dy = Math.max(-maxY, Math.min(maxY, piece.dy));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (puzzleLayout == null || bounds.isEmpty()) return;
    for (Piece piece : pieces) {
      RectF area = areaRect(piece.area);
      canvas.save();
      clip.reset();
      clip.addRoundRect(area, pieceRadian, pieceRadian, Path.Direction.CW);
      canvas.clipPath(clip);
      pieceMatrix(piece, area, drawMatrix);
      canvas.drawBitmap(piece.bitmap, drawMatrix, bitmapPaint);
      canvas.restore();
    }
    linePaint.setStrokeWidth(lineSize);
    if (needDrawLine) {
      linePaint.setColor(lineColor);
      for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
        canvas.drawRoundRect(areaRect(i), pieceRadian, pieceRadian, linePaint);
      }
    }
    if (needDrawOuterLine) {
      linePaint.setColor(lineColor);
      canvas.drawRect(bounds, linePaint);
    }
    if (handlingPiece != null) {
      linePaint.setColor(selectedLineColor);
      canvas.drawRoundRect(areaRect(handlingPiece.area), pieceRadian, pieceRadian, linePaint);
    }
  }

  /** A tap selects the piece under it (or none); dragging pans the selected piece. */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!touchEnable || puzzleLayout == null) return false;
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        handlingPiece = null;
        for (Piece piece : pieces) {
          if (areaRect(piece.area).contains(event.getX(), event.getY())) {
            handlingPiece = piece;
            break;
          }
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
      case MotionEvent.ACTION_MOVE:
        if (handlingPiece != null) {
          handlingPiece.dx += event.getX() - lastX;
          handlingPiece.dy += event.getY() - lastY;
          clampPan(handlingPiece);
          invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
      default:
        return true;
    }
  }
}
