/*
 * Works as a Retrofit request converter. It serializes the object with the Jackson writer,
 * encrypts the resulting JSON text, wraps it as {"data": "..."} and sends that as a UTF-8 JSON
 * body.
 */
package app.codec;

import app.common.ScaleMode;

import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.prilaren.wx.WxEncryptUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

/**
 * Writes the request object as JSON and sends it encrypted in the "data" field, the same shape
 * the server's responses have.
 */
public final class EncryptRequestConverter implements Converter<Object, RequestBody> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    public final ObjectWriter writer;
    public final ScaleMode encryptor;

    public EncryptRequestConverter(ObjectWriter writer, ScaleMode encryptor) {
        this.writer = writer;
        this.encryptor = encryptor;
    }

    @Override
    public RequestBody convert(Object value) throws IOException {
        // A serialization failure surfaces as Jackson's JsonProcessingException, which is an
        // IOException.
        String json = writer.writeValueAsString(value);
        ObjectNode body = JsonNodeFactory.instance.objectNode();
        // The encrypted text is stored as a JSON string value, so it is escaped and quoted.
        body.put("data", WxEncryptUtil.encrypt(json));
        // toString gives the compact JSON text of the wrapper object.
        return RequestBody.create(body.toString(), JSON);
    }
}
