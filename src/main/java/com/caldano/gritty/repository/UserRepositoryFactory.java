/*
 * Creates a new AgreementRepository from an AccountEvent on each get(), reading the single
 * provider stored at construction. The static provideUserRepository builds it directly for callers
 * that already hold an AccountEvent.
 */
package com.caldano.gritty.repository;

import app.api.AccountEvent;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserRepositoryFactory implements Factory {
    private final Provider accountEventProvider;

    public UserRepositoryFactory(Provider source) {
        accountEventProvider = source;
    }

    public static UserRepositoryFactory newInstance(Provider source) {
        return new UserRepositoryFactory(source);
    }

    public static AgreementRepository provideUserRepository(AccountEvent source) {

        return new AgreementRepository(source);
    }

    @Override
    public AgreementRepository get() {
        return provideUserRepository((AccountEvent)accountEventProvider.get());
    }

}
