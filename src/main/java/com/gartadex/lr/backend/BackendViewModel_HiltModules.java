/*
 * Registers BackendViewModel with Hilt's view-model lookup: BindsModule puts the instance into a
 * ViewModel map under its fully qualified class name, and KeyModule adds that same string to the
 * key set, so the two literals must stay identical to each other and to the class name.
 */
package com.gartadex.lr.backend;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BackendViewModel_HiltModules {
  private BackendViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.gartadex.lr.backend.BackendViewModel")
    public abstract ViewModel binds(BackendViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.gartadex.lr.backend.BackendViewModel";
    }
  }
}
