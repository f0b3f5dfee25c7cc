// Backend stand-in: endpoints for exercises: subjects, papers, grading, wrong and favourite questions.
// Seed (exercises.json): exerciseQuestions (a material question's sub-questions carry its id as
// parentId), exerciseTasks (a course's papers: testpaper, exercise = random practice, homework).
// Per-user state made at run time: paperResults (test papers), exerciseResults (answer cards of
// practice), exercisePractices (wrong or favourite question sets), wrongQuestions, doneQuestions,
// favoriteQuestions, teacherNotices. Feedback and its dictionary (the error types under
// 意见反馈 > 内容功能意见 > 题库) are MineApi's.
package backend;

import static backend.BackendServer.FAIL;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.PAGE_SIZE;
import static backend.BackendServer.num;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ExerciseApi {
    static final String[] TYPES = {"single_choice", "choice", "uncertain_choice", "fill", "determine", "noun", "essay", "material"};
    private final BackendServer s;
    private int nextId = 1000;

    ExerciseApi(BackendServer s) {
        this.s = s;
        s.route("paper/getPaperType", this::paperTypes);
        s.route("paper/getTasks", this::tasks);
        BackendServer.Handler lesson = s.handler("lesson/get");
        s.route("lesson/get", r -> isExerciseTask(r.param("taskId")) || lesson == null ? lessonTask(r) : lesson.handle(r));
        s.route("testpaper/doTestpaper", this::doTestpaper);
        s.route("testpaper/finishTestpaper", this::finishTestpaper);
        s.route("testpaper/getTestpaperResult", this::testpaperResult);
        s.route("testpaper/reDoTestpaper", this::redoTestpaper);
        s.route("testpaper/favoriteQuestion", this::favorite);
        s.route("query/stuSendTeacher", this::notifyTeacher);
        s.route("query/wrongStatistics", r -> counts(questionIds("wrongQuestions", r, null)));
        s.route("query/questionWrongStatistics", r -> counts(questionIds("wrongQuestions", r, null)));
        s.route("query/doneStatistics", r -> counts(questionIds("doneQuestions", r, null)));
        s.route("query/favoriteStatistics", r -> counts(questionIds("favoriteQuestions", r, null)));
        s.route("me/testidCourse", this::resultItemPosition);
        s.route("query/testidCourseInfo", this::questionPosition);
        s.route("exercise/get", r -> practicePaper(r, "exercise"));
        s.route("homework/get", r -> practicePaper(r, "homework"));
        s.route("exercise/finishExercise", r -> finishPractice(r, "exercise", "exerciseId"));
        s.route("homework/finishHomework", r -> finishPractice(r, "homework", "homeworkId"));
        s.route("exercise/finishWrongQuestionExercise", r -> finishPractice(r, "wrongTime", "resultId"));
        s.route("favorite/finishExercise", r -> finishPractice(r, "favoriteExam", "resultId"));
        s.route("exercise/result", r -> practiceResult(r, "exercise"));
        s.route("homework/result", r -> practiceResult(r, "homework"));
        s.route("exercise/resultByWrongExercise", r -> practiceResult(r, "wrongTime"));
        s.route("favorite/result", r -> practiceResult(r, "favoriteExam"));
        s.route("exercise/getByCourseSetId", r -> collection(r, "wrongTime", true));
        s.route("favorite/getListByCourseSetId", r -> collection(r, "favoriteExam", true));
        s.route("exercise/getAnalysisByCourseSetId", r -> collection(r, "wrongTime", false));
        s.route("favorite/getAnalysisByCourseSetId", r -> collection(r, "favoriteExam", false));
    }

    // ---- course hub and paper lists ----

    /** The paper kinds a course has: [{type}]. */
    Object paperTypes(BackendServer.Req r) {
        s.user(r);
        String courseId = r.need("courseId");
        Set<String> seen = new HashSet<>();
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("exerciseTasks")) {
            JsonObject t = e.getAsJsonObject();
            if (courseId.equals(str(t, "courseId")) && seen.add(str(t, "type"))) out.add(row("type", str(t, "type")));
        }
        return out;
    }

    /** A course's papers of one kind, PAGE_SIZE a page, with the user's last result counted by status. */
    Object tasks(BackendServer.Req r) {
        JsonObject u = s.user(r);
        String courseId = r.need("courseId"), type = r.need("type");
        long page = r.param("page") == null ? 1 : num(r.params, "page");
        if (page < 1) throw new BackendServer.ApiError(FAIL, "页码错误");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.table("exerciseTasks")) {
            JsonObject t = e.getAsJsonObject();
            if (courseId.equals(str(t, "courseId")) && type.equals(str(t, "type"))) all.add(t);
        }
        JsonArray out = new JsonArray();
        for (long i = (page - 1) * PAGE_SIZE; i < all.size() && out.size() < PAGE_SIZE; i++) {
            JsonObject t = all.get((int) i), item = row("id", str(t, "id"));
            item.addProperty("testId", str(t, "testId"));
            item.addProperty("title", str(t, "title"));
            JsonObject last = lastResult(u, t);
            Map<String, Integer> byStatus = new LinkedHashMap<>();
            if (last != null) for (JsonElement g : last.getAsJsonArray("items"))
                byStatus.merge(str(g.getAsJsonObject(), "status"), 1, Integer::sum);
            JsonArray stats = new JsonArray();
            byStatus.forEach((k, v) -> stats.add(row("status", k, "count", String.valueOf(v))));
            item.add("statistics", stats);
            out.add(item);
        }
        return out;
    }

    /** The user's latest graded result of a task: a test paper's or a practice's answer card. */
    private JsonObject lastResult(JsonObject u, JsonObject task) {
        JsonObject last = null;
        boolean paper = "testpaper".equals(str(task, "type"));
        for (JsonElement e : s.table(paper ? "paperResults" : "exerciseResults")) {
            JsonObject x = e.getAsJsonObject();
            if (str(u, "id").equals(str(x, "userId")) && str(task, "testId").equals(str(x, "testId"))
                    && (paper ? !"doing".equals(str(x, "status")) : str(task, "type").equals(str(x, "kind")))) last = x;
        }
        return last;
    }

    // ---- test papers ----

    private boolean isExerciseTask(String taskId) {
        for (JsonElement e : s.table("exerciseTasks")) if (str(e.getAsJsonObject(), "id").equals(taskId)) return true;
        return false;
    }

    private JsonObject task(String key, String value, String type) {
        for (JsonElement e : s.table("exerciseTasks")) {
            JsonObject t = e.getAsJsonObject();
            if (value.equals(str(t, key)) && (type == null || type.equals(str(t, "type")))) return t;
        }
        throw new BackendServer.ApiError(FAIL, "试卷不存在");
    }

    private JsonObject question(String id) {
        for (JsonElement e : s.table("exerciseQuestions")) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        throw new BackendServer.ApiError(FAIL, "题目不存在：" + id);
    }

    private List<JsonObject> subQuestions(String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("exerciseQuestions"))
            if (parentId.equals(str(e.getAsJsonObject(), "parentId"))) out.add(e.getAsJsonObject());
        return out;
    }

    /** A task's questions as answered and graded: each material replaced by its sub-questions. */
    private List<JsonObject> answerable(JsonObject task) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : task.getAsJsonArray("questions")) {
            JsonObject q = question(id.getAsString());
            if ("material".equals(str(q, "type"))) out.addAll(subQuestions(str(q, "id")));
            else out.add(q);
        }
        return out;
    }

    /** The task with its paper (mediaId) and the user's latest result: status and resultId. */
    Object lessonTask(BackendServer.Req r) {
        JsonObject u = s.user(r), t = task("id", r.need("taskId"), null);
        JsonObject out = row("id", str(t, "id"), "courseId", str(t, "courseId"), "title", str(t, "title"));
        out.addProperty("type", str(t, "type"));
        out.addProperty("mediaId", str(t, "testId"));
        JsonObject latest = latestPaperResult(u, t), content = row("status", latest == null ? "start" : str(latest, "status"));
        content.addProperty("resultId", latest == null ? "" : str(latest, "id"));
        out.add("content", content);
        return out;
    }

    private JsonObject latestPaperResult(JsonObject u, JsonObject task) {
        JsonObject latest = null;
        for (JsonElement e : s.table("paperResults")) {
            JsonObject x = e.getAsJsonObject();
            if (str(u, "id").equals(str(x, "userId")) && str(task, "id").equals(str(x, "taskId"))) latest = x;
        }
        return latest;
    }

    /** The questions of a test paper by type, opening (or going on with) the user's answering result. */
    Object doTestpaper(BackendServer.Req r) {
        JsonObject u = s.user(r), t = task("id", r.need("targetId"), null);
        if (!str(t, "testId").equals(r.need("testId"))) throw new BackendServer.ApiError(FAIL, "试卷不存在");
        JsonObject result = latestPaperResult(u, t);
        if (result == null || !"doing".equals(str(result, "status"))) result = newPaperResult(u, t);
        JsonObject out = new JsonObject(), res = row("id", str(result, "id"), "testId", str(t, "testId"), "status", "doing");
        res.addProperty("limitedTime", str(t, "limitedTime"));
        out.add("testpaperResult", res);
        out.add("testpaper", row("id", str(t, "testId"), "name", str(t, "title"), "limitedTime", str(t, "limitedTime")));
        out.add("items", paperItems(u, t, null));
        return out;
    }

    private JsonObject newPaperResult(JsonObject u, JsonObject t) {
        JsonObject result = row("id", String.valueOf(nextId++), "userId", str(u, "id"), "taskId", str(t, "id"));
        result.addProperty("testId", str(t, "testId"));
        result.addProperty("status", "doing");
        s.table("paperResults").add(result);
        return result;
    }

    /** items: {type: [item]}, a type only when the paper has it; with testResult when graded is given. */
    private JsonObject paperItems(JsonObject u, JsonObject t, JsonObject result) {
        JsonObject items = new JsonObject();
        for (String type : TYPES) {
            JsonArray list = new JsonArray();
            for (JsonElement id : t.getAsJsonArray("questions")) {
                JsonObject q = question(id.getAsString());
                if (!type.equals(str(q, "type"))) continue;
                JsonObject item = paperItem(u, t, q, "material".equals(type) ? null : result);
                if ("material".equals(type)) {
                    JsonArray subs = new JsonArray();
                    for (JsonObject sub : subQuestions(str(q, "id"))) subs.add(paperItem(u, t, sub, result));
                    item.add("items", subs);
                }
                list.add(item);
            }
            if (list.size() > 0) items.add(type, list);
        }
        return items;
    }

    private JsonObject paperItem(JsonObject u, JsonObject t, JsonObject q, JsonObject result) {
        JsonObject item = row("id", str(t, "testId") + "-" + str(q, "id"), "testId", str(t, "testId"), "questionId", str(q, "id"));
        item.addProperty("questionType", str(q, "type"));
        item.addProperty("parentId", str(q, "parentId"));
        item.addProperty("score", str(q, "score"));
        JsonObject question = questionJson(u, q);
        if (result != null) question.add("testResult", gradedItem(result, str(q, "id")));
        item.add("question", question);
        return item;
    }

    private JsonObject questionJson(JsonObject u, JsonObject q) {
        JsonObject out = q.deepCopy();
        if (!out.has("metas")) out.add("metas", new JsonArray());
        out.addProperty("question_favorite", marked("favoriteQuestions", u, str(q, "id")) ? 1 : 0);
        return out;
    }

    private JsonObject gradedItem(JsonObject result, String questionId) {
        for (JsonElement e : result.getAsJsonArray("items")) {
            JsonObject g = e.getAsJsonObject();
            if (questionId.equals(str(g, "questionId"))) return g;
        }
        return null;
    }

    /** Body {id: resultId, usedTime, data: {questionId: [answer]}}: grades the paper and closes the result. */
    Object finishTestpaper(BackendServer.Req r) {
        JsonObject u = s.user(r), result = ownRow("paperResults", u, r.need("id"));
        if (!"doing".equals(str(result, "status"))) throw new BackendServer.ApiError(FAIL, "试卷已提交");
        JsonObject t = task("id", str(result, "taskId"), null);
        double score = grade(u, result, answerable(t), answers(r));
        boolean marking = false;
        for (JsonElement e : result.getAsJsonArray("items")) marking |= "none".equals(str(e.getAsJsonObject(), "status"));
        result.addProperty("score", fmt(score));
        result.addProperty("usedTime", r.param("usedTime"));
        result.addProperty("status", marking ? "reviewing" : "finished");
        return new BackendServer.Reply("提交成功", null);
    }

    Object testpaperResult(BackendServer.Req r) {
        JsonObject u = s.user(r), result = ownRow("paperResults", u, r.need("id"));
        if ("doing".equals(str(result, "status"))) throw new BackendServer.ApiError(FAIL, "试卷尚未提交");
        JsonObject t = task("id", str(result, "taskId"), null), out = new JsonObject();
        double total = 0;
        for (JsonObject q : answerable(t)) total += Double.parseDouble(str(q, "score"));
        JsonObject paper = row("id", str(t, "testId"), "name", str(t, "title"), "limitedTime", str(t, "limitedTime"));
        paper.addProperty("score", fmt(total));
        out.add("testpaper", paper);
        out.add("items", paperItems(u, t, result));
        JsonObject res = row("id", str(result, "id"), "testId", str(t, "testId"), "score", str(result, "score"));
        res.addProperty("status", str(result, "status"));
        res.addProperty("usedTime", str(result, "usedTime"));
        out.add("testpaperResult", res);
        return out;
    }

    /** Opens a new answering result for the task; its last result stays as it was. */
    Object redoTestpaper(BackendServer.Req r) {
        JsonObject u = s.user(r), t = task("id", r.need("targetId"), null);
        if (!str(t, "testId").equals(r.need("testId"))) throw new BackendServer.ApiError(FAIL, "试卷不存在");
        JsonObject latest = latestPaperResult(u, t);
        if (latest == null || "doing".equals(str(latest, "status"))) throw new BackendServer.ApiError(FAIL, "试卷尚未提交");
        newPaperResult(u, t);
        return null;
    }

    /** The reviewing paper's user asks the teacher to mark it; the request is kept. */
    Object notifyTeacher(BackendServer.Req r) {
        JsonObject u = s.user(r);
        String idcard = r.need("idcard");
        if (!idcard.equalsIgnoreCase(str(u, "idcard"))) throw new BackendServer.ApiError(FAIL, "身份证号与当前账号不符");
        JsonObject notice = row("userId", str(u, "id"), "courseSetId", r.need("courseSetid"), "idcard", idcard);
        notice.addProperty("truename", r.param("truename"));
        s.table("teacherNotices").add(notice);
        return null;
    }

    /** action "favorite" adds the question to the user's favourites, any other removes it; the reply's msg tells which. */
    Object favorite(BackendServer.Req r) {
        JsonObject u = s.user(r), q = question(r.need("id"));
        JsonArray favs = s.table("favoriteQuestions");
        for (int i = 0; i < favs.size(); i++) {
            JsonObject f = favs.get(i).getAsJsonObject();
            if (str(u, "id").equals(str(f, "userId")) && str(q, "id").equals(str(f, "questionId"))) favs.remove(i--);
        }
        if (!"favorite".equals(r.param("action"))) return new BackendServer.Reply("取消收藏", null);
        favs.add(mark(u, q));
        return new BackendServer.Reply("收藏", null);
    }

    // ---- grading ----

    private static Map<String, List<String>> answers(BackendServer.Req r) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (r.json == null || !r.json.has("data") || !r.json.get("data").isJsonObject()) throw new BackendServer.ApiError(FAIL, "缺少参数：data");
        for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject("data").entrySet()) {
            List<String> list = new ArrayList<>();
            if (e.getValue().isJsonArray()) for (JsonElement a : e.getValue().getAsJsonArray()) list.add(a.isJsonNull() ? "" : a.getAsString());
            out.put(e.getKey(), list);
        }
        return out;
    }

    /** Grades each question into result.items, records done and wrong ones, and returns the score. */
    private double grade(JsonObject u, JsonObject result, List<JsonObject> questions, Map<String, List<String>> answers) {
        JsonArray items = new JsonArray();
        double sum = 0;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        for (JsonObject q : questions) {
            List<String> given = answers.getOrDefault(str(q, "id"), List.of());
            String status = status(q, given);
            double full = Double.parseDouble(str(q, "score")), score = "right".equals(status) ? full : "partRight".equals(status) ? full / 2 : 0;
            sum += score;
            JsonObject g = row("id", str(result, "id") + "-" + str(q, "id"), "resultId", str(result, "id"), "testId", str(result, "testId"));
            g.addProperty("questionId", str(q, "id"));
            g.addProperty("status", status);
            g.addProperty("score", fmt(score));
            JsonArray a = new JsonArray();
            given.forEach(a::add);
            g.add("answer", a);
            items.add(g);
            if (!"noAnswer".equals(status) && !marked("doneQuestions", u, str(q, "id"))) s.table("doneQuestions").add(mark(u, q));
            if ("wrong".equals(status) || "partRight".equals(status)) {
                JsonObject w = null;
                for (JsonElement e : s.table("wrongQuestions"))
                    if (str(u, "id").equals(str(e.getAsJsonObject(), "userId")) && str(q, "id").equals(str(e.getAsJsonObject(), "questionId"))) w = e.getAsJsonObject();
                if (w == null) s.table("wrongQuestions").add(w = mark(u, q));
                w.addProperty("WrongCount", (w.has("WrongCount") ? w.get("WrongCount").getAsInt() : 0) + 1);
                w.addProperty("time", now);
            }
        }
        result.add("items", items);
        return sum;
    }

    /**
     * right, partRight, wrong or noAnswer. Choices and true/false compare the option indices as
     * sets (a multiple choice with only right options picked is partRight); fill compares blank by
     * blank. Noun and essay answers wait for the teacher: "none".
     */
    static String status(JsonObject q, List<String> given) {
        List<String> std = new ArrayList<>();
        q.getAsJsonArray("answer").forEach(a -> std.add(a.getAsString().trim()));
        List<String> ans = new ArrayList<>();
        for (String a : given) ans.add(a.trim());
        if (ans.stream().allMatch(String::isEmpty)) return "noAnswer";
        String type = str(q, "type");
        if ("noun".equals(type) || "essay".equals(type)) return "none";
        if ("fill".equals(type)) {
            int right = 0;
            for (int i = 0; i < std.size(); i++) if (i < ans.size() && std.get(i).equals(ans.get(i))) right++;
            return right == std.size() ? "right" : right > 0 ? "partRight" : "wrong";
        }
        Set<String> a = new HashSet<>(ans), sa = new HashSet<>(std);
        if (a.equals(sa)) return "right";
        return !"single_choice".equals(type) && !"determine".equals(type) && sa.containsAll(a) ? "partRight" : "wrong";
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    // ---- random practice, homework, wrong and favourite practice ----

    /** A random-practice (exercise) or homework paper by its test id: its questions, standard answers included. */
    Object practicePaper(BackendServer.Req r, String kind) {
        JsonObject u = s.user(r), t = task("testId", r.need("id"), kind);
        JsonObject out = row("id", str(t, "testId"), "courseId", str(t, "courseId"), "description", str(t, "title"));
        JsonArray items = new JsonArray();
        for (JsonObject q : answerable(t)) items.add(questionJson(u, q));
        out.addProperty("itemCount", String.valueOf(items.size()));
        out.add("items", items);
        return out;
    }

    /** Body {idKey: test id or practice id, usedTime, data}: grades it into a new answer card, {id}. */
    Object finishPractice(BackendServer.Req r, String kind, String idKey) {
        JsonObject u = s.user(r);
        String testId = r.need(idKey);
        List<JsonObject> questions = new ArrayList<>();
        if ("exercise".equals(kind) || "homework".equals(kind)) questions = answerable(task("testId", testId, kind));
        else for (JsonElement id : ownRow("exercisePractices", u, testId).getAsJsonArray("questions")) questions.add(question(id.getAsString()));
        JsonObject card = row("id", String.valueOf(nextId++), "userId", str(u, "id"), "kind", kind);
        card.addProperty("testId", testId);
        card.addProperty("usedTime", r.param("usedTime"));
        card.addProperty("score", fmt(grade(u, card, questions, answers(r))));
        s.table("exerciseResults").add(card);
        return row("id", str(card, "id"));
    }

    /** An answer card: each question with the user's graded answer under "result". */
    Object practiceResult(BackendServer.Req r, String kind) {
        JsonObject u = s.user(r), card = ownRow("exerciseResults", u, r.need("id"));
        if (!kind.equals(str(card, "kind"))) throw new BackendServer.ApiError(FAIL, "练习结果不存在");
        JsonArray items = new JsonArray();
        for (JsonElement e : card.getAsJsonArray("items")) {
            JsonObject item = questionJson(u, question(str(e.getAsJsonObject(), "questionId")));
            item.add("result", e.deepCopy());
            items.add(item);
        }
        JsonObject out = row("id", str(card, "id"), "itemCount", String.valueOf(items.size()));
        out.add("items", items);
        return out;
    }

    /**
     * The user's wrong (wrongTime) or favourite questions of a course set and type, with the wrong
     * count and last time. For practice (order 1 in order, else shuffled) they get a new set id,
     * resultId, that the answers are sent with.
     */
    Object collection(BackendServer.Req r, String kind, boolean practice) {
        JsonObject u = s.user(r);
        List<String> ids = questionIds("wrongTime".equals(kind) ? "wrongQuestions" : "favoriteQuestions", r, r.param("type"));
        if (practice && !"1".equals(r.param("order"))) Collections.shuffle(ids);
        JsonArray items = new JsonArray(), idList = new JsonArray();
        for (String id : ids) {
            JsonObject item = questionJson(u, question(id));
            item.addProperty("WrongCount", 0);
            for (JsonElement e : s.table("wrongQuestions")) {
                JsonObject w = e.getAsJsonObject();
                if (str(u, "id").equals(str(w, "userId")) && id.equals(str(w, "questionId"))) {
                    item.add("WrongCount", w.get("WrongCount"));
                    item.addProperty("time", str(w, "time"));
                }
            }
            items.add(item);
            idList.add(id);
        }
        JsonObject out = new JsonObject();
        if (practice) {
            JsonObject set = row("id", String.valueOf(nextId++), "userId", str(u, "id"), "kind", kind);
            set.add("questions", idList);
            s.table("exercisePractices").add(set);
            out.addProperty("resultId", str(set, "id"));
        }
        out.add("items", items);
        return out;
    }

    // ---- statistics ----

    /** The ids of the user's questions in a table (wrong, done, favourite) of courseSetId, of one type if given. */
    private List<String> questionIds(String table, BackendServer.Req r, String type) {
        JsonObject u = s.user(r);
        String courseSetId = r.need("courseSetId");
        List<String> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            JsonObject m = e.getAsJsonObject();
            if (str(u, "id").equals(str(m, "userId")) && courseSetId.equals(str(m, "courseSetId"))
                    && (type == null || type.isEmpty() || type.equals(str(m, "type")))) out.add(str(m, "questionId"));
        }
        return out;
    }

    /** QuestionTypeStatistics: count and one count a type. */
    private JsonObject counts(List<String> ids) {
        JsonObject out = new JsonObject();
        out.addProperty("count", ids.size());
        for (String type : TYPES) out.addProperty(type, 0);
        for (String id : ids) {
            String type = str(question(id), "type");
            out.addProperty(type, out.get(type).getAsInt() + 1);
        }
        return out;
    }

    // ---- feedback position ----

    /** Where a graded answer of a paper or practice (its id: resultId-questionId) stands: course, paper and question number. */
    Object resultItemPosition(BackendServer.Req r) {
        JsonObject u = s.user(r);
        String[] id = r.need("id").split("-", 2);
        if (id.length < 2) throw new BackendServer.ApiError(NOT_FOUND, "题目不存在");
        JsonObject result = null;
        for (String table : new String[]{"paperResults", "exerciseResults"})
            for (JsonElement e : s.table(table))
                if (id[0].equals(str(e.getAsJsonObject(), "id")) && str(u, "id").equals(str(e.getAsJsonObject(), "userId"))) result = e.getAsJsonObject();
        if (result == null || !result.has("items")) throw new BackendServer.ApiError(NOT_FOUND, "题目不存在");
        int no = 0;
        JsonArray items = result.getAsJsonArray("items");
        for (int i = 0; i < items.size(); i++) if (id[1].equals(str(items.get(i).getAsJsonObject(), "questionId"))) no = i + 1;
        String where = str(result, "testId");
        for (JsonElement e : s.table("exerciseTasks"))
            if (where.equals(str(e.getAsJsonObject(), "testId"))) where = courseTitle(u, str(e.getAsJsonObject(), "courseId")) + " " + str(e.getAsJsonObject(), "title");
        return row("info", where + " 第" + no + "题");
    }

    /** Where a question stands in the bank: course and question number. */
    Object questionPosition(BackendServer.Req r) {
        JsonObject u = s.user(r), q = question(r.need("questionid"));
        String course = str(q, "courseSetId");
        for (JsonElement e : s.mine("paperCourses", u))
            if (str(q, "courseSetId").equals(str(e.getAsJsonObject(), "courseSetId"))) course = str(e.getAsJsonObject(), "courseTitle");
        return row("info", course + " 题库第" + str(q, "id") + "题");
    }

    private String courseTitle(JsonObject u, String courseId) {
        for (JsonElement e : s.mine("paperCourses", u))
            if (courseId.equals(str(e.getAsJsonObject(), "courseId"))) return str(e.getAsJsonObject(), "courseTitle");
        return courseId;
    }

    // ---- helpers ----

    /** A row of a per-user table by id; 10002 when it is not the user's. */
    private JsonObject ownRow(String table, JsonObject u, String id) {
        for (JsonElement e : s.table(table)) {
            JsonObject x = e.getAsJsonObject();
            if (id.equals(str(x, "id")) && str(u, "id").equals(str(x, "userId"))) return x;
        }
        throw new BackendServer.ApiError(FAIL, "记录不存在");
    }

    private boolean marked(String table, JsonObject u, String questionId) {
        for (JsonElement e : s.table(table))
            if (str(u, "id").equals(str(e.getAsJsonObject(), "userId")) && questionId.equals(str(e.getAsJsonObject(), "questionId"))) return true;
        return false;
    }

    /** A per-user row about a question: userId, questionId, courseSetId and type. */
    private static JsonObject mark(JsonObject u, JsonObject q) {
        JsonObject m = row("userId", str(u, "id"), "questionId", str(q, "id"), "courseSetId", str(q, "courseSetId"));
        m.addProperty("type", str(q, "type"));
        return m;
    }

    private static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add(kv[i], kv[i + 1] == null ? null : new JsonPrimitive(kv[i + 1]));
        return o;
    }
}
