/*
 * Supplies EditViewModel objects, which need no dependencies. get calls newInstance, which calls
 * the no-argument constructor. Because the factory has no state, create always returns one shared
 * instance.
 */
package com.gartadex.lr.ui.edit;

import dagger.internal.Factory;

public final class EditViewModel_Factory implements Factory<EditViewModel> {
  @Override
  public EditViewModel get() {
    return newInstance();
  }

  public static EditViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EditViewModel newInstance() {
    return new EditViewModel();
  }

  /**
   * The holder class is loaded on the first create call, and only then is the single factory
   * built.
   */
  private static final class InstanceHolder {
    private static final EditViewModel_Factory INSTANCE = new EditViewModel_Factory();
  }
}
