/*
 * Builds CartoonViewModel objects for injection. The TensorflowRepository each one needs comes
 * from a provider, which is in turn fed through TensorflowRepository_Factory or a scoped binding.
 * create wraps the provider, and newInstance performs the construction directly.
 */
package com.gartadex.lr.ui.cartoon;

import com.gartadex.lr.repository.TensorflowRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CartoonViewModel_Factory implements Factory<CartoonViewModel> {
  private final Provider<TensorflowRepository> tensorflowRepositoryProvider;

  public CartoonViewModel_Factory(Provider<TensorflowRepository> tensorflowRepositoryProvider) {
    this.tensorflowRepositoryProvider = tensorflowRepositoryProvider;
  }

  @Override
  public CartoonViewModel get() {
    // The repository is fetched on every get, so view models share a repository only if its
    // provider is scoped.
    return newInstance(tensorflowRepositoryProvider.get());
  }

  public static CartoonViewModel_Factory create(
      Provider<TensorflowRepository> tensorflowRepositoryProvider) {
    return new CartoonViewModel_Factory(tensorflowRepositoryProvider);
  }

  public static CartoonViewModel newInstance(TensorflowRepository tensorflowRepository) {
    return new CartoonViewModel(tensorflowRepository);
  }
}
