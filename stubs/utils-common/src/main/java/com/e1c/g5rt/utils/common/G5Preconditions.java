// Stand-in for the maker's argument checks: only the members that the library calls.
package com.e1c.g5rt.utils.common;

/**
 * Each check throws IllegalArgumentException when it fails and returns the checked value.
 */
public final class G5Preconditions {
    private G5Preconditions() {
    }

    public static <T> T checkArgumentNotNull(T reference) {
        return checkArgumentNotNull(reference, "Argument should not be null.");
    }

    public static <T> T checkArgumentNotNull(T reference, String message) {
        if (reference == null) {
            throw new IllegalArgumentException(message);
        }
        return reference;
    }

    public static String checkIsNotNullOrEmpty(String value) {
        if (G5Strings.isNullOrEmpty(value)) {
            throw new IllegalArgumentException("Argument should not be null or empty.");
        }
        return value;
    }
}
