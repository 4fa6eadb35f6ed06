/*
 * Supplies ComponentViewModel objects for injection, making a new one on each get while the
 * factory itself is shared.
 */
package com.gartadex.lr.tutu;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ComponentViewModel_Factory implements Factory<ComponentViewModel> {
  @Override
  public ComponentViewModel get() {
    return newInstance();
  }

  public static ComponentViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ComponentViewModel newInstance() {
    return new ComponentViewModel();
  }

  // The holder class creates the single factory instance lazily and thread-safely when create is
  // first called.
  private static final class InstanceHolder {
    private static final ComponentViewModel_Factory INSTANCE = new ComponentViewModel_Factory();
  }
}
