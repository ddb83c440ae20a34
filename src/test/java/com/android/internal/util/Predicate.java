package com.android.internal.util;

/** Fresco 0.12 still refers to this interface, which SDK 35 no longer has. */
public interface Predicate<T> {
    /**
     * The package and signature must stay exactly as they are for the library's references to
     * resolve.
     */
    boolean apply(T t);
}
