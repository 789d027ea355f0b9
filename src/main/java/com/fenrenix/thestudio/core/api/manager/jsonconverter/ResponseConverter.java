package com.fenrenix.thestudio.core.api.manager.jsonconverter;

import org.json.JSONException;

/**
 * Parser named by {@link ConvertWith}. It receives the JSON text of the answer's "data" and needs
 * a public no-arg constructor.
 */
public interface ResponseConverter {
    Object convert(String json) throws JSONException;
}
