// Stand-in for the maker's content storage provider: storages kept in subfolders of one folder.
package com.e1c.g5rt.blobstorage.stubs;

import com.e1c.g5rt.blobstorage.api.BlobProperties;
import com.e1c.g5rt.blobstorage.api.ContentStorageId;
import com.e1c.g5rt.blobstorage.api.IContentStorage;
import com.e1c.g5rt.blobstorage.api.IContentStorageProvider;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HexFormat;

import org.threeten.bp.Instant;

/**
 * Puts every content into the storage whose id it was created with; each storage is a subfolder
 * named "default" or by the hex of its id.
 */
public final class FolderContentStorageProvider implements IContentStorageProvider {
    private final Path folder;
    private final ContentStorageId storageId;

    public FolderContentStorageProvider(Path folder, ContentStorageId storageId) {
        this.folder = folder;
        this.storageId = storageId;
    }

    @Override
    public IContentStorage getStorage(ContentStorageId id) {
        String name = id.isDefault() ? "default" : HexFormat.of().formatHex(id.getBytes().asUnsafeByteArray());
        return new FolderContentStorage(folder.resolve(name));
    }

    @Override
    public ContentStorageId getStorageId(long contentLength, String contentType, boolean uploadedFromClient,
            Instant uploadTime, Instant now, BlobProperties properties) {
        return storageId;
    }

    @Override
    public String getTempStorageDirectoryPath() {
        Path temp = folder.resolve("temp");
        try {
            return Files.createDirectories(temp).toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
