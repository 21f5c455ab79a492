// Stand-in for the maker's import error handler interface.
package com.e1c.g5rt.blobstorage.api;

public interface IImportObjectErrorHandler {

    /**
     * Returns true to skip the object and go on, false to stop the import.
     */
    boolean onError(IImportObject object, ObjectImportError error);
}
