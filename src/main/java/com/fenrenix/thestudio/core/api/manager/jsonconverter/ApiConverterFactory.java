package com.fenrenix.thestudio.core.api.manager.jsonconverter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.json.JSONException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads every answer as the envelope {code, message, data}. code 0 is success and the result is
 * data, read with the method's {@link ConvertWith} parser or else Gson; a null or missing data is
 * a null result. A non-zero code throws {@link ApiException}. A method returning
 * {@link ApiResult} gets the envelope itself. Request bodies are left to the next factory.
 */
public class ApiConverterFactory extends Converter.Factory {

    private final Gson gson;

    public ApiConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        Class<? extends ResponseConverter> parserClass = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof ConvertWith) {
                parserClass = ((ConvertWith) annotation).value();
            }
        }
        final Class<? extends ResponseConverter> parser = parserClass;
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                JsonObject root = new JsonParser().parse(body.string()).getAsJsonObject();
                int code = root.get("code").getAsInt();
                JsonElement messageJson = root.get("message");
                String message = messageJson == null || messageJson.isJsonNull() ? "" : messageJson.getAsString();

                if (type == ApiResult.class) {
                    return new ApiResult(code, code == 0, message);
                }
                if (code != 0) {
                    throw new ApiException(code, message);
                }

                JsonElement data = root.get("data");
                if (data == null || data.isJsonNull()) {
                    return null;
                }
                if (parser != null) {
                    try {
                        return parser.newInstance().convert(data.toString());
                    } catch (JSONException | InstantiationException | IllegalAccessException e) {
                        throw new JsonParseException(e);
                    }
                }
                if (type == String.class) {
                    return data.isJsonPrimitive() ? data.getAsString() : data.toString();
                }
                return gson.fromJson(data, type);
            }
        };
    }
}
