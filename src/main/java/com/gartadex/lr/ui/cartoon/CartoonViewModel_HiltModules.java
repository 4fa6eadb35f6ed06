/*
 * Registers CartoonViewModel with Hilt's view-model map. BindsModule binds the view model under a
 * string key, and KeyModule adds the same string to the key set. Both strings must stay identical,
 * or the map entry and the key set will not line up.
 */
package com.gartadex.lr.ui.cartoon;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CartoonViewModel_HiltModules {
  private CartoonViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.gartadex.lr.ui.cartoon.CartoonViewModel")
    public abstract ViewModel binds(CartoonViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned string must match the StringKey on binds above.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.gartadex.lr.ui.cartoon.CartoonViewModel";
    }
  }
}
