/*
 * Adapts KeyModule.provide for PuzzlePickerViewModel into a Dagger Factory of String. create
 * always returns the same stateless instance, built lazily in a holder class. Every provide call
 * null-checks the returned key.
 */
package com.gartadex.lr.ui.puzzle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PuzzlePickerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PuzzlePickerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The check throws if KeyModule.provide returns null, so no null key enters the set.
    return Preconditions.checkNotNullFromProvides(PuzzlePickerViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM runs this initializer only once, on the first reference from create.
   */
  private static final class InstanceHolder {
    private static final PuzzlePickerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PuzzlePickerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
