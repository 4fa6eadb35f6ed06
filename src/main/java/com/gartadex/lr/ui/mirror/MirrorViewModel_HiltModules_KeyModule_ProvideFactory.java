/*
 * Gives Dagger a Factory of String that yields the MirrorViewModel key from KeyModule. The factory
 * keeps no state, so create shares one instance through a lazily loaded holder. provide checks the
 * value is not null before returning it.
 */
package com.gartadex.lr.ui.mirror;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MirrorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MirrorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module method would raise an exception here instead of reaching consumers of
    // the key set.
    return Preconditions.checkNotNullFromProvides(MirrorViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder is loaded on demand, so INSTANCE exists only once create has been called.
   */
  private static final class InstanceHolder {
    private static final MirrorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MirrorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
