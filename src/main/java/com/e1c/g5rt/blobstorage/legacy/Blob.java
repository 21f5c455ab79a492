/*
 * Exposes one stored blob by pairing its metadata descriptor with a content storage provider.
 * Metadata getters read straight from the descriptor. Content, URL and actual-length calls look up
 * the storage named by the descriptor's storage id on every call, then address the content by the
 * descriptor's content id.
 */
package com.e1c.g5rt.blobstorage.legacy;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.api.BlobContentLoadException;
import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.api.BlobProperties;
import com.e1c.g5rt.blobstorage.api.ContentId;
import com.e1c.g5rt.blobstorage.api.ContentStorageId;
import com.e1c.g5rt.blobstorage.api.IContentStorage;
import com.e1c.g5rt.blobstorage.api.IContentStorageProvider;
import com.e1c.g5rt.blobstorage.api.IExportObject;
import com.e1c.g5rt.blobstorage.api.legacy.ILegacyBlob;
import com.e1c.g5rt.blobstorage.legacy.metadata.BlobDescriptor;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.google.common.base.Preconditions;

import java.io.InputStream;

import org.threeten.bp.Instant;

final class Blob implements ILegacyBlob, IExportObject {
    private final IContentStorageProvider contentStorageProvider;
    private final BlobDescriptor descriptor;

    /**
     * Both arguments must be non-null, so later getters never need to check the descriptor or
     * provider.
     */
    Blob(IContentStorageProvider contentStorageProvider, BlobDescriptor descriptor) {
        G5Preconditions.checkArgumentNotNull(contentStorageProvider, "contentStorageProvider should not be null.");
        G5Preconditions.checkArgumentNotNull(descriptor);
        this.contentStorageProvider = contentStorageProvider;
        this.descriptor = descriptor;
    }

    @Override
    public BlobId id() {
        return descriptor.id();
    }

    @Override
    public ByteString signature() {
        // Returns the raw bytes of the content's SHA-256 signature object, not the signature
        // object itself.
        return descriptor.contentSignature().getBytes();
    }

    @Override
    public String contentType() {
        return descriptor.contentType();
    }

    @Override
    public long contentLength() {
        return descriptor.contentLength();
    }

    @Override
    public boolean uploadedFromClient() {
        return descriptor.fromClient();
    }

    @Override
    public Instant uploadTime() {
        return descriptor.uploadTime();
    }

    @Nullable
    @Override
    public BlobProperties properties() {
        return descriptor.properties();
    }

    @Override
    public ContentStorageId storageId() {
        return descriptor.storageId();
    }

    @Nullable
    @Override
    public Instant expirationTime() {
        // Always returns null, so blobs read through this class report no expiration time.
        return null;
    }
    
    @Override
    public ContentId contentId() {
        return this.descriptor.contentId();
    }

    @Override
    public InputStream readContent() throws BlobContentLoadException {
        // The storage lookup sits outside the try, so a failure there propagates as is; only
        // failures from opening the stream are wrapped in BlobContentLoadException.
        IContentStorage storage = contentStorageProvider.getStorage(descriptor.storageId());
        try {
            return storage.openInputStream(descriptor.contentId());
        } catch (Exception e) {
            throw new BlobContentLoadException(e);
        }
    }

    @Override
    public InputStream readContentRange(long from, long to) throws BlobContentLoadException {
        // The checks accept from equal to to and require to below the recorded length, so for a
        // length of 10 the widest accepted range is 0..9; a zero-length blob accepts no range at
        // all.
        Preconditions.checkArgument(from >= 0);
        Preconditions.checkArgument(to >= 0);
        Preconditions.checkArgument(to >= from);
        Preconditions.checkArgument(to < descriptor.contentLength());
        IContentStorage storage = contentStorageProvider.getStorage(descriptor.storageId());
        try {
            return storage.openInputStreamRange(descriptor.contentId(), from, to);
        } catch (Exception e) {
            throw new BlobContentLoadException(e);
        }
    }

    @Override
    public String getContentUrl(@Nullable String fileName) {
        IContentStorage storage = contentStorageProvider.getStorage(descriptor.storageId());
        // The file name is passed through unchanged and may be null.
        return storage.getUrl(descriptor.contentId(), fileName);
    }

    @Override
    public Long getActualContentLength() {
        IContentStorage storage = contentStorageProvider.getStorage(descriptor.storageId());
        // Asks the storage for the length it actually holds, which may differ from the recorded
        // contentLength; the boxed Long lets the storage report no value.
        return storage.tryGetContentLength(descriptor.contentId());
    }
}
