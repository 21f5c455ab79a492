// Stand-in for the maker's exporter interface.
package com.e1c.g5rt.blobstorage.api;

import java.util.List;

public interface IBinaryDataExporter {

    /**
     * At most limit objects, in key order after lastId, or from the first when it is null.
     */
    List<IExportObject> export(int limit, BlobId lastId);

    IContentFile getContent(IExportObject object);
}
