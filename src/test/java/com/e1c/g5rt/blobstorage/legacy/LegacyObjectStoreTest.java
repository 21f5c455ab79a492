/*
 * JUnit tests of LegacyObjectStore, run through a partition over a LevelDB database in dir/db and
 * folder content in dir/content. Before each test the store is opened on the default storage id,
 * and after each test it is closed. A test that needs another storage id closes the store and
 * reopens, so the after-each close hits the last store opened. Helpers build text/plain import
 * objects with one fixed upload time, read streams as UTF-8, and count files in content/default.
 * Together the tests show persistence across reopen, shared content, import error handling,
 * key-order paging, skipped non-normal blobs, export and range reads.
 */
package com.e1c.g5rt.blobstorage.legacy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.api.BlobProperties;
import com.e1c.g5rt.blobstorage.api.ContentId;
import com.e1c.g5rt.blobstorage.api.ContentStorageId;
import com.e1c.g5rt.blobstorage.api.IContentFile;
import com.e1c.g5rt.blobstorage.api.IExportObject;
import com.e1c.g5rt.blobstorage.api.IImportObjectErrorHandler;
import com.e1c.g5rt.blobstorage.api.ObjectImportError;
import com.e1c.g5rt.blobstorage.api.ObjectImportException;
import com.e1c.g5rt.blobstorage.api.legacy.ILegacyBlob;
import com.e1c.g5rt.blobstorage.api.legacy.ILegacyObjectStorePartition;
import com.e1c.g5rt.blobstorage.legacy.kv.leveldb.LevelKVDatabase;
import com.e1c.g5rt.blobstorage.legacy.metadata.BlobDescriptor;
import com.e1c.g5rt.blobstorage.legacy.metadata.BlobGeneration;
import com.e1c.g5rt.blobstorage.legacy.metadata.BlobState;
import com.e1c.g5rt.blobstorage.legacy.metadata.PartitionMetadata;
import com.e1c.g5rt.blobstorage.legacy.serialization.MetadataSerializer;
import com.e1c.g5rt.blobstorage.stubs.FolderContentStorageProvider;
import com.e1c.g5rt.blobstorage.stubs.MemoryImportObject;
import com.e1c.g5rt.bytes.ByteString;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;

class LegacyObjectStoreTest {
    private static final ByteString PARTITION_ID = ByteString.copyFromUtf8("p1");
    private static final Instant UPLOAD_TIME = Instant.parse("2020-05-06T07:08:09Z");

    /**
     * With the default per-method lifecycle each test gets a fresh directory, so no test sees
     * another's database or content.
     */
    @TempDir
    Path dir;
    private LevelKVDatabase database;
    private LegacyObjectStore store;
    private FolderContentStorageProvider provider;
    private ILegacyObjectStorePartition partition;
    private final List<String> errors = new ArrayList<>();
    /**
     * Records each failure as "id ERROR". ArrayList.add returns true, so the handler asks the
     * import to go on.
     */
    private final IImportObjectErrorHandler skip = (object, error) -> errors.add(object.getId() + " " + error);

    @BeforeEach
    void open() {
        open(ContentStorageId.DEFAULT);
    }

    /**
     * Opens database, store, provider and partition together on the same folders.
     * blobReadsContentRangesAndMetadata closes the store opened before each test and then calls
     * this, so only one store is open at a time.
     */
    private void open(ContentStorageId storageId) {
        database = LevelKVDatabase.openOrCreate(dir.resolve("db").toFile());
        store = LegacyObjectStore.openOrCreate(database);
        provider = new FolderContentStorageProvider(dir.resolve("content"), storageId);
        partition = store.getPartition(PARTITION_ID, provider);
    }

    @AfterEach
    void close() {
        store.close();
    }

    private static MemoryImportObject object(String id, String text) {
        return new MemoryImportObject(BlobId.fromString(id), "text/plain", bytes(text), false, UPLOAD_TIME, null);
    }

    /**
     * Carries the signature of the same text but false as its last argument. As the tests show, it
     * imports only when content with that signature is already stored or arrives in the same
     * batch; otherwise it fails with CONTENT_NOT_FOUND.
     */
    private static MemoryImportObject withoutContent(String id, String text) {
        return new MemoryImportObject(BlobId.fromString(id), "text/plain", bytes(text), false, UPLOAD_TIME, null,
                object(id, text).getSignature(), false);
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<String> ids(List<? extends IExportObject> blobs) {
        return blobs.stream().map(b -> b.id().toString()).collect(Collectors.toList());
    }

    /**
     * Counts entries directly in content/default, giving 0 before anything was stored there. This
     * count shows that equal contents become one file.
     */
    private long storedFiles() throws IOException {
        Path folder = dir.resolve("content").resolve("default");
        if (!Files.exists(folder)) {
            return 0;
        }
        try (Stream<Path> files = Files.list(folder)) {
            return files.count();
        }
    }

    @Test
    void storeKeepsImportedBlobsAcrossReopenAndPartitionsApart() {
        partition.batchImport(List.of(object("a", "one"), object("b", "two")), null);
        store.close();
        // Store and partition are rebuilt on the same folders, so the listing below comes from the
        // persisted database.
        open();

        assertEquals(List.of("a", "b"), ids(partition.getLegacyBlobs(10, null)));
        // A second partition on the same database and provider sees none of p1's blobs.
        assertEquals(List.of(), store.getPartition(ByteString.copyFromUtf8("p2"), provider).getLegacyBlobs(10, null));
    }

    @Test
    void equalContentIsStoredOnceAndSharedByObjectWithoutContent() throws IOException {
        // c comes first in the list, yet the null handler raises no error. The batch therefore
        // accepts c with content that only later objects in the list carry.
        partition.batchImport(List.of(withoutContent("c", "same"), object("a", "same"), object("b", "same")), null);

        assertEquals(List.of("a", "b", "c"), ids(partition.getLegacyBlobs(10, null)));
        // Three blobs with one signature leave a single stored file.
        assertEquals(1, storedFiles());
        // The first blob after b is c, read through the content shared with a and b.
        ILegacyBlob c = partition.getLegacyBlobs(1, BlobId.fromString("b")).get(0);
        assertEquals("same", read(c.readContent()));
    }

    @Test
    void importErrorsGoToHandlerOrStopTheImport() throws IOException {
        // Real content "content" is paired with the signature of "other", and true marks the
        // content as present.
        MemoryImportObject wrongSignature = new MemoryImportObject(BlobId.fromString("w"), "text/plain",
                bytes("content"), false, UPLOAD_TIME, null, object("x", "other").getSignature(), true);
        partition.batchImport(List.of(wrongSignature, withoutContent("n", "not stored")), skip);
        // Errors arrive in list order and name the error kind. The failed objects store no file.
        assertEquals(List.of("w CONTENT_SIGNATURE_MISMATCH", "n CONTENT_NOT_FOUND"), errors);
        assertEquals(0, storedFiles());

        ObjectImportException e = assertThrows(ObjectImportException.class,
                () -> partition.batchImport(List.of(wrongSignature), null));
        assertEquals(IMessageList.Messages.error_content_signature_not_equal_archive_signature(BlobId.fromString("w")),
                e.getMessage());
        assertTrue(e.getMessage().contains("\"w\""));
        // A handler returning false stops the import by throwing, just as a null handler does.
        assertThrows(ObjectImportException.class,
                () -> partition.batchImport(List.of(withoutContent("n", "not stored")), (o, error) -> false));

        errors.clear();
        partition.batchImport(List.of(object("a", "one")), skip);
        MemoryImportObject otherType = new MemoryImportObject(BlobId.fromString("a"), "text/html", bytes("one"),
                false, UPLOAD_TIME, null);
        // Re-importing an identical a raises no error. Only the copy with another content type
        // reports METADATA_MISMATCH, and the stored a is kept as a single blob.
        partition.batchImport(List.of(object("a", "one"), otherType), skip);
        assertEquals(List.of("a METADATA_MISMATCH"), errors);
        assertThrows(ObjectImportException.class, () -> partition.batchImport(List.of(otherType), null));
        assertEquals(List.of("a"), ids(partition.getLegacyBlobs(10, null)));
    }

    @Test
    void blobsArePagedInKeyOrderAfterLastId() {
        partition.batchImport(List.of(object("e", "5"), object("b", "2"), object("d", "4"), object("a", "1"),
                object("c", "3")), null);

        List<String> seen = new ArrayList<>();
        BlobId lastId = null;
        List<ILegacyBlob> page;
        while (!(page = partition.getLegacyBlobs(2, lastId)).isEmpty()) {
            assertTrue(page.size() <= 2);
            seen.addAll(ids(page));
            lastId = page.get(page.size() - 1).id();
        }
        assertEquals(List.of("a", "b", "c", "d", "e"), seen);
        // lastId need not exist: "bb" sorts between b and c in byte order, so the page starts at
        // c.
        assertEquals(List.of("c", "d"), ids(partition.getLegacyBlobs(2, BlobId.fromString("bb"))));
    }

    @Test
    void listingSkipsBlobsThatAreNotNormal() {
        partition.batchImport(List.of(object("a", "1"), object("c", "3")), null);
        // Written straight into the partition metadata with state DELETE, bypassing import.
        BlobDescriptor deleted = BlobDescriptor.make(BlobId.fromString("b"), "text/plain", 1, false, null, null,
                ContentId.createNew(), null, BlobGeneration.PERSISTENT, Instant.EPOCH, ContentStorageId.DEFAULT,
                BlobState.DELETE);
        new PartitionMetadata(new MetadataSerializer(), PARTITION_ID).putBlob(database, deleted);

        assertEquals(List.of("a", "c"), ids(partition.getLegacyBlobs(10, null)));
        // Skipped blobs do not count toward the limit: after a, the deleted b is passed over and
        // the one-blob page holds c.
        assertEquals(List.of("c"), ids(partition.getLegacyBlobs(1, BlobId.fromString("a"))));
    }

    @Test
    void exportPagesAndOpensContentWithStorageLength() throws IOException {
        partition.batchImport(List.of(object("a", "first"), object("b", "second")), null);

        List<IExportObject> first = partition.export(1, null);
        assertEquals(List.of("a"), ids(first));
        List<IExportObject> second = partition.export(1, first.get(0).id());
        assertEquals(List.of("b"), ids(second));
        try (IContentFile content = partition.getContent(second.get(0))) {
            assertEquals("second", read(content.openInputStream()));
            // The length is the stored content's byte count, 6 for the UTF-8 text "second".
            assertEquals(6L, content.getContentLength());
        }
    }

    @Test
    void blobReadsContentRangesAndMetadata() throws IOException {
        store.close();
        ContentStorageId storageId = ContentStorageId.fromBytes(ByteString.copyFromUtf8("s1"));
        open(storageId);
        // frequentAccess is set to false, which differs from the builder's default, so reading it
        // back shows the stored value.
        BlobProperties properties = BlobProperties.builder().code("doc").frequentAccess(false)
                .frequentAccessDuration(Duration.ofSeconds(60)).build();
        MemoryImportObject object = new MemoryImportObject(BlobId.fromString("a"), "text/plain",
                bytes("0123456789"), true, UPLOAD_TIME, properties);
        partition.batchImport(List.of(object), null);

        ILegacyBlob blob = partition.getLegacyBlobs(1, null).get(0);
        assertEquals("0123456789", read(blob.readContent()));
        // Both range ends are inclusive: 1..3 gives "123" and 9..9 gives the last byte.
        assertEquals("123", read(blob.readContentRange(1, 3)));
        assertEquals("9", read(blob.readContentRange(9, 9)));
        // Rejected ranges: a negative start, a start after the end, and an end at 10, one past the
        // last byte of 10.
        assertThrows(IllegalArgumentException.class, () -> blob.readContentRange(-1, 3));
        assertThrows(IllegalArgumentException.class, () -> blob.readContentRange(3, 2));
        assertThrows(IllegalArgumentException.class, () -> blob.readContentRange(0, 10));
        // With a file name the URL is a file URI that Paths.get can open, and the file holds the
        // content.
        assertEquals("0123456789", Files.readString(Paths.get(URI.create(blob.getContentUrl("a.txt")))));
        assertEquals(10L, blob.getActualContentLength());

        assertEquals("text/plain", blob.contentType());
        assertEquals(10, blob.contentLength());
        assertEquals(object.getSignature(), blob.signature());
        assertEquals(UPLOAD_TIME, blob.uploadTime());
        assertTrue(blob.uploadedFromClient());
        assertEquals("doc", blob.properties().getCode());
        assertEquals(false, blob.properties().hasFrequentAccess());
        assertEquals(Duration.ofSeconds(60), blob.properties().getFrequentAccessDuration());
        assertEquals(storageId, blob.storageId());
        assertTrue(blob.getContentUrl(null).endsWith("/" + blob.contentId()));
        assertNull(blob.expirationTime());
    }

    @Test
    void partitionGivesProvidersTempFolder() {
        assertEquals(provider.getTempStorageDirectoryPath(), partition.getTempStorageDirectoryPath());
        // The temp folder is content/temp under the provider's root, and the partition reports the
        // provider's path.
        assertEquals(dir.resolve("content").resolve("temp").toString(), partition.getTempStorageDirectoryPath());
    }
}
