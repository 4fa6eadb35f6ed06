/*
 * Exposes the ComponentViewModel key string as an injectable value, using one shared factory
 * instance that delegates to KeyModule.provide.
 */
package com.gartadex.lr.tutu;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ComponentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ComponentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if KeyModule.provide returns null, so callers never receive
    // a null key.
    return Preconditions.checkNotNullFromProvides(ComponentViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ComponentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ComponentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
