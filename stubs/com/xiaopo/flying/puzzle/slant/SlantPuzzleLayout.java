// Stand-in for the puzzle view library's slant layout base class: here its areas are rectangles like any other layout's.
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public abstract class SlantPuzzleLayout extends PuzzleLayout {
}
