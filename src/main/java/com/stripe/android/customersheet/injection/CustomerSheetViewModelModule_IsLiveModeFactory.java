/*
 * Provides the live-mode flag to Dagger. Each get() fetches a PaymentConfiguration from its
 * provider and lets the module's isLiveMode decide the answer from it. The static isLiveMode
 * helper runs the same check without a factory instance.
 */
package com.stripe.android.customersheet.injection;

import com.stripe.android.PaymentConfiguration;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CustomerSheetViewModelModule_IsLiveModeFactory implements Factory<Boolean> {
  private final CustomerSheetViewModelModule module;

  private final Provider<PaymentConfiguration> paymentConfigurationProvider;

  public CustomerSheetViewModelModule_IsLiveModeFactory(CustomerSheetViewModelModule module,
      Provider<PaymentConfiguration> paymentConfigurationProvider) {
    this.module = module;
    this.paymentConfigurationProvider = paymentConfigurationProvider;
  }

  @Override
  public Boolean get() {
    // The static helper returns a primitive boolean, so the result is autoboxed here to satisfy
    // the Factory<Boolean> contract.
    return isLiveMode(module, paymentConfigurationProvider.get());
  }

  public static CustomerSheetViewModelModule_IsLiveModeFactory create(
      CustomerSheetViewModelModule module,
      Provider<PaymentConfiguration> paymentConfigurationProvider) {
    return new CustomerSheetViewModelModule_IsLiveModeFactory(module, paymentConfigurationProvider);
  }

  public static boolean isLiveMode(CustomerSheetViewModelModule instance,
      PaymentConfiguration paymentConfiguration) {
    // No null check is needed on this result, because a primitive boolean cannot be null.
    return instance.isLiveMode(paymentConfiguration);
  }
}
