// Stand-in for the maker's legacy object store interface.
package com.e1c.g5rt.blobstorage.api.legacy;

import com.e1c.g5rt.blobstorage.api.IContentStorageProvider;
import com.e1c.g5rt.bytes.ByteString;

public interface ILegacyObjectStore extends AutoCloseable {

    ILegacyObjectStorePartition getPartition(ByteString partitionId, IContentStorageProvider storageProvider);

    @Override
    void close();
}
