/*
 * Retrofit converter factory. Request bodies are serialized with a Jackson writer for the declared
 * type and handed to EncryptRequestConverter along with the encryptor. Responses are handled by
 * DecryptResponseConverter only when the declared type is a parameterized CommonResponse. For any
 * other response type it returns null, which Retrofit treats as declining, so the next registered
 * factory is asked.
 */
package app.codec;

import app.common.ScaleMode;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.prilaren.backend.bean.CommonResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class EncryptConverterFactory extends Converter.Factory {

    public final ObjectMapper mapper;

    public final ScaleMode encryptor;

    public final ScaleMode decryptor;

    public EncryptConverterFactory(ObjectMapper mapper, ScaleMode encryptor, ScaleMode decryptor) {
        super();
        this.mapper = mapper;
        this.encryptor = encryptor;
        this.decryptor = decryptor;
    }

    @Override
    public Converter requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Every request type is accepted, and the writer is built for the full declared type,
        // keeping its generic parameters.
        ObjectWriter theObjectWriter = this.mapper.writerFor(this.mapper.getTypeFactory().constructType(type));
        return new EncryptRequestConverter(theObjectWriter, this.encryptor);
    }

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type instanceof ParameterizedType) {
			// A raw CommonResponse with no type arguments is not a ParameterizedType, so it is
			// declined.
			if (Objects.equals(((ParameterizedType)type).getRawType(), CommonResponse.class)) {
				ObjectMapper mapper = this.mapper;
				ObjectReader theObjectReader = mapper.readerFor(mapper.getTypeFactory().constructType(type));
				return new DecryptResponseConverter(mapper, theObjectReader, decryptor);
			}
		}
        return null;
    }
}
