// Stand-in for the maker's legacy partition interface: it lists blobs and, as exporter and
// importer, moves them in and out.
package com.e1c.g5rt.blobstorage.api.legacy;

import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.api.IBinaryDataExporter;
import com.e1c.g5rt.blobstorage.api.IBinaryDataImporter;

import java.util.List;

public interface ILegacyObjectStorePartition extends IBinaryDataExporter, IBinaryDataImporter, AutoCloseable {

    /**
     * At most limit blobs, in key order after lastId, or from the first when it is null.
     */
    List<ILegacyBlob> getLegacyBlobs(int limit, BlobId lastId);

    @Override
    void close();
}
