/*
 * Turns a JSON scalar back into a threetenbp Instant by parsing the parser's current value as
 * text, for example 2021-01-01T00:00:00Z.
 */
package com.e1c.g5rt.blobstorage.legacy.serialization;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import org.threeten.bp.Instant;

/**
 * Reads an Instant from the JSON string written by InstantSerializer, the inverse of
 * Instant.toString.
 */
public class InstantDeserializer extends StdDeserializer<Instant> {
    public InstantDeserializer() {
        super(Instant.class);
    }

    @Override
    public Instant deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {
        // Text that is not an ISO-8601 instant fails inside Instant.parse with its own parse
        // exception, not with a Jackson one.
        return Instant.parse(parser.getValueAsString());
    }
}
