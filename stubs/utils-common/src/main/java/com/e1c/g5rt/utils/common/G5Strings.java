// Stand-in for the maker's string helpers: only the member that the library calls.
package com.e1c.g5rt.utils.common;

public final class G5Strings {
    private G5Strings() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
