package com.e1c.g5rt.blobstorage.legacy.serialization;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;

import java.io.IOException;

import org.threeten.bp.Instant;

/**
 * Writes an Instant as a single ISO-8601 JSON string that InstantDeserializer parses back with
 * Instant.parse.
 */
public class InstantSerializer extends StdScalarSerializer<Instant> {

    public InstantSerializer() {
        super(Instant.class);
    }

    @Override
    public void serialize(Instant value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // toString gives UTC ISO-8601 with only the fraction digits needed, e.g.
        // 2020-01-02T03:04:05.678Z, so Instant.parse restores the same value.
        gen.writeString(value.toString());
    }
}
