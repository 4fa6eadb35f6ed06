/*
 * Supplies CutoutViewModel objects for injection, making a new one on each get while the factory
 * itself is shared.
 */
package com.gartadex.lr.ui.cutout;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CutoutViewModel_Factory implements Factory<CutoutViewModel> {
  @Override
  public CutoutViewModel get() {
    return newInstance();
  }

  public static CutoutViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CutoutViewModel newInstance() {
    return new CutoutViewModel();
  }

  // The holder class creates the single factory instance lazily when create is first called.
  private static final class InstanceHolder {
    private static final CutoutViewModel_Factory INSTANCE = new CutoutViewModel_Factory();
  }
}
