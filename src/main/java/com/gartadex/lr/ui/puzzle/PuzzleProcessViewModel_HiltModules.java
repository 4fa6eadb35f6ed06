/*
 * Makes PuzzleProcessViewModel available to Hilt's view-model lookup using two Dagger modules tied
 * by one string. BindsModule adds the view model to a ViewModel map under its fully qualified
 * class name. KeyModule adds that name to the key set.
 */
package com.gartadex.lr.ui.puzzle;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PuzzleProcessViewModel_HiltModules {
  /**
   * Private, so this class is never created and only groups the modules.
   */
  private PuzzleProcessViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger supplies the body: the bound PuzzlePickerViewModel-style entry here maps this
     * class-name key to a PuzzleProcessViewModel exposed as ViewModel.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.gartadex.lr.ui.puzzle.PuzzleProcessViewModel")
    public abstract ViewModel binds(PuzzleProcessViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Keep this string identical to the @StringKey above; a rename or package move has to update
      // both.
      return "com.gartadex.lr.ui.puzzle.PuzzleProcessViewModel";
    }
  }
}
