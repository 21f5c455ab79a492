// Stand-in for the maker's content storage: one file a content, named by its ContentId.
package com.e1c.g5rt.blobstorage.stubs;

import com.e1c.g5rt.blobstorage.api.ContentId;
import com.e1c.g5rt.blobstorage.api.IContentStorage;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

final class FolderContentStorage implements IContentStorage {
    private final Path folder;

    FolderContentStorage(Path folder) {
        this.folder = folder;
    }

    private Path file(ContentId id) {
        return folder.resolve(id.toString());
    }

    @Override
    public void upload(InputStream content, ContentId id, String contentType, long contentLength) throws IOException {
        Files.createDirectories(folder);
        Files.copy(content, file(id), StandardCopyOption.REPLACE_EXISTING);
    }

    @Override
    public InputStream openInputStream(ContentId id) throws IOException {
        return Files.newInputStream(file(id));
    }

    @Override
    public InputStream openInputStreamRange(ContentId id, long from, long to) throws IOException {
        InputStream in = Files.newInputStream(file(id));
        in.skipNBytes(from);
        return ByteStreams.limit(in, to - from + 1);
    }

    @Override
    public Long tryGetContentLength(ContentId id) {
        Path file = file(id);
        try {
            return Files.exists(file) ? Files.size(file) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void delete(ContentId id) throws IOException {
        Files.deleteIfExists(file(id));
    }

    @Override
    public String getUrl(ContentId id, String fileName) {
        return file(id).toUri().toString();
    }

    @Override
    public String toString() {
        return folder.toString();
    }
}
