/*
 * Binds one partition and one storage provider to the shared internal store. It serves paged
 * listing and export, per-object content access and batch import, all by forwarding to the
 * internal store with the bound partition and provider. Closing a view releases nothing, because
 * the database belongs to the owning store.
 */
package com.e1c.g5rt.blobstorage.legacy;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.api.IBinaryDataExporter;
import com.e1c.g5rt.blobstorage.api.IBinaryDataImporter;
import com.e1c.g5rt.blobstorage.api.IContentFile;
import com.e1c.g5rt.blobstorage.api.IContentStorageProvider;
import com.e1c.g5rt.blobstorage.api.IExportObject;
import com.e1c.g5rt.blobstorage.api.IImportObject;
import com.e1c.g5rt.blobstorage.api.IImportObjectErrorHandler;
import com.e1c.g5rt.blobstorage.api.legacy.ILegacyBlob;
import com.e1c.g5rt.blobstorage.api.legacy.ILegacyObjectStorePartition;
import com.e1c.g5rt.blobstorage.legacy.metadata.PartitionMetadata;

import java.io.InputStream;
import java.util.List;

import java8.util.stream.Collectors;

class LegacyObjectStorePartition implements ILegacyObjectStorePartition, IBinaryDataExporter, IBinaryDataImporter {
    private final InternalObjectStore internalStore;
    private final PartitionMetadata partition;
    private final IContentStorageProvider storageProvider;

    LegacyObjectStorePartition(
            InternalObjectStore internalStore,
            PartitionMetadata partition,
            IContentStorageProvider storageProvider) {
        this.internalStore = internalStore;
        this.partition = partition;
        this.storageProvider = storageProvider;
    }

    @Override
    public List<ILegacyBlob> getLegacyBlobs(int limit, @Nullable BlobId lastId) {
        // Both listing and export return the same page read, differing only in element type.
        return this.internalStore
                .readPage(this.partition, this.storageProvider, lastId, limit)
                .collect(Collectors.toList());
    }

    @Override
    public List<IExportObject> export(int limit, BlobId lastId) {
        return this.internalStore
                .readPage(this.partition, this.storageProvider, lastId, limit)
                .collect(Collectors.toList());
    }

    @Override
    public IContentFile getContent(IExportObject object) {
        // The cast requires objects produced by this class's export, which are Blob instances; any
        // other IExportObject fails with ClassCastException.
        ILegacyBlob legacyBlob = (ILegacyBlob) object;
        return new IContentFile() {
            @Override
            public InputStream openInputStream() {
                // Each call opens a new stream through the blob's storage, and the caller must
                // close it.
                return legacyBlob.readContent();
            }

            @Override
            public Long getContentLength() {
                // Reports the length held by the storage, not the length recorded in the
                // descriptor.
                return legacyBlob.getActualContentLength();
            }

            @Override
            public void close() {
            }
        };
    }

    @Override
    public void batchImport(List<IImportObject> batch, IImportObjectErrorHandler errorHandler) {
        this.internalStore.batchImport(this.partition, this.storageProvider, batch, errorHandler);
    }

    @Override
    public String getTempStorageDirectoryPath() {
        return this.storageProvider.getTempStorageDirectoryPath();
    }

    @Override
    public void close() {
    }
}
