package com.gartadex.lr.ui.sudoku;

import dagger.internal.Factory;

/**
 * No dependencies, so one shared factory serves all callers; each get() still returns a new
 * SudokuViewModel.
 */
public final class SudokuViewModel_Factory implements Factory<SudokuViewModel> {
  @Override
  public SudokuViewModel get() {
    return newInstance();
  }

  public static SudokuViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SudokuViewModel newInstance() {
    return new SudokuViewModel();
  }

  private static final class InstanceHolder {
    private static final SudokuViewModel_Factory INSTANCE = new SudokuViewModel_Factory();
  }
}
