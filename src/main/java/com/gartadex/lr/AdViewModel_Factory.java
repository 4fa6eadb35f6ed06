/*
 * Supplies AdViewModel instances: each get() pulls a DataStoreRepository from the held provider
 * and passes it to the constructor, so every call builds a new view model.
 */
package com.gartadex.lr;

import com.gartadex.lr.repository.DataStoreRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdViewModel_Factory implements Factory<AdViewModel> {
  /**
   * Queried on every get(), so this provider decides whether the repositories passed in are
   * shared.
   */
  private final Provider<DataStoreRepository> dataStoreRepositoryProvider;

  public AdViewModel_Factory(Provider<DataStoreRepository> dataStoreRepositoryProvider) {
    this.dataStoreRepositoryProvider = dataStoreRepositoryProvider;
  }

  @Override
  public AdViewModel get() {
    return newInstance(dataStoreRepositoryProvider.get());
  }

  public static AdViewModel_Factory create(
      Provider<DataStoreRepository> dataStoreRepositoryProvider) {
    return new AdViewModel_Factory(dataStoreRepositoryProvider);
  }

  public static AdViewModel newInstance(DataStoreRepository dataStoreRepository) {
    return new AdViewModel(dataStoreRepository);
  }
}
