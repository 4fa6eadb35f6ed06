/*
 * Provides the PuzzleProcessViewModel key string as a Dagger Factory of String. The factory has no
 * fields, so create returns one instance shared through a lazily loaded holder class. provide
 * fetches the string from KeyModule and checks it for null each time.
 */
package com.gartadex.lr.ui.puzzle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PuzzleProcessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PuzzleProcessViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // If KeyModule.provide returned null, this call would throw rather than hand back null.
    return Preconditions.checkNotNullFromProvides(PuzzleProcessViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * This holder is initialized once, on first access from create, which defers building the shared
   * factory until it is needed.
   */
  private static final class InstanceHolder {
    private static final PuzzleProcessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PuzzleProcessViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
