/*
 * Registers PuzzlePickerViewModel for Hilt view-model creation. BindsModule places the view model
 * into a string-keyed ViewModel map. KeyModule contributes the same key string to a set, so lookup
 * can see which keys exist.
 */
package com.gartadex.lr.ui.puzzle;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PuzzlePickerViewModel_HiltModules {
  /**
   * The private constructor makes this class a container for the two modules, never an object.
   */
  private PuzzlePickerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.gartadex.lr.ui.puzzle.PuzzlePickerViewModel")
    public abstract ViewModel binds(PuzzlePickerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This value duplicates the @StringKey in BindsModule; both must change together or the key
      // and its map entry diverge.
      return "com.gartadex.lr.ui.puzzle.PuzzlePickerViewModel";
    }
  }
}
