/*
 * Writes a ContentId into JSON as one string, its toString() form, which ContentIdDeserializer
 * passes to ContentId.fromString.
 */
package com.e1c.g5rt.blobstorage.legacy.serialization;

import com.e1c.g5rt.blobstorage.api.ContentId;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;

import java.io.IOException;

/**
 * Extending StdScalarSerializer declares the output a plain scalar rather than an object.
 */
public class ContentIdSerializer extends StdScalarSerializer<ContentId> {

    public ContentIdSerializer() {
        super(ContentId.class);
    }

    @Override
    public void serialize(ContentId value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeString(value.toString());
    }
}
