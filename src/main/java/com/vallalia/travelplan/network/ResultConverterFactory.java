package com.vallalia.travelplan.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.type.JavaType;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

/**
 * Retrofit converter for the API modules: the decoded answer (JSON, see TravelPlanSpecsInterceptor)
 * mapped by Jackson onto the declared result type (the classes in network/api/result and the
 * models), unknown fields ignored. A BaseResult also keeps the whole answer text in data.
 */
public final class ResultConverterFactory extends Converter.Factory {
    private final ObjectMapper mapper;

    private ResultConverterFactory() {
        mapper = new ObjectMapper();
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
    }

    public static ResultConverterFactory create() {
        return new ResultConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final JavaType javaType = TypeFactory.defaultInstance().constructType(type);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    String json = value.string();
                    Object result = mapper.readValue(json, javaType);
                    if (result instanceof BaseResult && ((BaseResult) result).data == null) {
                        ((BaseResult) result).data = json;
                    }
                    return result;
                } finally {
                    value.close();
                }
            }
        };
    }
}
