package com.talvonix.product.core.network.api;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.talvonix.product.util.GsonUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts between text and HTTP bodies: responses declared as String or Object arrive as the
 * body text (the callers parse the JSON themselves), String parts of a multipart request are
 * sent as plain text, and a BaseRequestModel body is sent as its JSON.
 */
public class ToMediaConverterFactory extends Converter.Factory {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class || type == Object.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    try {
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == String.class) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) throws IOException {
                    return RequestBody.create(TEXT, value);
                }
            };
        }
        if (type == BaseRequestModel.class) {
            return new Converter<BaseRequestModel, RequestBody>() {
                @Override
                public RequestBody convert(BaseRequestModel value) throws IOException {
                    return RequestBody.create(JSON, GsonUtils.object2String(value));
                }
            };
        }
        return null;
    }
}
