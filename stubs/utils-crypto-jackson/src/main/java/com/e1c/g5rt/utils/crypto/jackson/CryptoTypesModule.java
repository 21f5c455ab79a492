// Stand-in for the maker's Jackson module of cryptographic values.
package com.e1c.g5rt.utils.crypto.jackson;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.crypto.Sha256Signature;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;

import java.io.IOException;
import java.util.HexFormat;

/**
 * Writes a Sha256Signature as one hex string and reads it back.
 */
public class CryptoTypesModule extends SimpleModule {
    private static final long serialVersionUID = 1L;

    public CryptoTypesModule() {
        super("CryptoTypesModule");
        addSerializer(new StdScalarSerializer<Sha256Signature>(Sha256Signature.class) {
            @Override
            public void serialize(Sha256Signature value, JsonGenerator gen, SerializerProvider provider)
                    throws IOException {
                gen.writeString(value.toString());
            }
        });
        addDeserializer(Sha256Signature.class, new StdScalarDeserializer<Sha256Signature>(Sha256Signature.class) {
            @Override
            public Sha256Signature deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
                return Sha256Signature.fromBytes(ByteString.wrap(HexFormat.of().parseHex(parser.getValueAsString())));
            }
        });
    }
}
