/*
 * Adds EditViewModel to Hilt's view-model registry. One module binds the view model into a map
 * keyed by its class-name string, and the other puts that same string into a key set.
 */
package com.gartadex.lr.ui.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class EditViewModel_HiltModules {
  /**
   * The private constructor means the outer class only serves as a namespace for the two nested
   * modules.
   */
  private EditViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.gartadex.lr.ui.edit.EditViewModel")
    public abstract ViewModel binds(EditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This literal matches the @StringKey in BindsModule; rename both together if the class
      // moves.
      return "com.gartadex.lr.ui.edit.EditViewModel";
    }
  }
}
