/*
 * Converts blob and content metadata descriptors to and from JSON bytes held in a ByteString,
 * using one ObjectMapper with three extra modules, one of them ObjectStoreTypesModule from this
 * package. The serialize methods reject a null argument and write the whole descriptor. The
 * deserialize methods parse the bytes and supply the caller's blob id or content signature as an
 * injected value. I/O failures come out as an unchecked RuntimeException wrapping the IOException.
 */
package com.e1c.g5rt.blobstorage.legacy.serialization;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.legacy.metadata.BlobDescriptor;
import com.e1c.g5rt.blobstorage.legacy.metadata.ContentDescriptor;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.crypto.Sha256Signature;
import com.e1c.g5rt.utils.crypto.jackson.CryptoTypesModule;
import com.e1c.g5rt.utils.jackson.CommonsTypesModule;
import com.fasterxml.jackson.databind.InjectableValues;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class MetadataSerializer {
    /**
     * The mapper is built once and shared by every call. Per-call injectables go into separate
     * readers, so nothing outside the constructor changes the mapper's setup.
     */
    private final ObjectMapper mapper;

    public MetadataSerializer() {
        mapper = new ObjectMapper();
        mapper.registerModule(new CommonsTypesModule());
        mapper.registerModule(new CryptoTypesModule());
        mapper.registerModule(new ObjectStoreTypesModule());
    }

    public ByteString serialize(BlobDescriptor blob) {
        G5Preconditions.checkArgumentNotNull(blob);

        return internalSerialize(blob);
    }

    public ByteString serialize(ContentDescriptor content) {
        G5Preconditions.checkArgumentNotNull(content);

        return internalSerialize(content);
    }

    /**
     * The id is not read from the bytes but injected under BlobDescriptor.ID_JSON_INJECT_KEY, the
     * name the descriptor declares its injectable with.
     */
    public BlobDescriptor deserializeBlobDescriptor(BlobId id, ByteString blobBytes) {
        return internalDeserialize(blobBytes, BlobDescriptor.class,
                new InjectableValues.Std().addValue(BlobDescriptor.ID_JSON_INJECT_KEY, id));
    }

    /**
     * The signature is registered under its class, so ContentDescriptor receives it wherever it
     * declares a Sha256Signature injectable.
     */
    public ContentDescriptor deserializeContentDescriptor(Sha256Signature contentSignature, ByteString contentBytes) {
        return internalDeserialize(contentBytes, ContentDescriptor.class,
                new InjectableValues.Std().addValue(Sha256Signature.class, contentSignature));
    }

    private ByteString internalSerialize(Object object) {
        ByteString.Output output = ByteString.newOutput();
        try {
            mapper.writeValue(output, object);
        } catch (IOException e) {
            // Wrapping the exception as unchecked is what lets both public serialize methods carry
            // no throws clause.
            throw new RuntimeException(e);
        }
        return output.toByteString();
    }

    private <T> T internalDeserialize(ByteString bytes, Class<T> clazz, @Nullable InjectableValues inject) {
        try {
            if (inject == null) {
                inject = new InjectableValues.Std();
            }
            // mapper.reader(inject) makes a fresh reader holding these injectables, leaving the
            // shared mapper untouched between calls.
            return mapper.reader(inject).forType(clazz).readValue(bytes.newInput());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
