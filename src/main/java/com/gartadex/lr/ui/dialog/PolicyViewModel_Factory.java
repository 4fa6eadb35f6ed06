/*
 * Builds PolicyViewModel objects for Dagger. The factory holds a provider of DataStoreRepository
 * and asks it for a repository on every get. That repository goes to newInstance, which calls the
 * constructor.
 */
package com.gartadex.lr.ui.dialog;

import com.gartadex.lr.repository.DataStoreRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PolicyViewModel_Factory implements Factory<PolicyViewModel> {
  private final Provider<DataStoreRepository> dataStoreRepositoryProvider;

  public PolicyViewModel_Factory(Provider<DataStoreRepository> dataStoreRepositoryProvider) {
    this.dataStoreRepositoryProvider = dataStoreRepositoryProvider;
  }

  @Override
  public PolicyViewModel get() {
    // A new PolicyViewModel is built on each call; whether the repository is shared depends on how
    // its provider is scoped.
    return newInstance(dataStoreRepositoryProvider.get());
  }

  public static PolicyViewModel_Factory create(
      Provider<DataStoreRepository> dataStoreRepositoryProvider) {
    return new PolicyViewModel_Factory(dataStoreRepositoryProvider);
  }

  /**
   * Lets callers that already hold a repository build the view model without going through a
   * provider.
   */
  public static PolicyViewModel newInstance(DataStoreRepository dataStoreRepository) {
    return new PolicyViewModel(dataStoreRepository);
  }
}
