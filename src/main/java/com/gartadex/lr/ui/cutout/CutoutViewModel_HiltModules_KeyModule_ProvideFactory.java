/*
 * Exposes the CutoutViewModel key string as an injectable value, using one shared factory instance
 * that delegates to KeyModule.provide.
 */
package com.gartadex.lr.ui.cutout;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CutoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CutoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if KeyModule.provide returns null, so callers never receive
    // a null key.
    return Preconditions.checkNotNullFromProvides(CutoutViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final CutoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CutoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
