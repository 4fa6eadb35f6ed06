/*
 * Builds BackendViewModel instances for Dagger: get() pulls a BackendRepository from the injected
 * provider and hands it to newInstance, so each call yields a new view model, while create and
 * newInstance let other wiring build the factory or the object directly.
 */
package com.gartadex.lr.backend;

import com.gartadex.lr.backend.repository.BackendRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackendViewModel_Factory implements Factory<BackendViewModel> {
  private final Provider<BackendRepository> repositoryProvider;

  public BackendViewModel_Factory(Provider<BackendRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BackendViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static BackendViewModel_Factory create(
      Provider<BackendRepository> repositoryProvider) {
    return new BackendViewModel_Factory(repositoryProvider);
  }

  public static BackendViewModel newInstance(BackendRepository repository) {
    return new BackendViewModel(repository);
  }
}
