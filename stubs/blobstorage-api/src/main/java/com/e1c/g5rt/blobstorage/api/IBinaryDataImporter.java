// Stand-in for the maker's importer interface.
package com.e1c.g5rt.blobstorage.api;

import java.util.List;

public interface IBinaryDataImporter {

    /**
     * errorHandler may be null: then every error stops the import.
     */
    void batchImport(List<IImportObject> batch, IImportObjectErrorHandler errorHandler);

    String getTempStorageDirectoryPath();
}
