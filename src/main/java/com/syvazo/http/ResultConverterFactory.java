package com.syvazo.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Converter factory that reads every ApiService reply through ResultConverter (Status check, Result decoding). */
public class ResultConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    public static ResultConverterFactory create() {
        return new ResultConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ResultConverter<>(gson.getAdapter(TypeToken.get(type)));
    }
}
