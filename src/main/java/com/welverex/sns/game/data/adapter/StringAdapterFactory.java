/*
 * Gives Gson a String adapter so that JSON null reads back as an empty string, while other types
 * keep Gson's usual handling. create hands out a StringAdapter only for String and returns null
 * for every other type, which lets Gson go on to its other factories.
 */
package com.welverex.sns.game.data.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // 定义String类型的适配器
        if (type.getRawType() == String.class) {
            // 因为TypeAdapter是抽象类，因此在通过create方法创建实例的时候，需要实现StringAdapter类
            return (TypeAdapter<T>) new StringAdapter();
        }
        return null;
    }


    /**
     * 自定义String适配器.
     */
    public static class StringAdapter extends TypeAdapter<String> {

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            // 空指针（null）处理，如果当前属性值是null，则输出null
            if (value != null) {
                writer.value(value);
            } else {
                writer.nullValue();
            }
        }

        @Override
        public String read(JsonReader reader) throws IOException {
            // 空指针（null）处理，如果当前读取的结果为null，则返回""，否则返回字符串结果本身。
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            // nextString also accepts a JSON number and returns its text, so 42 becomes "42".
            return reader.nextString();
        }
    }
}
