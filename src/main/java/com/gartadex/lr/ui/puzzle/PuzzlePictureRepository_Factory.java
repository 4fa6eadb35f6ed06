/*
 * Builds PuzzlePictureRepository objects from an Android Context. The factory keeps a provider of
 * Context and asks it for one on each get. That Context goes to newInstance, which calls the
 * repository constructor.
 */
package com.gartadex.lr.ui.puzzle;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PuzzlePictureRepository_Factory implements Factory<PuzzlePictureRepository> {
  private final Provider<Context> contextProvider;

  public PuzzlePictureRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PuzzlePictureRepository get() {
    // Each call constructs a new repository; any sharing must come from how this factory is scoped
    // where it is used.
    return newInstance(contextProvider.get());
  }

  public static PuzzlePictureRepository_Factory create(Provider<Context> contextProvider) {
    return new PuzzlePictureRepository_Factory(contextProvider);
  }

  /**
   * Lets code that already has a Context create the repository without a provider.
   */
  public static PuzzlePictureRepository newInstance(Context context) {
    return new PuzzlePictureRepository(context);
  }
}
