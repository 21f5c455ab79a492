/*
 * Reads a ContentStorageId from a base64 JSON string. JSON null, an empty value and an empty
 * string all map to ContentStorageId.DEFAULT, which matches ContentStorageIdSerializer writing
 * DEFAULT as null.
 */
package com.e1c.g5rt.blobstorage.legacy.serialization;

import com.e1c.g5rt.blobstorage.api.ContentStorageId;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.G5Strings;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

public class ContentStorageIdDeserializer extends StdDeserializer<ContentStorageId> {
    public ContentStorageIdDeserializer() {
        super(ContentStorageId.class);
    }

    /**
     * Jackson calls this for a JSON null token instead of deserialize, so a null token is not
     * decoded.
     */
    @Override
    public ContentStorageId getNullValue(DeserializationContext ctxt) {
        return ContentStorageId.DEFAULT;
    }

    @Override
    public Object getEmptyValue(DeserializationContext ctxt) throws JsonMappingException {
        return ContentStorageId.DEFAULT;
    }

    @Override
    public ContentStorageId deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        String value = parser.getValueAsString();
        // This check also covers an object or array start, for which getValueAsString returns
        // null.
        if (G5Strings.isNullOrEmpty(value)) {
            return ContentStorageId.DEFAULT;
        }
        return ContentStorageId.fromBytes(ByteString.copyFromBase64String(value));
    }
}
