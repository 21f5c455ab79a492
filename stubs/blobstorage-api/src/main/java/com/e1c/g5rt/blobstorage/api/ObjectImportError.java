// Stand-in for the maker's kinds of import errors handed to an IImportObjectErrorHandler.
package com.e1c.g5rt.blobstorage.api;

public enum ObjectImportError {
    CONTENT_SIGNATURE_MISMATCH,
    CONTENT_NOT_FOUND,
    METADATA_MISMATCH
}
