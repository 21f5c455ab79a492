/*
 * Opens an object store over a key-value database. One internal store and one metadata serializer
 * are shared by the content index and by every partition view. getPartition builds a fresh view
 * each time it is called, and close closes the database under all of those views.
 */
package com.e1c.g5rt.blobstorage.legacy;

import com.e1c.g5rt.blobstorage.api.IContentStorageProvider;
import com.e1c.g5rt.blobstorage.api.legacy.ILegacyObjectStore;
import com.e1c.g5rt.blobstorage.api.legacy.ILegacyObjectStorePartition;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVDatabase;
import com.e1c.g5rt.blobstorage.legacy.metadata.ContentIndex;
import com.e1c.g5rt.blobstorage.legacy.metadata.PartitionMetadata;
import com.e1c.g5rt.blobstorage.legacy.serialization.MetadataSerializer;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.G5Preconditions;

public final class LegacyObjectStore implements ILegacyObjectStore {
    private final InternalObjectStore internalStore;
    private final MetadataSerializer serializer = new MetadataSerializer();

    /**
     * Only checks the argument and wraps the database; nothing is read or written here.
     */
    public static LegacyObjectStore openOrCreate(IKVDatabase database) {
        G5Preconditions.checkArgumentNotNull(database, "database should not be null.");
        return new LegacyObjectStore(database);
    }

    private LegacyObjectStore(IKVDatabase database) {
        // The content index uses the same serializer instance that every PartitionMetadata
        // receives.
        this.internalStore = new InternalObjectStore(database, new ContentIndex(serializer));
    }

    @Override
    public ILegacyObjectStorePartition getPartition(ByteString partitionId, IContentStorageProvider storageProvider) {
        // A new PartitionMetadata and view are made on every call; nothing is cached per partition
        // id.
        PartitionMetadata partitionMetadata = new PartitionMetadata(serializer, partitionId);
        return new LegacyObjectStorePartition(internalStore, partitionMetadata, storageProvider);
    }

    @Override
    public void close() {
        internalStore.close();
    }
}
