// Stand-in for the puzzle view library's PuzzleLayout: a set of rectangular areas given as fractions of the square.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public abstract class PuzzleLayout {
  private final List<RectF> areas = new ArrayList<>();

  /** Adds an area as fractions (0..1) of the puzzle's bounds. */
  protected void addArea(float left, float top, float right, float bottom) {
    areas.add(new RectF(left, top, right, bottom));
  }

  public int getAreaCount() {
    return areas.size();
  }

  /** The fractions of area [index] (a copy). */
  public RectF getArea(int index) {
    return new RectF(areas.get(index));
  }

  /** Area [index] mapped into [bounds]. */
  public RectF getArea(int index, RectF bounds) {
    RectF f = areas.get(index);
    return new RectF(
        bounds.left + f.left * bounds.width(),
        bounds.top + f.top * bounds.height(),
        bounds.left + f.right * bounds.width(),
        bounds.top + f.bottom * bounds.height());
  }
}
