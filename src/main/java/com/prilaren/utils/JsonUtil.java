/*
 * Holds one Jackson mapper with Kotlin support and lowerCamelCase property names, built once in
 * the static initializer, and wraps it in parse and serialize helpers. Each parse helper turns off
 * FAIL_ON_UNKNOWN_PROPERTIES on the shared mapper before reading, so extra JSON fields are
 * ignored, and the setting stays on the mapper for every later user. fromJsonParameterized logs
 * parse errors and returns null, while fromJsonType and fromJson throw them.
 */
package com.prilaren.utils;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.module.kotlin.ExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Arrays;

public abstract class JsonUtil {

    public static final ObjectMapper mapper;

    static {
        ObjectMapper objectMapper = ExtensionsKt.jacksonObjectMapper()
                .setPropertyNamingStrategy(PropertyNamingStrategy.LOWER_CAMEL_CASE);
        Intrinsics.checkNotNullExpressionValue(objectMapper, "setPropertyNamingStrategy(...)");
        mapper = objectMapper;
        new ObjectMapper();
    }

    /**
     * Builds a generic type from cls and the element classes, for example HashMap with String and
     * Integer gives HashMap<String, Integer>. The number of element classes must match cls's type
     * parameters, or constructParametricType throws; that call sits outside the try, so the
     * exception reaches the caller.
     */
    public static final Object fromJsonParameterized(Class cls, String inputStr, Class... classElements) {
        Object result = null;
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        Class[] elementClasses = Arrays.copyOf(classElements, classElements.length);
        Intrinsics.checkNotNullParameter(elementClasses, "elementClasses");
        JavaType javaType =
        		mapper.getTypeFactory().constructParametricType(cls,
                Arrays.copyOf(elementClasses, elementClasses.length));
        Intrinsics.checkNotNullExpressionValue(javaType, "constructParametricType(...)");

        try {
            // Only the read is guarded; a malformed or mismatched input is logged and the method
            // returns null.
            result = mapper.readValue(inputStr, javaType);
        } catch (Exception ex) {
            Log.e(" json反序列化错误", ex.toString());
        }
        return result;
    }

    /** A collection of the given element classes, e.g. ArrayList.class with Item.class. */
    public static final Object fromJsonList(Class cls, String inputStr, Class... classElements) {
        return fromJsonParameterized(cls, inputStr, classElements);
    }

    public static final Object fromJsonType(String inputStr, TypeReference type) throws IOException {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.readValue(inputStr, type);
    }

    public static final Object fromJson(String inputStr, Class cls) throws IOException {
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.readValue(inputStr, cls);
    }

    /**
     * Does not change FAIL_ON_UNKNOWN_PROPERTIES; serialization uses whatever the mapper already
     * has.
     */
    public static final String toJson(Object data) throws JsonProcessingException {
        String json = mapper.writeValueAsString(data);
        Intrinsics.checkNotNullExpressionValue(json, "writeValueAsString(...)");
        return json;
    }
}
