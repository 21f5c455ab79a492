// Stand-in for the maker's import objects: one object over bytes in memory.
package com.e1c.g5rt.blobstorage.stubs;

import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.api.BlobProperties;
import com.e1c.g5rt.blobstorage.api.IImportObject;
import com.e1c.g5rt.bytes.ByteString;
import com.google.common.hash.Hashing;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.threeten.bp.Instant;

/**
 * Its length is that of the bytes. Its signature is their SHA-256 unless one is given, and an
 * object made without content only names the bytes that it stands for.
 */
public final class MemoryImportObject implements IImportObject {
    private final BlobId id;
    private final String contentType;
    private final byte[] content;
    private final boolean uploadedFromClient;
    private final Instant uploadTime;
    private final BlobProperties properties;
    private final ByteString signature;
    private final boolean hasContent;

    public MemoryImportObject(BlobId id, String contentType, byte[] content, boolean uploadedFromClient,
            Instant uploadTime, BlobProperties properties, ByteString signature, boolean hasContent) {
        this.id = id;
        this.contentType = contentType;
        this.content = content;
        this.uploadedFromClient = uploadedFromClient;
        this.uploadTime = uploadTime;
        this.properties = properties;
        this.signature = signature;
        this.hasContent = hasContent;
    }

    public MemoryImportObject(BlobId id, String contentType, byte[] content, boolean uploadedFromClient,
            Instant uploadTime, BlobProperties properties) {
        this(id, contentType, content, uploadedFromClient, uploadTime, properties,
                ByteString.wrap(Hashing.sha256().hashBytes(content).asBytes()), true);
    }

    @Override
    public BlobId getId() {
        return id;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    @Override
    public boolean isUploadedFromClient() {
        return uploadedFromClient;
    }

    @Override
    public Instant getUploadTime() {
        return uploadTime;
    }

    @Override
    public BlobProperties getProperties() {
        return properties;
    }

    @Override
    public ByteString getSignature() {
        return signature;
    }

    @Override
    public boolean hasContent() {
        return hasContent;
    }

    @Override
    public InputStream asInputStream() {
        return new ByteArrayInputStream(content);
    }
}
