package com.fenrenix.thestudio.core.api.manager.jsonconverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On an API method: the "data" of the answer is read by this parser instead of Gson.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ConvertWith {
    Class<? extends ResponseConverter> value();
}
