/*
 * Exposes the CartoonViewModel key string as an injectable value, using one shared factory
 * instance that delegates to KeyModule.provide.
 */
package com.gartadex.lr.ui.cartoon;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CartoonViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CartoonViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if KeyModule.provide returns null, so callers never receive
    // a null key.
    return Preconditions.checkNotNullFromProvides(CartoonViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final CartoonViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CartoonViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
