/*
 * Writes a BlobId into JSON as a single string, its toString() form, which is the text
 * BlobIdDeserializer hands to BlobId.fromString.
 */
package com.e1c.g5rt.blobstorage.legacy.serialization;

import com.e1c.g5rt.blobstorage.api.BlobId;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;

import java.io.IOException;

/**
 * Extending StdScalarSerializer marks the output as a scalar.
 */
public class BlobIDSerializer extends StdScalarSerializer<BlobId> {

    public BlobIDSerializer() {
        super(BlobId.class);
    }

    @Override
    public void serialize(BlobId value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeString(value.toString());
    }
}
