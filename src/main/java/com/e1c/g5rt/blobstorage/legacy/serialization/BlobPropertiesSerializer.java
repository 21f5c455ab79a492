/*
 * Writes BlobProperties as a JSON object that always holds code and includes each other field only
 * under its own condition. The reader, BlobPropertiesDeserializer, leaves every omitted field
 * unset on its builder.
 */
package com.e1c.g5rt.blobstorage.legacy.serialization;

import com.e1c.g5rt.blobstorage.api.BlobProperties;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public class BlobPropertiesSerializer extends StdSerializer<BlobProperties> {
    /**
     * Being protected, it can only be created from this package or a subclass, as
     * ObjectStoreTypesModule does.
     */
    protected BlobPropertiesSerializer() {
        super(BlobProperties.class);
    }

    @Override
    public void serialize(BlobProperties value, JsonGenerator gen, SerializerProvider provider)
            throws IOException {

        gen.writeStartObject();

        gen.writeStringField("code", value.getCode());

        if (value.isTemporary()) {
            gen.writeBooleanField("temporary", value.isTemporary());
        }

        if (value.isPersonalData()) {
            gen.writeBooleanField("personalData", value.isPersonalData());
        }

        // The test is reversed here: frequentAccess is written only when false, while temporary
        // and personalData are written only when true.
        if (!value.hasFrequentAccess()) {
            gen.writeBooleanField("frequentAccess", value.hasFrequentAccess());
        }

        if (value.getFrequentAccessDuration() != null) {
            // getSeconds drops the nanosecond part, so a duration of 1.5 seconds is stored as 1.
            gen.writeNumberField("frequentAccessDuration", value.getFrequentAccessDuration().getSeconds());
        }

        if (value.getConfidentiality() != BlobProperties.DEFAULT_CONFIDENTIALITY) {
            gen.writeStringField("confidentiality", value.getConfidentiality().name());
        }

        if (value.getStorageReliability() != BlobProperties.DEFAULT_STORAGE_RELIABILITY) {
            gen.writeStringField("storageReliability", value.getStorageReliability().name());
        }

        gen.writeEndObject();
    }
}
