/*
 * Supplies the CustomerSheetViewState back stack to Dagger. Each get() reads a live-mode flag from
 * its provider and hands it to the module's backstack method, returning whatever stack the module
 * builds. The static create and backstack helpers let callers build the factory or the stack
 * directly from a module instance.
 */
package com.stripe.android.customersheet.injection;

import com.stripe.android.customersheet.CustomerSheetViewState;

import java.util.Stack;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CustomerSheetViewModelModule_BackstackFactory implements Factory<Stack<CustomerSheetViewState>> {
  private final CustomerSheetViewModelModule module;

  private final Provider<Boolean> isLiveModeProvider;

  public CustomerSheetViewModelModule_BackstackFactory(CustomerSheetViewModelModule module,
      Provider<Boolean> isLiveModeProvider) {
    this.module = module;
    this.isLiveModeProvider = isLiveModeProvider;
  }

  @Override
  public Stack<CustomerSheetViewState> get() {
    // The provider is queried on every get(), so each call passes the flag's current value rather
    // than one captured at construction.
    return backstack(module, isLiveModeProvider.get());
  }

  public static CustomerSheetViewModelModule_BackstackFactory create(
      CustomerSheetViewModelModule module, Provider<Boolean> isLiveModeProvider) {
    return new CustomerSheetViewModelModule_BackstackFactory(module, isLiveModeProvider);
  }

  public static Stack<CustomerSheetViewState> backstack(CustomerSheetViewModelModule instance,
      boolean isLiveMode) {
    // Dagger's checkNotNullFromProvides throws if the module returns null, so a null stack never
    // reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.backstack(isLiveMode));
  }
}
