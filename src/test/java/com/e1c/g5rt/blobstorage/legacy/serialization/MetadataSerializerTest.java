/*
 * JUnit tests of MetadataSerializer. BlobDescriptor and ContentDescriptor are serialized and read
 * back with every field compared. A hand-written JSON blob record that omits fields is read to
 * show the defaults filled in. Invalid states, generations and descriptor records are rejected.
 * The key is passed to each reader beside the bytes: a BlobId for blob records and a signature for
 * content records.
 */
package com.e1c.g5rt.blobstorage.legacy.serialization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.api.BlobProperties;
import com.e1c.g5rt.blobstorage.api.ContentId;
import com.e1c.g5rt.blobstorage.api.ContentStorageId;
import com.e1c.g5rt.blobstorage.legacy.metadata.BlobDescriptor;
import com.e1c.g5rt.blobstorage.legacy.metadata.BlobGeneration;
import com.e1c.g5rt.blobstorage.legacy.metadata.BlobState;
import com.e1c.g5rt.blobstorage.legacy.metadata.ContentDescriptor;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.crypto.Sha256Signature;

import org.junit.jupiter.api.Test;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;

class MetadataSerializerTest {
    private final MetadataSerializer serializer = new MetadataSerializer();
    /**
     * Only compared after reading back, and embedded by its toString form in the hand-written
     * JSON.
     */
    private final Sha256Signature signature = Sha256Signature.fromBytes(ByteString.wrap(new byte[32]));

    @Test
    void descriptorsRoundTrip() {
        BlobId id = BlobId.fromString("a");
        // Every property is set away from the defaults that the second test reads, so a match
        // proves each value was stored rather than defaulted.
        BlobProperties properties = BlobProperties.builder().code("c").temporary(true).personalData(true)
                .frequentAccess(false).frequentAccessDuration(Duration.ofSeconds(90))
                .confidentiality(BlobProperties.ConfidentialityType.CONFIDENTIAL)
                .storageReliability(BlobProperties.StorageReliabilityType.REDUCED).build();
        ContentStorageId storageId = ContentStorageId.fromBytes(ByteString.copyFromUtf8("s1"));
        // Milliseconds in the upload time check that sub-second precision survives the round trip.
        Instant uploadTime = Instant.parse("2020-01-02T03:04:05.678Z");
        Instant timestamp = Instant.parse("2021-01-01T00:00:00Z");
        ContentId contentId = ContentId.createNew();
        BlobDescriptor blob = BlobDescriptor.make(id, "text/plain", 5, true, uploadTime, properties, contentId,
                signature, BlobGeneration.PERSISTENT, timestamp, storageId, BlobState.NORMAL);

        BlobDescriptor read = serializer.deserializeBlobDescriptor(id, serializer.serialize(blob));

        assertEquals(id, read.id());
        assertEquals("text/plain", read.contentType());
        assertEquals(5, read.contentLength());
        assertTrue(read.fromClient());
        assertEquals(uploadTime, read.uploadTime());
        assertEquals(timestamp, read.timestamp());
        assertEquals(contentId, read.contentId());
        assertEquals(signature, read.contentSignature());
        assertEquals(BlobGeneration.PERSISTENT, read.generation());
        assertEquals(storageId, read.storageId());
        assertEquals(BlobState.NORMAL, read.state());
        BlobProperties p = read.properties();
        assertEquals("c", p.getCode());
        assertTrue(p.isTemporary() && p.isPersonalData() && !p.hasFrequentAccess());
        assertEquals(Duration.ofSeconds(90), p.getFrequentAccessDuration());
        assertEquals(BlobProperties.ConfidentialityType.CONFIDENTIAL, p.getConfidentiality());
        assertEquals(BlobProperties.StorageReliabilityType.REDUCED, p.getStorageReliability());

        // A new descriptor starts with one reference, and addRef makes 2, which the round trip
        // must keep.
        ContentDescriptor content = ContentDescriptor.createNew(contentId, signature).addRef();
        ContentDescriptor readContent = serializer.deserializeContentDescriptor(signature, serializer.serialize(content));
        assertEquals(contentId, readContent.id());
        assertEquals(2, readContent.refCount());
        assertEquals(signature, readContent.signature());
    }

    @Test
    void storedRecordsAreReadWithDefaultsAndRejectedWhenInvalid() {
        BlobId id = BlobId.fromString("b");
        // The record has no state, upload time, storage id or client flag. Its properties hold
        // unknown keys, including a nested object, beside "temporary".
        BlobDescriptor read = serializer.deserializeBlobDescriptor(id, ByteString.copyFromUtf8("{"
                + "\"content-type\":\"t\",\"content-length\":3,\"content-id\":\"c1\",\"generation\":\"p\","
                + "\"content-signature\":\"" + signature + "\",\"timestamp\":\"2021-01-01T00:00:00Z\","
                + "\"properties\":{\"unknown\":7,\"extra\":{\"a\":[1]},\"temporary\":true}}"));
        assertEquals(BlobState.NORMAL, read.state());
        // A missing upload time falls back to the record's timestamp.
        assertEquals(read.timestamp(), read.uploadTime());
        assertEquals(ContentStorageId.DEFAULT, read.storageId());
        BlobProperties p = read.properties();
        // Only "temporary" was stored, so frequent access takes its default of on and personal
        // data stays off.
        assertTrue(p.isTemporary() && p.hasFrequentAccess() && !p.isPersonalData());
        assertNull(p.getCode());
        assertNull(p.getFrequentAccessDuration());
        assertEquals(BlobProperties.DEFAULT_CONFIDENTIALITY, p.getConfidentiality());
        assertEquals(BlobProperties.DEFAULT_STORAGE_RELIABILITY, p.getStorageReliability());

        // A null state is refused when the descriptor is made, not only when it is read.
        assertThrows(IllegalArgumentException.class, () -> BlobDescriptor.make(id, "t", 0, false, null, null,
                ContentId.createNew(), null, BlobGeneration.PERSISTENT, Instant.EPOCH, ContentStorageId.DEFAULT, null));
        // DELETE survives a round trip even with null upload time, properties and signature.
        BlobDescriptor deleted = BlobDescriptor.make(id, "t", 0, false, null, null, ContentId.createNew(), null,
                BlobGeneration.PERSISTENT, Instant.EPOCH, ContentStorageId.DEFAULT, BlobState.DELETE);
        assertEquals(BlobState.DELETE, serializer.deserializeBlobDescriptor(id, serializer.serialize(deleted)).state());
        assertThrows(IllegalArgumentException.class, () -> BlobState.make("x"));
        assertThrows(IllegalArgumentException.class, () -> BlobGeneration.make("x"));
        // A content record with a reference count of 0 is refused when read.
        assertThrows(RuntimeException.class, () -> serializer.deserializeContentDescriptor(signature,
                ByteString.copyFromUtf8("{\"id\":\"c1\",\"ref-count\":0}")));
    }
}
