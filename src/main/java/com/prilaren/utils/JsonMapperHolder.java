/*
 * Gives JsonUtil's shared mapper a second name and adds a serializer that takes the mapper as a
 * parameter; toJson checks that both arguments are non-null through Kotlin intrinsics before
 * writing.
 */
package com.prilaren.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import kotlin.jvm.internal.Intrinsics;

public abstract class JsonMapperHolder {
    /**
     * The same object as JsonUtil.mapper, so configuration changes made there apply here too.
     */
    public static final ObjectMapper mapper =  JsonUtil.mapper;

    public static final String toJson(ObjectMapper objectMapper, Object any) throws JsonProcessingException {
        Intrinsics.checkNotNullParameter(objectMapper, "<this>");
        Intrinsics.checkNotNullParameter(any, "any");
        String json = objectMapper.writeValueAsString(any);
        Intrinsics.checkNotNullExpressionValue(json, "writeValueAsString(...)");
        return json;
    }
}
