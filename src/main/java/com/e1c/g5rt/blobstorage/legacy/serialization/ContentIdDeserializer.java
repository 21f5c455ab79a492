/*
 * Reads a ContentId from JSON by giving the current token's text to ContentId.fromString, the
 * reverse of ContentIdSerializer.
 */
package com.e1c.g5rt.blobstorage.legacy.serialization;

import com.e1c.g5rt.blobstorage.api.ContentId;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

public class ContentIdDeserializer extends StdDeserializer<ContentId> {
    public ContentIdDeserializer() {
        super(ContentId.class);
    }

    @Override
    public ContentId deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {
        // A number or boolean arrives as its text, while an object or array start gives null,
        // which goes straight to fromString.
        return ContentId.fromString(parser.getValueAsString());
    }
}
