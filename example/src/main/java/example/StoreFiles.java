/*
 * Command-line example that keeps blob metadata in a LevelDB database under STORE_FOLDER/metadata
 * and blob content under STORE_FOLDER/content, in one partition named "example". Each FILE
 * argument is read wholly into memory and imported in a single batch. Import errors are printed
 * and skipped. The partition is then walked page by page twice: first as legacy blobs, printing
 * metadata, signature, URL and up to 16 leading bytes; then as export objects, counting each one's
 * content bytes. The store is closed by the try-with-resources block when both walks end.
 */
package example;

import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.api.ContentStorageId;
import com.e1c.g5rt.blobstorage.api.IContentFile;
import com.e1c.g5rt.blobstorage.api.IExportObject;
import com.e1c.g5rt.blobstorage.api.IImportObject;
import com.e1c.g5rt.blobstorage.api.legacy.ILegacyBlob;
import com.e1c.g5rt.blobstorage.api.legacy.ILegacyObjectStorePartition;
import com.e1c.g5rt.blobstorage.legacy.LegacyObjectStore;
import com.e1c.g5rt.blobstorage.legacy.kv.leveldb.LevelKVDatabase;
import com.e1c.g5rt.blobstorage.stubs.FolderContentStorageProvider;
import com.e1c.g5rt.blobstorage.stubs.MemoryImportObject;
import com.e1c.g5rt.bytes.ByteString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import org.threeten.bp.Instant;

/**
 * Imports the given files into a store in STORE_FOLDER, then lists, reads and exports its blobs.
 */
public final class StoreFiles {
    public static void main(String[] args) throws IOException {
        // With no arguments the program stops with exit status 2. With only the folder, the batch
        // is empty and the loops print whatever the partition already holds.
        if (args.length < 1) {
            System.err.println("usage: STORE_FOLDER FILE...");
            System.exit(2);
        }
        Path folder = Paths.get(args[0]);
        HexFormat hex = HexFormat.of();
        LevelKVDatabase database = LevelKVDatabase.openOrCreate(folder.resolve("metadata").toFile());
        try (LegacyObjectStore store = LegacyObjectStore.openOrCreate(database)) {
            ILegacyObjectStorePartition partition = store.getPartition(ByteString.copyFromUtf8("example"),
                    new FolderContentStorageProvider(folder.resolve("content"), ContentStorageId.DEFAULT));

            List<IImportObject> batch = new ArrayList<>();
            for (int i = 1; i < args.length; i++) {
                Path file = Paths.get(args[i]);
                String type = Files.probeContentType(file);
                // The blob id is the file's base name, so two paths with the same name give equal
                // ids. Probing may return null, which falls back to octet-stream. The upload time
                // passes through milliseconds, so finer precision of the file time is dropped.
                batch.add(new MemoryImportObject(BlobId.fromString(file.getFileName().toString()),
                        type != null ? type : "application/octet-stream", Files.readAllBytes(file), false,
                        Instant.ofEpochMilli(Files.getLastModifiedTime(file).toMillis()), null));
            }
            // Returning true lets the batch go on after a failed object. A handler returning
            // false, or a null handler, makes batchImport throw ObjectImportException instead.
            partition.batchImport(batch, (object, error) -> {
                System.out.println("import error " + error + ": " + object.getId());
                return true;
            });

            // Each page holds up to 2 blobs with ids after lastId in key order, and null starts at
            // the first id. For ids a, b, c the pages are [a, b], then [c], then an empty page,
            // which ends the loop.
            BlobId lastId = null;
            List<ILegacyBlob> page;
            while (!(page = partition.getLegacyBlobs(2, lastId)).isEmpty()) {
                for (ILegacyBlob blob : page) {
                    byte[] head = new byte[0];
                    // An empty blob is skipped because its range would be 0..-1, and an end before
                    // the start is rejected.
                    if (blob.contentLength() > 0) {
                        // The range end is inclusive: a 10-byte blob reads 0..9 (all 10 bytes),
                        // and a 100-byte blob reads 0..15.
                        try (InputStream in = blob.readContentRange(0, Math.min(blob.contentLength(), 16) - 1)) {
                            head = in.readAllBytes();
                        }
                    }
                    System.out.println("blob " + blob.id() + ": " + blob.contentType() + ", "
                            + blob.contentLength() + " bytes, uploaded " + blob.uploadTime());
                    System.out.println("  sha-256 " + hex.formatHex(blob.signature().asUnsafeByteArray()));
                    System.out.println("  url " + blob.getContentUrl(null) + ", stored length "
                            + blob.getActualContentLength());
                    System.out.println("  first bytes " + hex.formatHex(head));
                }
                lastId = page.get(page.size() - 1).id();
            }

            lastId = null;
            List<IExportObject> exported;
            while (!(exported = partition.export(2, lastId)).isEmpty()) {
                for (IExportObject object : exported) {
                    try (IContentFile content = partition.getContent(object);
                            InputStream in = content.openInputStream()) {
                        // transferTo returns the number of bytes copied, so this prints the
                        // content length read through the stream.
                        System.out.println("export " + object.id() + ": "
                                + in.transferTo(OutputStream.nullOutputStream()) + " bytes");
                    }
                }
                lastId = exported.get(exported.size() - 1).id();
            }
        }
    }
}
