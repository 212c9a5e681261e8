package com.caldano.gritty.repository;

import api.AccountEvent;

import x8.e_2;
import x8.j_2;

public final class UserRepositoryFactory implements e_2 {
    private final j_2 accountEventProvider;

    public UserRepositoryFactory(j_2 source) {
        accountEventProvider = source;
    }

    public static UserRepositoryFactory newInstance(j_2 source) {
        return new UserRepositoryFactory(source);
    }

    /**
     * Returns an AgreementRepository built from the AccountEvent.
     */
    public static AgreementRepository provideUserRepository(AccountEvent source) {

        return new AgreementRepository(source);
    }

    @Override
    public AgreementRepository get() {
        // Each call builds a new AgreementRepository; a value that is not an AccountEvent fails at
        // the cast.
        return provideUserRepository((AccountEvent)accountEventProvider.get());
    }

}
