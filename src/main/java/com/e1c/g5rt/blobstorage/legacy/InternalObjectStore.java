/*
 * Reads and imports blob metadata kept in a key-value database, where each partition holds blob
 * descriptors and a content index maps a signature and storage id to a shared content descriptor.
 * Reading runs in one read transaction and collects a page of NORMAL descriptors, which are then
 * wrapped as Blob objects. Import is two phases. A read phase picks a storage for each object and
 * drops objects whose id is already known. Then each remaining object gets its own write
 * transaction, in which it either takes a reference to indexed content or uploads and checks new
 * content before the blob and content entries are committed together.
 */
package com.e1c.g5rt.blobstorage.legacy;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.api.ContentId;
import com.e1c.g5rt.blobstorage.api.ContentStorageId;
import com.e1c.g5rt.blobstorage.api.IContentStorage;
import com.e1c.g5rt.blobstorage.api.IContentStorageProvider;
import com.e1c.g5rt.blobstorage.api.IImportObject;
import com.e1c.g5rt.blobstorage.api.IImportObjectErrorHandler;
import com.e1c.g5rt.blobstorage.api.ObjectImportError;
import com.e1c.g5rt.blobstorage.api.ObjectImportException;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVDatabase;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVReadTransaction;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVWriteTransaction;
import com.e1c.g5rt.blobstorage.legacy.metadata.BlobDescriptor;
import com.e1c.g5rt.blobstorage.legacy.metadata.BlobGeneration;
import com.e1c.g5rt.blobstorage.legacy.metadata.BlobState;
import com.e1c.g5rt.blobstorage.legacy.metadata.ContentDescriptor;
import com.e1c.g5rt.blobstorage.legacy.metadata.ContentIndex;
import com.e1c.g5rt.blobstorage.legacy.metadata.PartitionMetadata;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.crypto.Sha256Signature;
import com.google.common.base.Preconditions;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.threeten.bp.Instant;

final class InternalObjectStore {
    private static final Logger LOGGER = LoggerFactory.getLogger(InternalObjectStore.class);

    private final IKVDatabase database;
    /**
     * Shared with the partitions, and written in the same transaction as each imported blob's
     * descriptor.
     */
    private final ContentIndex contentIndex;

    InternalObjectStore(IKVDatabase database, ContentIndex contentIndex) {
        this.database = database;
        this.contentIndex = contentIndex;
    }

    /**
     * Removed, non-NORMAL descriptors are skipped without counting toward pageSize.
     */
    public Stream<Blob> readPage(PartitionMetadata partition, IContentStorageProvider storageProvider,
            @Nullable BlobId startFrom, int pageSize) {
        // Descriptors are fully collected before the transaction closes, so the returned stream
        // and its Blob objects never touch the transaction.
        List<BlobDescriptor> descriptors;
        try (IKVReadTransaction txn = database.beginReadTransaction()) {
            descriptors = partition.getBlobs(txn, startFrom, pageSize, d -> d.state() == BlobState.NORMAL);
        }
        return StreamSupport.stream(descriptors)
            .map(d -> new Blob(storageProvider, d));
    }

    void close() {
        // Closes the database that every partition of the owning store shares, so no partition can
        // be used afterwards.
        database.close();
    }

    /**
     * Pairs a content signature with the storage holding it; equal signatures in different
     * storages are different values.
     */
    public final class SignatureInStorage {
        private final Sha256Signature signature;
        private final ContentStorageId storageId;

        public SignatureInStorage(Sha256Signature signature, ContentStorageId storageId) {
            this.signature = Preconditions.checkNotNull(signature);
            this.storageId = Preconditions.checkNotNull(storageId);
        }

        public Sha256Signature getSignature() {
            return signature;
        }

        public ContentStorageId getStorageId() {
            return storageId;
        }

        public ByteString getBytes() {
            // The key bytes are the signature bytes followed by the storage id bytes.
            return signature.getBytes().concat(storageId.getBytes());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            SignatureInStorage that = (SignatureInStorage) o;
            return signature.equals(that.signature)
                    && storageId.equals(that.storageId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(signature, storageId);
        }
    }

    /**
     * Fixes the chosen storage and the parsed declared signature once, so the read and write
     * phases of an import use the same values.
     */
    private static final class ImportItem {
        public final IImportObject object;
        public final ContentStorageId storageId;
        public final Sha256Signature signature;

        public ImportItem(IImportObject object, ContentStorageId storageId) {
            this.object = object;
            this.storageId = storageId;
            this.signature = Sha256Signature.fromBytes(object.getSignature());
        }
    }

    /**
     * Keeps just the fields compared when an incoming object reuses an id: signature, length and
     * content type.
     */
    private static final class ExistingItem {
        public final Sha256Signature signature;
        public final long contentLength;
        public final String contentType;

        public ExistingItem(Sha256Signature signature, long contentLength, String contentType) {
            this.signature = signature;
            this.contentLength = contentLength;
            this.contentType = contentType;
        }

        public static ExistingItem of(BlobDescriptor blob) {
            return new ExistingItem(blob.contentSignature(), blob.contentLength(), blob.contentType());
        }
    }

    public void batchImport(PartitionMetadata partition, IContentStorageProvider storageProvider,
            List<IImportObject> batch, IImportObjectErrorHandler errorHandler) {

        // Holds both blobs already in the partition and objects accepted earlier in this batch, so
        // a duplicate id inside one batch is also detected.
        Map<BlobId, ExistingItem> existing = new HashMap<>();
        // One timestamp is used both for storage selection and as the record time of every
        // descriptor written by this batch.
        Instant now = Instant.now();
        List<ImportItem> importItems = new ArrayList<>();
        try (IKVReadTransaction txn = database.beginReadTransaction()) {
            for (IImportObject object : batch) {
                ContentStorageId storageId = storageProvider.getStorageId(
                        object.getContentLength(),
                        object.getContentType(),
                        object.isUploadedFromClient(),
                        object.getUploadTime(),
                        now,
                        object.getProperties());
                var item = new ImportItem(object, storageId);
                // A stored blob is recorded before needsImport runs, so an id already in the
                // partition is compared rather than imported again.
                var blob = partition.getBlob(txn, object.getId());
                if (blob != null) {
                    existing.put(blob.id(), ExistingItem.of(blob));
                }

                if (!needsImport(existing, object, item.signature, errorHandler)) {
                    continue;
                }
                importItems.add(item);
            }
        }
        // Boolean.compare(y, x) puts objects with content first: for x with content and y without,
        // compare(false, true) is -1, so x sorts ahead. Content uploaded by those earlier items is
        // then in the index when a later content-less item with the same signature and storage
        // looks it up. List.sort is stable, so the order is otherwise kept.
        importItems.sort((x, y) -> Boolean.compare(y.object.hasContent(), x.object.hasContent()));
        // Each item commits on its own, so an exception here stops the loop while earlier items
        // stay committed.
        for (var item : importItems) {
            importItem(partition, item, storageProvider, errorHandler, now);
        }
    }

    private void importItem(PartitionMetadata partition, ImportItem item,
            IContentStorageProvider storageProvider,
            IImportObjectErrorHandler errorHandler,
            Instant now) {
        IImportObject object = item.object;
        ContentStorageId storageId = item.storageId;
        Sha256Signature signature = item.signature;

        // Returning early from the error-handler branches closes this transaction without commit,
        // so nothing is written for that object.
        try (IKVWriteTransaction txn = database.beginWriteTransaction()) {
            ContentDescriptor content = contentIndex.getContent(txn, signature, storageId);
            if (content != null) {
                // Indexed content is shared: the object takes another reference instead of
                // uploading again, and the returned descriptor is written back below.
                content = content.addRef();
            } else {
                if (object.hasContent()) {
                    ContentId contentId = ContentId.createNew();
                    IContentStorage storage = storageProvider.getStorage(storageId);
                    try {
                        final Sha256Signature contentSignature;
                        try (InputStream contentStream = object.asInputStream()) {
                            // The upload reads through the signature input, so the SHA-256 is
                            // computed in the same pass and can only be read after the upload
                            // finishes.
                            Sha256Signature.Input signatureInput = Sha256Signature.newInput(contentStream);
                            storage.upload(new BufferedInputStream(signatureInput),
                                    contentId, object.getContentType(), object.getContentLength());
                            contentSignature = signatureInput.getSignature();
                        }
                        // Content that does not hash to the declared signature is deleted; the
                        // warning is logged whether or not the delete succeeds.
                        if (!contentSignature.equals(signature)) {
                            try {
                                storage.delete(contentId);
                                LOGGER.warn(IMessageList.Messages.error_content_signature_not_equal_archive_signature(object.getId()));
                            } catch (Exception e) {
                                LOGGER.warn(IMessageList.Messages.error_content_signature_not_equal_archive_signature(object.getId()), e);
                            }                          
                            
                            // A handler returning true skips the object. Otherwise the exception
                            // thrown here is caught by the outer catch, which checks again for
                            // stored content and rethrows it unchanged.
                            if (errorHandler != null && errorHandler.onError(object, ObjectImportError.CONTENT_SIGNATURE_MISMATCH)) {
                                return;
                            } else {
                                throw new ObjectImportException(IMessageList.Messages.error_content_signature_not_equal_archive_signature(object.getId()));
                            }
                        }
                        content = ContentDescriptor.createNew(contentId, signature);
                    } catch (Exception e) {
                        // Cleanup deletes only content the storage still reports, and a cleanup
                        // failure is attached to the original exception rather than replacing it.
                        try {
                            if (storage.tryGetContentLength(contentId) != null) {
                                storage.delete(contentId);
                            }
                        } catch (Exception suppressed) {
                            e.addSuppressed(suppressed);
                        }
                        LOGGER.warn("Failed upload to storage " + storage, e);
                        // An already-built ObjectImportException is rethrown as is, so its message
                        // is not wrapped a second time.
                        if (e instanceof ObjectImportException) {
                            throw (ObjectImportException) e;
                        }
                        throw new ObjectImportException(IMessageList.Messages.failed_upload_object_to_storage(storage), e);
                    }
                } else {
                    // No content is in the object or in the index for this signature and storage,
                    // which is treated as the CONTENT_NOT_FOUND error.
                    LOGGER.debug(IMessageList.Messages.error_register_object_content_not_found(signature.toString()));
                    if (errorHandler != null && errorHandler.onError(object, ObjectImportError.CONTENT_NOT_FOUND)) {
                        return;
                    } else {
                        throw new ObjectImportException(IMessageList.Messages.error_register_object_content_not_found(signature.toString()));
                    }
                }
            }

            // The content id comes from either the indexed or the newly uploaded content, while
            // the signature recorded is the declared one, already checked when uploading.
            BlobDescriptor descriptor = BlobDescriptor.make(object.getId(),
                    object.getContentType(),
                    object.getContentLength(),
                    object.isUploadedFromClient(),
                    object.getUploadTime(),
                    object.getProperties(),
                    content.id(),
                    signature,
                    BlobGeneration.PERSISTENT,
                    now, storageId, BlobState.NORMAL);
            // Blob and content entries are written in one transaction, so the reference and the
            // blob become visible together or not at all.
            partition.putBlob(txn, descriptor);
            contentIndex.putContent(txn, content, storageId);
            txn.commit();
        }
    }

    /**
     * Returns true only for an id not seen before, and registers it so a later repeat is caught.
     * For a repeat with equal signature, length and type it returns false without error. A repeat
     * with any differing field goes to the handler: a true reply logs and skips the object, and a
     * false reply or a missing handler throws.
     */
    private boolean needsImport(Map<BlobId, ExistingItem> existing,
            IImportObject importObject,
            Sha256Signature signature, @Nullable IImportObjectErrorHandler errorHandler) {
        ExistingItem blob = existing.get(importObject.getId());
        if (blob == null) {
            existing.put(importObject.getId(), new ExistingItem(
                    signature, importObject.getContentLength(), importObject.getContentType()));
            return true;
        } else if (!blob.signature.equals(signature)
                || blob.contentLength != importObject.getContentLength()
                || !blob.contentType.equals(importObject.getContentType())) {
            if (errorHandler != null && errorHandler.onError(importObject, ObjectImportError.METADATA_MISMATCH)) {
                LOGGER.debug(IMessageList.Messages.error_import_object_conflict(importObject.getId()));
            } else {
                throw new ObjectImportException(IMessageList.Messages.error_import_object_conflict(importObject.getId()));
            }
        }
        return false;
    }
}
