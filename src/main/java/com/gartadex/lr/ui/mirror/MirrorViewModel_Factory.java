/*
 * Creates MirrorViewModel objects, which take no constructor arguments. get simply calls
 * newInstance, and create hands out one factory shared through a holder class, since nothing in it
 * varies between uses.
 */
package com.gartadex.lr.ui.mirror;

import dagger.internal.Factory;

public final class MirrorViewModel_Factory implements Factory<MirrorViewModel> {
  @Override
  public MirrorViewModel get() {
    return newInstance();
  }

  public static MirrorViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MirrorViewModel newInstance() {
    return new MirrorViewModel();
  }

  /**
   * The JVM initializes this nested class once, the first time create reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final MirrorViewModel_Factory INSTANCE = new MirrorViewModel_Factory();
  }
}
