package com.gartadex.lr.ui.style;

import com.gartadex.lr.repository.TensorflowRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StyleTransferViewModel_Factory implements Factory<StyleTransferViewModel> {
  private final Provider<TensorflowRepository> tensorflowRepositoryProvider;

  public StyleTransferViewModel_Factory(Provider<TensorflowRepository> tensorflowRepositoryProvider) {
    this.tensorflowRepositoryProvider = tensorflowRepositoryProvider;
  }

  @Override
  public StyleTransferViewModel get() {
    // Each get() builds a new StyleTransferViewModel with whatever repository the provider returns at
    // that moment. The repository's own scope decides whether view models share one.
    return newInstance(tensorflowRepositoryProvider.get());
  }

  public static StyleTransferViewModel_Factory create(
      Provider<TensorflowRepository> tensorflowRepositoryProvider) {
    return new StyleTransferViewModel_Factory(tensorflowRepositoryProvider);
  }

  public static StyleTransferViewModel newInstance(TensorflowRepository tensorflowRepository) {
    return new StyleTransferViewModel(tensorflowRepository);
  }
}
