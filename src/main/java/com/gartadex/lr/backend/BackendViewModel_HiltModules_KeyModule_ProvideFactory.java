/*
 * Supplies the BackendViewModel key string to Dagger through one shared, stateless factory: create
 * returns the instance built lazily in InstanceHolder, and get and provide both read
 * KeyModule.provide.
 */
package com.gartadex.lr.backend;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BackendViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BackendViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(BackendViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final BackendViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BackendViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
