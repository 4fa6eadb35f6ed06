/*
 * Turns the EditViewModel key string from KeyModule into a stateless Dagger Factory of String.
 * create returns one shared instance from a holder class. provide null-checks the string on each
 * call.
 */
package com.gartadex.lr.ui.edit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The string comes from KeyModule.provide and throws rather than returning null if that method
    // yields null.
    return Preconditions.checkNotNullFromProvides(EditViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The instance is created once, lazily, when create first touches this holder.
   */
  private static final class InstanceHolder {
    private static final EditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
