package app.di2;

import v8.b_2;

/**
 * Declares no members of its own, and its nested builder only extends b_2.a_2.
 */
public interface LoaderSubcomponent extends b_2 {
    interface LoaderSubcomponentBuilder extends b_2.a_2 {
    }
}
