/*
 * Builds PuzzlePickerViewModel objects from a PuzzlePictureRepository. The repository is fetched
 * from a held provider at each get and handed to newInstance, which calls the constructor. create
 * wraps a provider in a new factory.
 */
package com.gartadex.lr.ui.puzzle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PuzzlePickerViewModel_Factory implements Factory<PuzzlePickerViewModel> {
  private final Provider<PuzzlePictureRepository> pictureRepositoryProvider;

  public PuzzlePickerViewModel_Factory(
      Provider<PuzzlePictureRepository> pictureRepositoryProvider) {
    this.pictureRepositoryProvider = pictureRepositoryProvider;
  }

  @Override
  public PuzzlePickerViewModel get() {
    // Each call builds a new view model; the provider decides whether the repository is new or
    // shared.
    return newInstance(pictureRepositoryProvider.get());
  }

  public static PuzzlePickerViewModel_Factory create(
      Provider<PuzzlePictureRepository> pictureRepositoryProvider) {
    return new PuzzlePickerViewModel_Factory(pictureRepositoryProvider);
  }

  /**
   * Usable directly when a repository is already at hand, bypassing any provider.
   */
  public static PuzzlePickerViewModel newInstance(PuzzlePictureRepository pictureRepository) {
    return new PuzzlePickerViewModel(pictureRepository);
  }
}
