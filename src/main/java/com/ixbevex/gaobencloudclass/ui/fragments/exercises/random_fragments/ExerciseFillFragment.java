/*
 * Shows one fill-in-the-blank question as a column of text boxes, one per entry in the question's
 * answer list, with the typed values kept in the local question table. newInstance packs the
 * question and position, and onCreate unpacks them. bindViews registers with the default EventBus
 * and fills the header, and each onResume rebuilds the boxes from the reloaded row. submitAnswers
 * reads every box by its tag in order and writes them as one JSON array. It runs on focus loss, on
 * taps on the question body or hidden button, in onPause and on each
 * CommitPaperQuestionAnswerEvent; the subscription ends in onDetach.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.random_fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.db.DbHelper;
import app.course.dao.ExerciseQuestionDao;
import app.exercise.entity.ExerciseQuestionEntity;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.events.CommitPaperQuestionAnswerEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 填空题Fragment
 */
public class ExerciseFillFragment extends Fragment {
    private static final  String QUESTION_KEY = "question";
    private static final String CURRENT_KEY = "current";
    private static final String TOTAL_KEY = "total";


    private View rootView;
    private ImageButton backButton;
    private TextView currentPositionView;
    private TextView totalView;
    private TextView typeView;
    private TextView scoreView;
    private TextView titleView;
    private LinearLayout questionBody;
    private LinearLayout answerList;
    private Button hiddenButton;


    private int currentIndex;
    private int totalCount;


    private ExerciseQuestionEntity question;
    /**
     * Created with the fragment object, before onCreate runs.
     */
    private ExerciseQuestionDao dao = DbHelper.getInstance(GBApp.appContext).getUserDao();

    /**
     * Reused by each save; its order matches the order of the blanks.
     */
    private List<String> selectedAnswers = new ArrayList<>();

    /**
     * Static helper exposing the private save.
     */
    public static void submitAnswersOf(ExerciseFillFragment fragment) {
        fragment.submitAnswers();
    }

    /**
     * 输入渲染
     */
    private void renderBlanks(){
        // Reloads the row so the boxes show stored values rather than the argument copy.
        question = dao.getByQuestionId(question.getQuestionId());

        // Clearing first stops repeated onResume calls from adding a second set of boxes, which
        // would also duplicate the tags.
        answerList.removeAllViews();

        // The number of boxes equals the size of the question's answer list; the stored user
        // answers never set the count.
        for(int i = 0 ; i < question.getAnswer().size() ; i ++){
            EditText editText = new EditText(this.getActivity());

            // submitAnswers finds each box again through this "fill:i" tag, so the tags and both
            // loop bounds must agree.
            editText.setTag("fill:" + i);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 20dp gap above each box, converted to pixels for the current screen.
            params.topMargin = SizeUtils.dp2px(20f);
            editText.setLayoutParams(params);
            editText.setBackground(this.getActivity().getResources().getDrawable(R.drawable.question_essay_input_bg));
            editText.setGravity(Gravity.TOP);

            // A stored value is used only if the list reaches index i and the entry is non-null
            // and non-empty; otherwise the box gets a numbered hint, so index 0 shows 填空(1)的答案.
            // With stored ["x"] and three blanks, only the first box is filled.
            if(question.getUserAnswer() != null && i < question.getUserAnswer().size() && question.getUserAnswer().get(i) != null && !"".equals(question.getUserAnswer().get(i))){
                editText.setText(question.getUserAnswer().get(i));
            }else{
                editText.setHint("填空(" + (i + 1 ) + ")的答案");
            }

            answerList.addView(editText);

            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus){
                        // Any box losing focus saves every box, not just itself.
                        submitAnswers();
                    }
                }
            });

        }

    }



    /**
     * 绑定视图
     */
    private void bindViews(View view){
        // Guards against a second registration when the view is recreated on the same instance,
        // because unregistering waits until onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        backButton = (ImageButton) view.findViewById(R.id.back_button);
        questionBody = (LinearLayout) view.findViewById(R.id.question_body);
        answerList = (LinearLayout) view.findViewById(R.id.edit_text_list);
        hiddenButton = (Button) view.findViewById(R.id.hidden_btn);

        currentPositionView = (TextView) view.findViewById(R.id.current_question_position);
        totalView = (TextView) view.findViewById(R.id.total_question_number);
        typeView = (TextView) view.findViewById(R.id.question_type);
        scoreView = (TextView) view.findViewById(R.id.question_score);
        titleView = (TextView) view.findViewById(R.id.question_title);

        typeView.setText("填空题");
        currentPositionView.setText(String.valueOf(currentIndex));
        totalView.setText("/" + totalCount);
        scoreView.setText("(" + question.getScore() + "分)");

        titleView.setText(Html.fromHtml(question.getStem()));




        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.getTopActivity().finish();
            }
        });


        hiddenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These taps save directly rather than by clearing focus.
                submitAnswers();
            }
        });


        questionBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswers();
            }
        });


    }


    /**
     * 创建填空题Fragment
     */
    public static ExerciseFillFragment newInstance(ExerciseQuestionEntity question,int currentPosition,int total ) {
        ExerciseFillFragment fragment = new ExerciseFillFragment();
        Bundle args = new Bundle();
        args.putParcelable(QUESTION_KEY, question);
        args.putInt(CURRENT_KEY,currentPosition);
        args.putInt(TOTAL_KEY,total);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 提交所有答案 填空的 并缓存下来
     */
    private void submitAnswers(){

        selectedAnswers.clear();

        // Walks the same count renderBlanks used, so the boxes must already exist; empty boxes are
        // saved as "", and boxes holding "a", "" and " b " give ["a","","b"].
        for(int k = 0 ; k < question.getAnswer().size() ; k ++ ){
            EditText editText = (EditText) answerList.findViewWithTag("fill:" + k);
            String answer = editText.getText().toString().trim();
            selectedAnswers.add(answer);
        }

        Gson gson = new Gson();

        String strAnswer = gson.toJson(selectedAnswers);

        // Replaces the whole stored array for this question id.
        dao.updateUserAnswer(strAnswer,question.getQuestionId());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            question = getArguments().getParcelable(QUESTION_KEY);
            currentIndex = getArguments().getInt(CURRENT_KEY);
            totalCount =  getArguments().getInt(TOTAL_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exercise_fill, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs before the next onResume rebuilds the boxes, so typed text is stored before the
        // views are replaced.
        submitAnswers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Building here rather than in onCreateView redraws the boxes from the database on every
        // return.
        renderBlanks();
    }


    /**
     * 提交作答
     */
    @Subscribe
    public void onUserTaskRecorderEvent(CommitPaperQuestionAnswerEvent event) {
        // Lets a paper-level commit save the values even while a box still has focus.
        submitAnswers();
    }
}
