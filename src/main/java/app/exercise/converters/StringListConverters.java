/*
 * Room type converters that store a List<String> as Gson JSON text and parse it back into an
 * ArrayList. ExerciseQuestionDaoImpl calls them directly for its four list columns.
 */
package app.exercise.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StringListConverters {

    @TypeConverter
    public static String toJson2(List<String> data) {
        return new Gson().toJson(data);
    }

    @TypeConverter
    public static List<String> fromJson2(String data) {
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        List<String> answerList = new Gson().fromJson(data, listType);
        return answerList;
    }
}
