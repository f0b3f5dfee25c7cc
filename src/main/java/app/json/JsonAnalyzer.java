/*
 * Parses JSON strings of a few fixed shapes and writes the fields it finds to the debug log; no
 * method returns a value. Missing fields come back as null for strings and 0 for ints, through the
 * opt defaults. Any parse failure is caught and its stack trace printed, so callers never see an
 * exception.
 */
package app.json;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonAnalyzer {

    /**
     * Tag shared by every debug log line in this class.
     */
    private static final String TAG = "d";

    /**
     * 解析简单的JsonObject
     * @param content 需要解析的json数据
     */
    public void parseSimpleObject(String content) {
        // On malformed input the catch prints the trace and nothing is logged.
        try {
            // 通过JsonObject的构造函数，传入需要解析的字符串
            JSONObject jsonObject = new JSONObject(content);
            // 名字
            String name = jsonObject.optString("name", null);
            // 年龄
            int age = jsonObject.optInt("age", 0);
            // 爱好
            String hobby = jsonObject.optString("hobby", null);
            Log.d(TAG, "analyzeJSON1解析的结果：name:" + name + " age:" +
                    age + " hobby:" + hobby);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析有嵌套关系的JsonObject
     * @param content 需要解析的json数据
     */
    public void parseNestedStudent(String content) {
        try {
            // 第一层，解析student 对应的value，字符串
            JSONObject jsonObject = new JSONObject(content);
            // optString returns the text form of the value, so {"student":{"name":"a"}} gives
            // "{\"name\":\"a\"}". That text can be parsed again whether student was stored as an
            // object or as a string.
            String studentObjString = jsonObject.optString("student", null);
            // An absent or empty "student" skips parsing and logging entirely.
            if (!TextUtils.isEmpty(studentObjString)) {
                // 第二层，解析student的子对象
                JSONObject student = new JSONObject(studentObjString);
                String name = student.optString("name", null);
                // 年龄
                int age = student.optInt("age", 0);
                // 爱好
                String hobby = student.optString("hobby", null);
                Log.d(TAG, "analyzeJSON2解析的结果：name:" + name + " age:" +
                        age + " hobby:" + hobby);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析有嵌套关系的JsonObject
     * @param content 需要解析的json数据
     */
    public void parseNestedStudentWithDog(String content) {
        try {
            // 第一层，解析student 对应的value，字符串
            JSONObject jsonObject = new JSONObject(content);
            String studentObjString = jsonObject.optString("student", null);
            if (!TextUtils.isEmpty(studentObjString)) {
                // 第二层，解析student的子对象
                JSONObject student = new JSONObject(studentObjString);
                // Same student fields as parseNestedStudent, with a third level for "dog" read the
                // same way.
                String name = student.optString("name", null);
                int age = student.optInt("age", 0);
                String hobby = student.optString("hobby", null);

                // 第二层，解析dog对应的value，由于是字符串，所以获取string即可
                String dogObjString = student.optString("dog", null);

                // 第三层： 将第二层到处的value 转换为 JsonObject
                JSONObject dogObj = new JSONObject(dogObjString);
                // Unlike "student", the dog text has no emptiness check before it is parsed.
                String dogName = dogObj.optString("name", null);
                int dogAge = dogObj.optInt("age", 0);
                String dogSex = dogObj.optString("sex", null);

                Log.d(TAG, "analyzeJSON3解析的结果：name:" + name + " age:" +
                        age + " hobby:" + hobby + "\ndogName:" + dogName + " dogAge:" +
                        dogAge + " dogSex:" + dogSex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析最简单的JSONArray
     */
    public void parseJsonArray(String content) {
        try {
            // The whole content must be a top-level array. For [{"name":"a","age":3}] the loop
            // logs name a, age 3, sex null.
            JSONArray jsonArray = new JSONArray(content);
            Log.d(TAG, "analyzeJSONArray1 jsonArray:" + jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws when an element is not an object. The catch then ends the
                // loop, after earlier elements were already logged.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.optString("name", null);
                int age = jsonObject.optInt("age", 0);
                String sex = jsonObject.optString("sex", null);
                Log.d(TAG, "analyzeJSONArray1 解析的结果：name" + name + " age:" +
                        age + " sex:" + sex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析带JSONObject包裹的JSONArray
     */
    public void parseWrappedArray(String content) {
        try {
            JSONObject jsonObj = new JSONObject(content);
            // getJSONArray throws when "person" is missing or is not an array, which ends parsing
            // without any per-person log.
            JSONArray jsonArray = jsonObj.getJSONArray("person");
            Log.d(TAG, "analyzeJSONArray1 jsonArray:" + jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.optString("name", null);
                int age = jsonObject.optInt("age", 0);
                String sex = jsonObject.optString("sex", null);
                Log.d(TAG, "analyzeJSONArray2 解析的结果：name" + name + " age:" +
                        age + " sex:" + sex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
