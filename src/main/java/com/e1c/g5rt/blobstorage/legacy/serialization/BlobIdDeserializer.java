/*
 * Reads a BlobId back from JSON by passing the current token's text to BlobId.fromString.
 */
package com.e1c.g5rt.blobstorage.legacy.serialization;

import com.e1c.g5rt.blobstorage.api.BlobId;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

public class BlobIdDeserializer extends StdDeserializer<BlobId> {
    public BlobIdDeserializer() {
        super(BlobId.class);
    }

    @Override
    public BlobId deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {
        // getValueAsString turns a number or boolean into its text, and returns null at an object
        // or array start; that null is passed on unchanged.
        return BlobId.fromString(parser.getValueAsString());
    }
}
