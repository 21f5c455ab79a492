// Stand-in for the maker's error of an import that stops.
package com.e1c.g5rt.blobstorage.api;

public class ObjectImportException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ObjectImportException(String message) {
        super(message);
    }

    public ObjectImportException(String message, Throwable cause) {
        super(message, cause);
    }
}
