/*
 * Endpoint addresses held as string constants, built by concatenation from a few base addresses.
 * DOMAIN feeds SERVER_API, which prefixes most endpoints; JXJY_DOMAIN feeds JXJY_API,
 * JXJY_OA_DOMAIN feeds OA_API, and a few page paths hang directly off DOMAIN. Each is a
 * compile-time constant, so classes using them hold the string itself and need rebuilding when a
 * value here changes.
 */
package com.ixbevex.gaobencloudclass.http;

public class Urls {
    /**
     * No constant below is built from TEST_DOMAIN. Every derived value starts from DOMAIN,
     * JXJY_DOMAIN or JXJY_OA_DOMAIN, so changing the target host means changing those.
     */
    public static final String TEST_DOMAIN = "http://10.1.1.204";
    public static final String DOMAIN = "https://www.learning.example";

    public static final String JXJY_OA_DOMAIN = "https://oa.office.example";
    /**
     * JXJY_DOMAIN already ends in a path segment, so JXJY_API puts app_v1 after that segment
     * rather than at the host root.
     */
    public static final String JXJY_DOMAIN = "https://www.exams.example/zkfwpt";
    /**
     * Base prefixes end in a slash and endpoint paths start without one. For example, SERVER_API
     * plus "user/login" gives DOMAIN followed by /app_v1/user/login, and a leading slash on an
     * endpoint would double the slash.
     */
    public static final String OA_API = JXJY_OA_DOMAIN + "/api/";
    public static final String SERVER_API = DOMAIN + "/app_v1/";
    public static final String JXJY_API = JXJY_DOMAIN + "/app_v1/";
    /**
     * Unlike the API bases, DOMAIN_IMG has no trailing slash, so anything appended to it must
     * bring its own leading slash.
     */
    public static final String DOMAIN_IMG = DOMAIN + "/files";

    /**
     * Account endpoints: availability check, register and login, then the WeChat binding and login
     * paths.
     */
    public static final String IS_USER_REGISTER = SERVER_API + "user/available";
    public static final String USR_REGISTER = SERVER_API + "user/register";
    public static final String USR_LOGIN = SERVER_API + "user/login";
    /**
     * IS_USER_BIND_WECHAT and IS_USR_BIND_WX end in the same getBind segment but sit under
     * different prefixes, me/ and wechat/.
     */
    public static final String IS_USER_BIND_WECHAT = SERVER_API + "me/getBind";
    public static final String IS_USR_BIND_WX = SERVER_API + "wechat/getBind";
    /**
     * USE_UNION_ID_TO_LOGIN and USR_CODE_TO_LOGIN resolve to the same wechat/login address, so the
     * server cannot tell them apart by URL.
     */
    public static final String USE_UNION_ID_TO_LOGIN = SERVER_API + "wechat/login";
    public static final String SET_USR_BIND_WX = SERVER_API + "wechat/bind";
    public static final String USR_CODE_TO_LOGIN = SERVER_API + "wechat/login";
    public static final String GET_USER_WX_UID = SERVER_API + "wechat/oauth";
    public static final String TO_USER_BIND_WECHAT = SERVER_API + "me/bind";

    public static final String ADD_REG_ID = SERVER_API + "miPushServer/addRegId";
    public static final String WECHAT_RETURN = SERVER_API + "wechatReturn";
    public static final String ERROR_REPORT = SERVER_API + "errorLog/phoneLog";
    /**
     * Personal lists live under the me/ prefix, while GET_PAPER_TYPES sits under paper/.
     */
    public static final String USR_COURSE_LIST = SERVER_API + "me/courses";
    public static final String USER_COURSE_MATERIAL = SERVER_API + "me/optionalCourses";
    public static final String USR_EXERCISES_LIST = SERVER_API + "me/papers";
    public static final String GET_PAPER_TYPES = SERVER_API + "paper/getPaperType";
    /**
     * These four cover fetching a test paper's details, finishing it, reading its result and
     * redoing it, all under testpaper/.
     */
    public static final String GET_PAPER_DETAILS = SERVER_API + "testpaper/doTestpaper";
    public static final String COMMIT_PAPER = SERVER_API + "testpaper/finishTestpaper";
    public static final String GET_PAPER_RESULT = SERVER_API + "testpaper/getTestpaperResult";
    public static final String REDO_PAPER = SERVER_API + "testpaper/reDoTestpaper";
    public static final String FAVOURITE_QUESTION = SERVER_API + "testpaper/favoriteQuestion";

    /**
     * Random exercises (exercise/) and homework (homework/) each have their own get, finish and
     * result paths.
     */
    public static final String GET_RANDOM_PAPER = SERVER_API + "exercise/get";
    public static final String FINISH_RANDOM_PAPER = SERVER_API + "exercise/finishExercise";
    public static final String GET_RANDOM_PAPER_RESULT = SERVER_API + "exercise/result";

    public static final String GET_SPECIAL_PAPER = SERVER_API + "homework/get";
    public static final String FINISH_SPECIAL_PAPER = SERVER_API + "homework/finishHomework";
    public static final String GET_SPECIAL_PAPER_RESULT = SERVER_API + "homework/result";

    /**
     * Favourite and wrong-question sets have no get path here. The wrong-question finish and
     * result sit under exercise/ next to the random ones, separated only by the last segment.
     */
    public static final String GET_FAVORITE_PAPER_RESULT = SERVER_API + "favorite/result";
    public static final String FINISH_FAVORITE_PAPER = SERVER_API + "favorite/finishExercise";
    public static final String FINISH_WRONG_PAPER = SERVER_API + "exercise/finishWrongQuestionExercise";
    public static final String GET_WRONG_PAPER_RESULT = SERVER_API + "exercise/resultByWrongExercise";

    public static final String GET_MATERIAL_LIST = SERVER_API + "material/optionalMaterials";

    public static final String POST_FEEDBACK = SERVER_API + "feedback/addFeedback";
    /**
     * Material and lesson endpoints: download link, question location by test or question id, and
     * task results for a course.
     */
    public static final String GET_BOOK_DOWNLOAD_URL = SERVER_API + "material/download";
    public static final String GET_QUESTION_POSITION = SERVER_API + "me/testidCourse";
    public static final String GET_QUESTION_POSITION_BY_QUESTION_ID = SERVER_API + "query/testidCourseInfo";
    public static final String GET_LESSON_RECORD = SERVER_API + "course/getTaskResults";
    public static final String GET_LESSON_DESCRIPTION = SERVER_API + "lesson/get";
    /**
     * Live replay and live entry sit under two separate prefixes, lessonReplay/ and lessonLive/.
     */
    public static final String GET_LIVE_REPLAY_URL = SERVER_API + "lessonReplay/get";
    public static final String ENTRY_LIVE_ROOM_URL = SERVER_API + "lessonLive/entry";
    /**
     * POST_TASK_DONE and POST_TASK_DOING share the task/ prefix and differ only in the last
     * segment.
     */
    public static final String POST_TASK_DONE = SERVER_API + "task/finish";
    public static final String POST_TASK_DOING = SERVER_API + "task/doing";
    public static final String GET_COURSE_MEMBER_INFO = SERVER_API + "course/getCourseMember";
    public static final String GET_COURSE_CHAPTERS = SERVER_API + "course/getChapters";

    public static final String GET_LESSON_ACTIVITY = SERVER_API + "course/getActivity";

    public static final String GET_USER_BOOKS = SERVER_API + "material/textbooks";


    /**
     * Device and account-recovery endpoints: banners, latest upgrade and SMS captcha.
     */
    public static final String GET_AD = SERVER_API + "banner/get";
    public static final String GET_APP_VERSION = SERVER_API + "device/getLatestUpgrade";
    public static final String GET_SMS_CODE = SERVER_API + "user/getCaptcha";
    /**
     * RESET_USER_PASSWORD ends in restPassword while RESET_PASSWORD ends in resetPassword, so the
     * two reach different paths.
     */
    public static final String RESET_USER_PASSWORD = SERVER_API + "user/restPassword";

    public static final String RESET_PASSWORD = SERVER_API + "user/resetPassword";


    /**
     * Reward-point endpoints share the rewardPoint/ prefix, but the user profile ones in between
     * sit under me/.
     */
    public static final String SCORE_GOODS_EXCHANGE = SERVER_API + "rewardPoint/commodityExchange";
    public static final String GET_SCORE_IO_LIST = SERVER_API + "rewardPoint/flow";
    public static final String GET_SCORE_GOODS_LIST = SERVER_API + "rewardPoint/commodities";
    public static final String GET_USER_INFO = SERVER_API + "me/getUser";
    public static final String MODIFY_USER_INFO = SERVER_API + "me/updateUserProfile";
    public static final String MODIFY_USER_PASSWORD = SERVER_API + "me/changePassword";
    public static final String MODIFY_USER_PHONE = SERVER_API + "me/changeMobile";
    public static final String GET_USER_SCORE_ACCOUNT = SERVER_API + "rewardPoint/account";
    public static final String UPDATE_AVATAR = SERVER_API + "me/updateAvatar";
    /**
     * POST_TIP_TEACHER is under query/, unlike the profile paths around it.
     */
    public static final String POST_TIP_TEACHER = SERVER_API + "query/stuSendTeacher";
    /**
     * Favourite and wrong-question lists and analyses are selected by course set id. Favourites
     * use favorite/ and wrong questions use exercise/.
     */
    public static final String GET_FAVORITE_LIST_QUESTIONS = SERVER_API + "favorite/getListByCourseSetId";
    public static final String GET_WRONG_LIST_QUESTIONS = SERVER_API + "exercise/getByCourseSetId";
    public static final String GET_FAVORITE_ANALYSIS_QUESTIONS = SERVER_API + "favorite/getAnalysisByCourseSetId";
    public static final String GET_WRONG_ANALYSIS_QUESTIONS = SERVER_API + "exercise/getAnalysisByCourseSetId";


    /**
     * Group endpoints share the group/ prefix. GET_EXCHANGE_STATUS at the end of this block
     * belongs to rewardPoint/ instead.
     */
    public static final String GET_USER_DAY_REGISTER_INFO = SERVER_API + "group/cardLabel";
    public static final String GET_CIRCLE_SHOW_RANKING = SERVER_API + "group/threadNumRank";
    public static final String POST_USER_SHOW_IMAGES = SERVER_API + "group/uploadImgs";
    public static final String GET_USER_SHOWED_WEEK = SERVER_API + "group/userInfo";
    public static final String GET_CIRCLE_MOMENTS_LIST = SERVER_API + "group/sevenThreads";
    public static final String SET_USER_LIKE = SERVER_API + "group/threadCollect";
    public static final String POST_USER_SHOW = SERVER_API + "group/addThread";
    public static final String GET_CIRCLE_MSG = SERVER_API + "group/userMsg";
    public static final String GET_USER_SHOW_BY_ID = SERVER_API + "group/idThread";
    public static final String GET_USER_SHOW_BY_DATE = SERVER_API + "group/userThread";
    public static final String GET_USER_CIRCLE_LIST = SERVER_API + "group/userGroups";
    public static final String CIRCLE_LIST = SERVER_API + "group/index";
    public static final String JOIN_CIRCLE = SERVER_API + "group/userGroupsEdit";
    public static final String GET_EXCHANGE_STATUS = SERVER_API + "rewardPoint/commodityInfo";

    /**
     * Two paper/ endpoints for paper tasks and course data come before the query/ statistics.
     */
    public static final String USER_PAPER_ITEMS = SERVER_API + "paper/getTasks";
    public static final String USER_PAPER_STATISTICS = SERVER_API + "paper/getCourse";

    /**
     * Statistics queries all sit under query/ and differ only in their final segment.
     */
    public static final String USER_QUERY_PAPER_STATISTICS = SERVER_API + "query/testpaperCount";
    public static final String USER_QUERY_DONE_STATISTICS = SERVER_API + "query/doneStatistics";
    public static final String USER_QUERY_FAVORITE_STATISTICS = SERVER_API + "query/favoriteStatistics";
    public static final String USER_QUERY_WRONG_STATISTICS = SERVER_API + "query/wrongStatistics";
    public static final String USER_QUESTION_WRONG_STATISTICS = SERVER_API + "query/questionWrongStatistics";


    /**
     * Page bases hang directly off DOMAIN, not SERVER_API. They end in a slash, so an appended
     * segment becomes the last path element.
     */
    public static final String SERVER_COURSE_BRIEF = DOMAIN + "/course_brief/";
    public static final String SERVER_COURSE_DETAIL = DOMAIN + "/course_describe/";

    public static final String SERVER_LESSON_BRIEF = DOMAIN + "/lesson_brief/";
    public static final String SERVER_LESSON_DETAIL = DOMAIN + "/lesson_describe/";

    /**
     * Article, goods and action pages follow the same DOMAIN-plus-segment-plus-slash pattern as
     * the course and lesson pages.
     */
    public static final String SERVER_ARTICLE = DOMAIN + "/article/";

    public static final String SERVER_GOODS = DOMAIN + "/goods/";

    public static final String SERVER_ACTION = DOMAIN + "/action/";

    /**
     * These use JXJY_API, so they reach the JXJY host under its extra path segment rather than
     * DOMAIN.
     */
    public static final String GET_ARCHIVAL_INFORMATION = JXJY_API + "getArchivalList";
    public static final String GET_STUDENT_INFORMATION = JXJY_API + "student";
    public static final String GET_CONTRACT_INFORMATION = JXJY_API + "queryContractInfo";

    public static final String GET_EXAM_ROOM = JXJY_API + "queryExamRoom";

    /**
     * The two grade queries are separate endpoints: one for all grades and one for course scores
     * within a specialty.
     */
    public static final String GET_ALL_TEST_RESULT = JXJY_API + "allGrade";
    public static final String GET_SPECIALTY_TEST_RESULT = JXJY_API + "specialtyCourseScore";

    public static final String GET_PROFESSIONAL_INFORMATION = JXJY_API + "getRegisterSpecialtyList";
    /**
     * The pay status lookup and registration order list are also on JXJY_API.
     */
    public static final String GET_USER_PAY_STATUS = JXJY_API + "queryPayStatusByCertino";

    public static final String GET_PAYMENT_INFORMATION = JXJY_API + "registerOrderList";
    /**
     * POST_OA_AGGREGATE is the only constant built on OA_API, giving JXJY_OA_DOMAIN followed by
     * /api/aggregate/createByUnionid.
     */
    public static final String POST_OA_AGGREGATE = OA_API + "aggregate/createByUnionid";

    /**
     * GET_DICTIONARIES_DATA is built on SERVER_API again, so it shares DOMAIN with the account and
     * course endpoints rather than the JXJY host.
     */
    public static final String GET_DICTIONARIES_DATA = SERVER_API + "dictionaries/listView";


}
