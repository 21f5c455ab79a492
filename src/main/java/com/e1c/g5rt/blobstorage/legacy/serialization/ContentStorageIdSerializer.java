/*
 * Writes a ContentStorageId as the base64 text of its bytes, or as JSON null when it is the
 * default id.
 */
package com.e1c.g5rt.blobstorage.legacy.serialization;

import com.e1c.g5rt.blobstorage.api.ContentStorageId;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;

import java.io.IOException;

public class ContentStorageIdSerializer extends StdScalarSerializer<ContentStorageId> {
    public ContentStorageIdSerializer() {
        super(ContentStorageId.class);
    }


    /**
     * Reporting DEFAULT as empty lets Jackson drop the whole property wherever empty values are
     * excluded from output.
     */
    @Override
    public boolean isEmpty(SerializerProvider provider, ContentStorageId value) {
        return value.isDefault();
    }

    @Override
    public void serialize(ContentStorageId value, JsonGenerator gen, SerializerProvider provider)
            throws IOException {
        // ContentStorageIdDeserializer's getNullValue turns this null back into DEFAULT.
        if (value.isDefault()) {
            gen.writeNull();
        } else {
            gen.writeString(value.getBytes().toBase64String());
        }
    }
}
