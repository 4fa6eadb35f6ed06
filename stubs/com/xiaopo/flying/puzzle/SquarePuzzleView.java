// Stand-in for the puzzle view library's SquarePuzzleView: a PuzzleView that measures itself square.
package com.xiaopo.flying.puzzle;

import android.content.Context;

public class SquarePuzzleView extends PuzzleView {
  public SquarePuzzleView(Context context) {
    super(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
    setMeasuredDimension(size, size);
  }
}
