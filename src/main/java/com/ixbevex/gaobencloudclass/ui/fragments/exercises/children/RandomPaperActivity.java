/*
 * Runs a timed exercise paper. It fetches the paper's questions and copies them into the local
 * question store, then pages through them in a ViewPager2 whose adapter reads the same list. The
 * navigation buttons and the answer card popup move between pages, and every move first posts a
 * CommitPaperQuestionAnswerEvent for the page being left. Submitting reads the stored answers back
 * by testId, posts them with the elapsed seconds, marks the task finished and opens the statistics
 * screen. A main-thread handler counts seconds only while the screen is resumed, and the store is
 * emptied after each non-empty load and on destroy.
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

import app.http.JsonCallback;
import app.db.DbHelper;
import app.course.dao.ExerciseQuestionDao;
import app.exercise.entity.ExerciseQuestionEntity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lxj.xpopup.XPopup;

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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 随机试卷页面
 */
public class RandomPaperActivity extends BaseActivity {
    private String courseId;
    private String courseTitle;
    private String paperType;
    private ViewPager2 questionsViewPager;
    private String taskId;
    private LinearLayout preQuestion;
    private LinearLayout nextQuestion;
    private LinearLayout answerCardShow;
    private TextView commitPaper;
    /**
     * Paper items as the server returned them. loadPaper replaces the list wholesale, and the
     * click handlers use it to look up the id of the current page's question.
     */
    private List<RandomPaper.ItemsDTO> items=new ArrayList<>();
    private ExercisePaperQuestionsAdapter adapter;
     private String testId;
    /**
     * Local question store. loadPaper writes one row per item here, and submitAnswers reads the
     * answers back from it by testId.
     */
    private ExerciseQuestionDao repository= DbHelper.getInstance(GBApp.appContext).getUserDao();
    /**
     * Backing list handed to the adapter. It is changed in place and followed by
     * notifyDataSetChanged, so the adapter keeps holding this same reference.
     */
    private List<ExerciseQuestionEntity> questions=new ArrayList<>();
    private String answerCardId;
    /**
     * Seconds counted by timerTask while the screen is resumed; submitAnswers sends this value as
     * usedTime.
     */
    private int usedTime=0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_random_paper;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Needed for the two @Subscribe handlers below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Bundle bundle=getIntent().getExtras();
        courseId=bundle.getString("courseId");
        courseTitle=bundle.getString("courseTitle");
        paperType=bundle.getString("paperType");
        taskId=bundle.getString("taskId");
        testId=bundle.getString("testId");
        questionsViewPager=findViewById(R.id.paper_questions_viewpager);
        preQuestion=findViewById(R.id.pre_question);
        nextQuestion=findViewById(R.id.next_question);
        answerCardShow=findViewById(R.id.answer_card_show);
        commitPaper=findViewById(R.id.commit_paper);
        // The request runs asynchronously and OkGo delivers its callback on the main thread after
        // initViews returns. So the adapter created just below already exists when onSuccess calls
        // notifyDataSetChanged.
        loadPaper();
        adapter=new ExercisePaperQuestionsAdapter(this,questions);
        questionsViewPager.setAdapter(adapter);
        questionsViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled (int position,
                    float positionOffset,
                    int positionOffsetPixels)
            {
                super.onPageScrolled(position,positionOffset,positionOffsetPixels);
                // The keyboard is hidden as soon as any page scroll starts, so it doesn't stay
                // open over the next question.
                hideKeyboard();
            }

            @Override
            public void onPageSelected (int position)
            {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged (int state)
            {
                super.onPageScrollStateChanged(state);
            }
        });
        preQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bound check skips the event when the page index has no matching server item.
                // For example, before the paper loads the index is 0 and items is empty, so 0 < 0
                // fails.
                if(questionsViewPager.getCurrentItem()<items.size()){
                    EventBus.getDefault().post(new CommitPaperQuestionAnswerEvent(items.get(questionsViewPager.getCurrentItem()).getId(),0));
                }
                // On the first page only a toast appears. Otherwise the pager smooth-scrolls back
                // one page.
                if(questionsViewPager.getCurrentItem()==0){
                    ToastUtils.showLong("这是第1题了，不能再前翻");
                }else{
                    questionsViewPager.setCurrentItem(questionsViewPager.getCurrentItem()-1,true);
                }

            }
        });
        nextQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(questionsViewPager.getCurrentItem()<items.size()){
                    EventBus.getDefault().post(new CommitPaperQuestionAnswerEvent(items.get(questionsViewPager.getCurrentItem()).getId(),0));
                }
                // The last page is judged by the adapter's list. With 10 questions, page 9 shows
                // the toast instead of advancing.
                if(questionsViewPager.getCurrentItem()==(questions.size()-1)){
                    ToastUtils.showLong("这是最后1题了，不能再后翻");
                }else{
                    questionsViewPager.setCurrentItem(questionsViewPager.getCurrentItem()+1,true);
                }

            }
        });
        answerCardShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the pager and testId. Because it is destroyed on dismiss, each
                // tap builds a fresh popup.
                new  XPopup.Builder(RandomPaperActivity.this).moveUpToKeyboard( Boolean.FALSE).enableDrag(  true  )
                        .isDestroyOnDismiss(true).asCustom(new AnswerCardInExercisePaperPopup(RandomPaperActivity.this,questionsViewPager,testId)).show();
            }
        });
        commitPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event for the current page is posted before submitAnswers reads the store.
                if(questionsViewPager.getCurrentItem()<items.size()){
                    EventBus.getDefault().post(new CommitPaperQuestionAnswerEvent(items.get(questionsViewPager.getCurrentItem()).getId(),0));
                }
                submitAnswers();
            }
        });
    }
    private void submitAnswers(){
        showProgressDialog("正在提交");

        // All stored rows for this paper are read back; each row carries its question id and the
        // user's answers.
        List<ExerciseQuestionEntity> exerciseQuestions=repository.getByTestId(testId);
        JsonObject datas=new JsonObject();
        for (int i=0;i<exerciseQuestions.size();i++){

            List<String> userAnswer=exerciseQuestions.get(i).getUserAnswer();

            JsonArray userAnwers=new JsonArray();
            // A single question with a null or empty answer list cancels the whole submission: the
            // dialog closes and nothing is sent. With no stored rows at all, the loop is skipped
            // and an empty data object is sent.
            if(userAnswer!=null&&userAnswer.size()>0){
                for (int j=0;j<userAnswer.size();j++){
                    userAnwers.add(userAnswer.get(j));
                }
            }else{
                dismissProgressDialog();
                ToastUtils.showLong("请答完试卷再提交");
                return;
            }

            // Each question id maps to a JSON array of its answers, kept in stored order.
            datas.add(exerciseQuestions.get(i).getQuestionId(),userAnwers);
        }
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("exerciseId",testId);
        jsonObject.addProperty("usedTime",usedTime);
        jsonObject.add("data",datas);
        // The body is {exerciseId, usedTime, data}, sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
         OkGo.<FrameResponse<Id>>post("https://www.school-portal.example/app_v1/exercise/finishExercise")
                .tag(this)
                  .upRequestBody(body)

                .execute(new JsonCallback<FrameResponse<Id>>() {
                    @Override
                    public void onError(Response<FrameResponse<Id>> response) {
                        dismissProgressDialog();
                        ToastUtils.showLong(response.getException().getMessage());
                        System.out.println("错误信息 sendUserCycleTaskDoingData" + response.getException().getMessage());

                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<Id>> response) {
                        Id result = response.body().data;
                          // The server's id for this submission is passed on to the statistics
                          // screen.
                          answerCardId=result.getId();
                        dismissProgressDialog();
                        // finishTask is not awaited. The statistics screen opens right away with
                        // the same extras plus answerCardId, and this activity finishes.
                        finishTask();
                        Intent intent=new Intent(RandomPaperActivity.this, PaperStatisticsActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("courseId",courseId);
                        bundle.putString("courseTitle",courseTitle);
                        bundle.putString("paperType",paperType);
                        bundle.putString("taskId",taskId);
                        bundle.putString("testId",testId);
                        bundle.putString("answerCardId",answerCardId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                });
    }
    private void loadPaper(){
         OkGo.<FrameResponse<RandomPaper>>post("https://www.school-portal.example/app_v1/exercise/get")
                .tag(this)
                .params("id",testId)
                .execute(new JsonCallback<FrameResponse<RandomPaper>>() {
                    @Override
                    public void onError(Response<FrameResponse<RandomPaper>> response) {
                        ToastUtils.showLong(response.getException().getMessage());
                        System.out.println("错误信息:" + response.getException().getMessage());
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<RandomPaper>> response) {
                         RandomPaper result = response.body().data;
                         items=result.getItems();
                         // The store and the list are cleared only when the server returned
                         // questions. deleteAll removes every stored row, not only this paper's.
                         // With an empty result nothing is cleared, and the rows re-read below are
                         // added to whatever questions already holds.
                         if(items.size()>0){
                             questions.clear();
                            repository.deleteAll();
                         }
                        for (int i=0;i<items.size();i++){
                            ExerciseQuestionEntity exerciseQuestionEntity=new ExerciseQuestionEntity();
                            exerciseQuestionEntity.setQuestionId(items.get(i).getId());
                            // Question numbers are 1-based and follow server order, so the third
                            // item gets "3".
                            exerciseQuestionEntity.setQuestionNo(String.valueOf(i+1));
                            exerciseQuestionEntity.setTestId(testId);
                            exerciseQuestionEntity.setPaperType(paperType);
                            exerciseQuestionEntity.setType(items.get(i).getType());
                            exerciseQuestionEntity.setAnswer(items.get(i).getAnswer());
                            exerciseQuestionEntity.setStem(items.get(i).getStem());
                            exerciseQuestionEntity.setMetas(items.get(i).getMetas());
                            repository.insert(exerciseQuestionEntity);
                        }
                                // The list is filled from the store rather than from the entities
                                // just built, so it holds the rows as the store returns them.
                                questions.addAll(repository.getByTestId(testId));
                        adapter.notifyDataSetChanged();
                        // Task progress is reported only after the paper has loaded successfully.
                        fetchTaskDoing();
                    }
                });
    }
    /**
     * The task-finish call is fire-and-forget: errors are only printed, and success does nothing
     * here.
     */
    private void finishTask() {
               OkGo.<FrameResponse<VideoTaskDoingResult>>post("https://www.school-portal.example/app_v1/task/finish")
                .tag(this)
                .params("courseId",courseId)
                .params("taskId",taskId)

                .execute(new JsonCallback<FrameResponse<VideoTaskDoingResult>>() {
                    @Override
                    public void onError(Response<FrameResponse<VideoTaskDoingResult>> response) {
                        System.out.println("错误信息 sendUserCycleTaskDoingData" + response.getException().getMessage());

                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<VideoTaskDoingResult>> response) {
                  }
                });
    }
    private void fetchTaskDoing() {

               OkGo.<FrameResponse<VideoTaskDoingResult>>post("https://www.school-portal.example/app_v1/task/doing")
                .tag(this)
                .params("courseId",courseId)
                .params("taskId",taskId)

                .execute(new JsonCallback<FrameResponse<VideoTaskDoingResult>>() {
                    @Override
                    public void onError(Response<FrameResponse<VideoTaskDoingResult>> response) {
                        System.out.println("错误信息:" + response.getException().getMessage());
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<VideoTaskDoingResult>> response) {
                        VideoTaskDoingResult result = response.body().data;
                     }
                });
    }
    @Subscribe
    public void onUserTaskRecorderEvent(ChangePaperQuestionAnswerEvent event) {
        // Another component's answer change moves the pager forward one page. Unlike the next
        // button, there is no last-page check here.
        questionsViewPager.setCurrentItem(questionsViewPager.getCurrentItem()+1,true);
    }
    @Subscribe
    public void onUserCommitAnswerCardEvent(CommitAnswerCardEvent event) {
     // Commits from the answer card reuse the same submit path, but without first posting the
     // event for the current page.
     submitAnswers();
    }

    /**
     * 取消事件订阅并清空本地题目
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
         EventBus.getDefault().unregister(this);
           // Every stored question row is removed when the screen is destroyed.
           repository.deleteAll();
    }
    //计时器
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ticks once per whole second of uptime. Each run schedules the next run before counting, so
     * the chain continues until the callbacks are removed.
     */
    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
             long time = SystemClock.uptimeMillis();
            // 对齐到下一个整秒
            long nextTime = time + (1000 - time % 1000);
          // For example, at uptime 12345 ms the next run is 12345 + (1000 - 345) = 13000 ms.
          handler.postAtTime(timerTask, nextTime);
            usedTime++;

        }
    };

    @Override
    public void onResume() {
        super.onResume();

          // Each resume runs timerTask once immediately. That run counts a second at once and then
          // chains on whole-second boundaries.
          handler.post(timerTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending run stops the chain; usedTime keeps its value for the next resume.
        handler.removeCallbacks(timerTask);
    }
    @Override

    public void onStop() {
        super.onStop();
        // This repeats the removal already done in onPause; if nothing is pending, removeCallbacks
        // does nothing.
        handler.removeCallbacks(timerTask);
     };
}
