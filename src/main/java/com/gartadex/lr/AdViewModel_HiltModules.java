/*
 * Registers AdViewModel with Hilt's view-model lookup under the string key of its class name,
 * split into a binding module and a key-set module.
 */
package com.gartadex.lr;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AdViewModel_HiltModules {
  private AdViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected AdViewModel into the view-model map under this key, which must equal the
     * string KeyModule returns.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.gartadex.lr.AdViewModel")
    public abstract ViewModel binds(AdViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.gartadex.lr.AdViewModel";
    }
  }
}
