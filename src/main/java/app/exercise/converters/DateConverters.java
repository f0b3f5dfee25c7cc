/*
 * Room type converters mapping a nullable Long millisecond timestamp to a java.util.Date and back;
 * null maps to null both ways.
 */
package app.exercise.converters;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateConverters {
    @TypeConverter
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
