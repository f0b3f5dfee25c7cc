/*
 * Runs one exercise paper as a paged quiz and submits it. initViews requests the paper's
 * questions, stores one answer record per question in the local store, and shows those records in
 * a ViewPager2. Answers recorded by the page views are read back from the store on submit and
 * posted with the elapsed seconds counted by tickRunnable. A successful submit opens the
 * statistics screen and ends this one. EventBus links this screen to the question pages and the
 * answer-card popup; the local store is wiped when the paper loads and when this screen is
 * destroyed.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.children;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.course.dao.ExerciseQuestionDao;
import app.db.DbHelper;
import app.exercise.entity.ExerciseQuestionEntity;
import app.http.JsonCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.ExercisePaperQuestionsAdapter;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.bean.Id;
import com.ixbevex.gaobencloudclass.bean.RandomPaper;
import com.ixbevex.gaobencloudclass.bean.VideoTaskDoingResult;
import com.ixbevex.gaobencloudclass.events.ChangePaperQuestionAnswerEvent;
import com.ixbevex.gaobencloudclass.events.CommitAnswerCardEvent;
import com.ixbevex.gaobencloudclass.events.CommitPaperQuestionAnswerEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.ixbevex.gaobencloudclass.ui.view.AnswerCardInExercisePaperPopup;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Screen state: the extras read in initViews are reused as request parameters and forwarded to the
 * statistics screen.
 */
public class SpecialPaperActivity extends BaseActivity {
    private String courseId;
    private String courseTitle;
    private String paperType;
    private String taskId;
    private String answerCardId;
    private String testId;

    private ViewPager2 viewPager;
    private LinearLayout preButton;
    private LinearLayout nextButton;
    private LinearLayout answerCardButton;
    private TextView commitButton;

    private ExercisePaperQuestionsAdapter adapter;
    /**
     * Questions from the server, in the order the pager shows them; the button handlers look up
     * the current question's id here by pager position.
     */
    private List<RandomPaper.ItemsDTO> items = new ArrayList<>();
    /**
     * Local table of per-question records; it holds the user's answers between page views and the
     * submit step.
     */
    private ExerciseQuestionDao answerStore = DbHelper.getInstance(GBApp.appContext).getUserDao();
    /**
     * The same list instance is handed to the adapter, so it must be changed in place
     * (clear/addAll) rather than reassigned for the pager to see new data.
     */
    private List<ExerciseQuestionEntity> answers = new ArrayList<>();
    /**
     * Seconds spent on the paper while this screen is resumed; only tickRunnable changes it.
     */
    private int usedTime = 0;

    private Handler handler = new Handler(Looper.getMainLooper());
    @Override
    public int getLayoutId() {return R.layout.activity_special_paper;}
    @Override
    public void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        // Reading the extras assumes the intent carries a bundle; testId is needed by both the
        // load request and the submit step.
        Bundle bundle = getIntent().getExtras();
        courseId = bundle.getString("courseId");
        courseTitle = bundle.getString("courseTitle");
        paperType = bundle.getString("paperType");
        taskId = bundle.getString("taskId");
        testId = bundle.getString("testId");

        viewPager = findViewById(R.id.paper_questions_viewpager);
        preButton = findViewById(R.id.pre_question);
        nextButton = findViewById(R.id.next_question);
        answerCardButton = findViewById(R.id.answer_card_show);
        commitButton = findViewById(R.id.commit_paper);

        //加载试卷里的试题
        sendWebRequestToLoadPaperData();
        //初始化试题列表
        adapter = new ExercisePaperQuestionsAdapter(this, answers);
        // The adapter starts empty; the load callback fills answers and notifies it.
        viewPager.setAdapter(adapter);

        //添加viewpager监听器
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                //隐藏输入键盘
                hideKeyboard();
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
        //添加功能按钮监听器
        preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(items.isEmpty()) return;
                // Before moving, posts a commit event for the question on screen, presumably so
                // its page saves the current answer; the flag is always 0 here.
                EventBus.getDefault().post(new CommitPaperQuestionAnswerEvent(items.get(viewPager.getCurrentItem()).getId(), 0));
                if(viewPager.getCurrentItem() == 0){
                    ToastUtils.showLong("这是第1题了，不能再前翻");
                }else{
                    viewPager.setCurrentItem(viewPager.getCurrentItem()-1,true);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(items.isEmpty()) return;
                EventBus.getDefault().post(new CommitPaperQuestionAnswerEvent(items.get(viewPager.getCurrentItem()).getId(), 0));
                // The last index comes from answers, the list the adapter shows.
                if(viewPager.getCurrentItem() == answers.size()-1){
                    ToastUtils.showLong("这是最后1题了，不能再后翻");
                }else{
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
                }
            }
        });
        answerCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new com.lxj.xpopup.XPopup.Builder(SpecialPaperActivity.this)
                        .moveUpToKeyboard(Boolean.FALSE)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(new AnswerCardInExercisePaperPopup(SpecialPaperActivity.this, viewPager, testId)).show();
            }
        });

        //添加交卷监听器
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(items.isEmpty()) return;
                // Commits the visible question first so its answer is in the store before the
                // store is read for submission.
                EventBus.getDefault().post(new CommitPaperQuestionAnswerEvent(items.get(viewPager.getCurrentItem()).getId(), 0));
                sendUserExercisePaperDoingData();
            }
        });
    }

    /**
     * 监听用户按下"交卷"按钮的事件
     */
    @Subscribe
    public void onUserCommitAnswerCardEvent(final CommitAnswerCardEvent event){
        // Same submission path as the submit button, but without committing the visible question
        // first.
        sendUserExercisePaperDoingData();
    }

    /**
     * 答案变更后翻到下一题
     */
    @Subscribe
    public void onUserTaskRecorderEvent(final ChangePaperQuestionAnswerEvent event){
        // ViewPager2 clamps the index, so on the last question this leaves the page where it is.
        viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
    }

    /**
     * Builds the submission from the stored records for testId, not from the adapter list. The
     * first record with no answer aborts the whole submit, hides the dialog and asks the user to
     * finish. Otherwise each record becomes one entry keyed by question id, e.g. question "q1"
     * answered A and C gives data {"q1":["A","C"]}.
     */
    private void sendUserExercisePaperDoingData () {
        showProgressDialog("正在提交");
        List<ExerciseQuestionEntity> exerciseQuestions = answerStore.getByTestId(testId); //先从用户的答题记录中提取答题信息
        JsonObject exerciseInfo = new JsonObject();
        for(int i =0; i < exerciseQuestions.size(); i++) {
            List<String> userAnswer = exerciseQuestions.get(i).getUserAnswer();
            JsonArray userAnswerData = new JsonArray();
            if(userAnswer == null || userAnswer.size() <= 0 ) {
                //表示没做完，没有答案，必须把当前的模拟考试做完才能提交
                dismissProgressDialog();
                ToastUtils.showLong("请答完试卷再提交");
                return;
            }
            for(int j = 0; j < userAnswer.size(); j++) {
                userAnswerData.add(userAnswer.get(j));
            }
            exerciseInfo.add(exerciseQuestions.get(i).getQuestionId(),userAnswerData);
        }
        JsonObject userRequestParam = new JsonObject();
        userRequestParam.addProperty("homeworkId",testId);
        userRequestParam.addProperty("usedTime",usedTime);
        userRequestParam.add("data",exerciseInfo);

        // Body shape: {"homeworkId": testId, "usedTime": seconds, "data": {questionId:
        // [answers...]}}, sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(userRequestParam));
        com.lzy.okgo.request.PostRequest<FrameResponse<Id>> httpRequest = com.lzy.okgo.OkGo.<FrameResponse<Id>>post("https://www.school.example/app_v1/homework/finishHomework").tag(this);
        httpRequest.upRequestBody(body).execute(new JsonCallback<FrameResponse<Id>>() {
            @Override
            public void onError(Response<FrameResponse<Id>> response) {
                dismissProgressDialog();
                ToastUtils.showLong(response.getException().getMessage());
                System.out.println("错误信息 sendUserCycleTaskDoingData"+response.getException().getMessage());
            }

            @Override
            public void onSuccess(Response<FrameResponse<Id>> response) {
                // The returned id is the answer card id that the statistics screen needs.
                FrameResponse<Id> data = response.body();
                answerCardId = data.data.getId();
                dismissProgressDialog();
                // The task-finish request is fired without waiting for its result; the screen
                // switches and closes at once.
                sendUserTaskDoingFinish(); // 完成任务，关闭任务学习进度
                Intent intent = new Intent(SpecialPaperActivity.this, PaperStatisticsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("courseId",courseId);
                bundle.putString("courseTitle",courseTitle);
                bundle.putString("paperType",paperType);
                bundle.putString("taskId",taskId);
                bundle.putString("testId",testId);
                bundle.putString("answerCardId",answerCardId);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing removes this screen from the back stack; onDestroy then clears the
                // local answers.
                finish();

            }
        });
    }

    /**
     * 发起网络请求，加载试卷中包括了多少道试题
     */
    private void sendWebRequestToLoadPaperData (){
        com.lzy.okgo.request.PostRequest<FrameResponse<RandomPaper>> request = com.lzy.okgo.OkGo.<FrameResponse<RandomPaper>>post("https://www.school.example/app_v1/homework/get")
                .tag(this).params("id", testId);
        request.execute(new JsonCallback<FrameResponse<RandomPaper>>() {
            @Override
            public void onError(Response<FrameResponse<RandomPaper>> response) {
                ToastUtils.showLong(response.getException().getMessage());
                System.out.println("错误信息:"+response.getException().getMessage());
            }

            @Override
            public void onSuccess(Response<FrameResponse<RandomPaper>> response) {
                FrameResponse<RandomPaper> data = response.body();
                // Replaces the list object; the button handlers read this field, so they see the
                // new questions.
                items = data.data.getItems();
                // Local state is reset only when questions arrived; deleteAll clears every stored
                // record, not just this test's.
                if(items.size() > 0) {
                    answers.clear();
                    answerStore.deleteAll();
                }
                for(int i = 0; i <items.size(); i++) {
                    ExerciseQuestionEntity entity = new ExerciseQuestionEntity();
                    entity.setQuestionId(items.get(i).getId());
                    // Question numbers are 1-based, e.g. the third item gets "3".
                    entity.setQuestionNo(String.valueOf(i+1));
                    entity.setTestId(testId);
                    entity.setPaperType(paperType);
                    entity.setType(items.get(i).getType());
                    entity.setAnswer(items.get(i).getAnswer());
                    entity.setStem(items.get(i).getStem());
                    entity.setMetas(items.get(i).getMetas());
                    answerStore.insert(entity);
                }
                // The shown list is reloaded from the store, so the adapter works with the stored
                // entities.
                answers.addAll(answerStore.getByTestId(testId));
                adapter.notifyDataSetChanged();
                // The task is marked as started only after the paper has loaded successfully.
                sendUserTaskDoingStart();
            }
        });
    }


    /**
     * 完成当前任务，关闭学习进度
     */
    private void sendUserTaskDoingFinish(){
        com.lzy.okgo.request.PostRequest<FrameResponse<VideoTaskDoingResult>> httpRequest = com.lzy.okgo.OkGo.<FrameResponse<VideoTaskDoingResult>>post("https://www.school.example/app_v1/task/finish").tag(this);
        httpRequest.params("courseId",courseId).params("taskId",taskId).execute(new JsonCallback<FrameResponse<VideoTaskDoingResult>>() {
            @Override
            public void onError(Response<FrameResponse<VideoTaskDoingResult>> response) {
                System.out.println("错误信息 sendUserCycleTaskDoingData"+response.getException().getMessage());
            }

            @Override
            public void onSuccess(Response<FrameResponse<VideoTaskDoingResult>> response) {
            }
        });
    }


    /**
     * 加入当前任务，开始学习进度
     */
    private void sendUserTaskDoingStart(){
        com.lzy.okgo.request.PostRequest<FrameResponse<VideoTaskDoingResult>> httpRequest = com.lzy.okgo.OkGo.<FrameResponse<VideoTaskDoingResult>>post("https://www.school.example/app_v1/task/doing").tag(this);
        httpRequest.params("courseId",courseId).params("taskId",taskId).execute(new JsonCallback<FrameResponse<VideoTaskDoingResult>>() {
            @Override
            public void onError(Response<FrameResponse<VideoTaskDoingResult>> response) {
                System.out.println("错误信息:"+response.getException().getMessage());
            }

            @Override
            public void onSuccess(Response<FrameResponse<VideoTaskDoingResult>> response) {
                VideoTaskDoingResult data = response.body().data;
            }
        });
    }

    /**
     * One-second timer on the main looper. Each run schedules the next run at the next whole
     * second of uptime, then counts one second. Example: run at uptime 12345 ms schedules 13000
     * ms, because 1000 - 12345 % 1000 = 655.
     */
    private final Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            final long start = SystemClock.uptimeMillis();
            long next = start + (1000 - start % 1000);
            // Rescheduling comes before the increment, so the timer keeps running until a callback
            // removal in onPause or onStop.
            handler.postAtTime(tickRunnable, next);
            // 每秒钟需要干的事情
            usedTime++;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears every stored answer record when the screen goes away.
        answerStore.deleteAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the timer with an immediate run, which also counts one second on each resume.
        handler.post(tickRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops counting while the screen is not in the foreground.
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes any pending tick again; removing a callback that is not queued does nothing.
        handler.removeCallbacks(tickRunnable);
    }

}
