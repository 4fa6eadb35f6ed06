/*
 * Supplies PuzzleProcessViewModel objects through the no-argument constructor. get forwards to
 * newInstance. create always returns one shared factory from a holder class, which works because
 * the factory carries no fields.
 */
package com.gartadex.lr.ui.puzzle;

import dagger.internal.Factory;

public final class PuzzleProcessViewModel_Factory implements Factory<PuzzleProcessViewModel> {
  @Override
  public PuzzleProcessViewModel get() {
    return newInstance();
  }

  public static PuzzleProcessViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PuzzleProcessViewModel newInstance() {
    return new PuzzleProcessViewModel();
  }

  /**
   * Loading is deferred until create first reads INSTANCE, and the JVM builds it exactly once.
   */
  private static final class InstanceHolder {
    private static final PuzzleProcessViewModel_Factory INSTANCE = new PuzzleProcessViewModel_Factory();
  }
}
