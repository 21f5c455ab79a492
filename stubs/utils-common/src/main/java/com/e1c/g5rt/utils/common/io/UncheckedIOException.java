// Stand-in for the maker's unchecked wrapper of an IOException.
package com.e1c.g5rt.utils.common.io;

import java.io.IOException;

public class UncheckedIOException extends java.io.UncheckedIOException {
    private static final long serialVersionUID = 1L;

    public UncheckedIOException(IOException cause) {
        super(cause);
    }

    public UncheckedIOException(String message, IOException cause) {
        super(message, cause);
    }
}
