/*
 * Gson deserializer that builds a Calendar in the device's default time zone from one JSON
 * primitive. Numeric primitives are read as a long of epoch milliseconds, and any other primitive
 * is parsed as text. A text that fails to parse is rethrown as Gson's JsonParseException.
 */
package com.dradatro.android.common.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reads a Calendar from a JSON number (milliseconds since 1970) or from a date string in Facebook's
 * birthday form "MM/dd/yyyy".
 */
public class CalendarDeserializer implements JsonDeserializer<Calendar> {

    @Override
    public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // A JSON array or object is not a primitive, so Gson throws IllegalStateException here
        // rather than returning.
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        Calendar calendar = Calendar.getInstance();
        if (primitive.isNumber()) {
            calendar.setTimeInMillis(primitive.getAsLong());
            return calendar;
        }
        try {
            // A new SimpleDateFormat is built on every call, and the time of day becomes midnight
            // local time. The format is lenient by default, so "13/01/2020" rolls over to January
            // 2021.
            calendar.setTime(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(primitive.getAsString()));
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
        return calendar;
    }
}
