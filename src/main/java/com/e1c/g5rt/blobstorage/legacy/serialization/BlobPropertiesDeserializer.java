/*
 * Rebuilds BlobProperties from a JSON object by walking its fields in order and handing each
 * recognised one to a BlobProperties builder, which builds the result once the object closes.
 * BlobPropertiesSerializer leaves several fields out, and fields missing from the input are never
 * set on the builder.
 */
package com.e1c.g5rt.blobstorage.legacy.serialization;

import com.e1c.g5rt.blobstorage.api.BlobProperties;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import org.threeten.bp.Duration;

public class BlobPropertiesDeserializer extends StdDeserializer<BlobProperties> {

    public BlobPropertiesDeserializer() {
        super(BlobProperties.class);
    }

    @Override
    public BlobProperties deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException {

        BlobProperties.Builder builder = BlobProperties.builder();

        // nextFieldName advances one token and returns a name only when that token is a field
        // name, so the loop stops at the object's closing brace.
        String fieldName = parser.nextFieldName();
        while (fieldName != null) {

            switch (fieldName) {
                case "code" : builder.code(parser.nextTextValue()); break;
                case "temporary" : builder.temporary(parser.nextBooleanValue()); break;
                case "personalData" : builder.personalData(parser.nextBooleanValue()); break;
                case "frequentAccess" : builder.frequentAccess(parser.nextBooleanValue()); break;
                // nextLongValue(0L) gives 0 unless the value is a JSON integer, so 30 becomes 30
                // seconds but the string "30" becomes a zero duration.
                case "frequentAccessDuration" : builder.frequentAccessDuration(Duration.ofSeconds(parser.nextLongValue(0L))); break;
                // valueOf needs the exact constant name, which is the form the serializer writes;
                // any other text throws IllegalArgumentException.
                case "confidentiality" : builder.confidentiality(BlobProperties.ConfidentialityType.valueOf(parser.nextTextValue())); break;
                case "storageReliability" : builder.storageReliability(BlobProperties.StorageReliabilityType.valueOf(parser.nextTextValue())); break;
                // An unknown field's value is skipped whole, an object or array with its children.
                default : parser.nextToken(); parser.skipChildren(); // skip the value of an unknown field
            }

            fieldName = parser.nextFieldName();
        }

        return builder.build();
    }
}
