// Stand-in for the maker's error of reading a blob's content.
package com.e1c.g5rt.blobstorage.api;

public class BlobContentLoadException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public BlobContentLoadException(Throwable cause) {
        super(cause);
    }
}
