/*
 * Shows the graded result of one true-or-false question on a read-only review screen. newInstance
 * stores the question entity, the question count and the isVirtual flag as arguments, and onCreate
 * reads them back into fields. onCreateView inflates the layout and calls initViews, which finds
 * the views, fills the header and stem, and calls bindQuestion to render the status, analysis,
 * correct and given answers and two fixed options. A video entry opens AnalysisVideoActivity when
 * the question has a media URI, and the back button finishes the top activity. The question must
 * be present in the arguments, because every step reads it without null checks.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import app.exercise.entity.PaperAnswerAnalysisEntity;

import com.ixbevex.gaobencloudclass.R;

import java.util.List;

/**
 * A simple {@link Fragment} subclass. Use the {@link DetermineAnalysisFragment#newInstance}
 * factory method to create an instance of this fragment.
 */
public class DetermineAnalysisFragment extends Fragment {
  private static final String KEY_QUESTION = "question";
  private static final String KEY_TOTAL = "total";
  private static final String KEY_IS_VIRTUAL = "isVirtual";
  private View rootView;
  private ImageButton backButton;
  private TextView currentPositionText;
  private TextView totalNumberText;
  private TextView questionTypeText;
  private TextView questionScoreText;
  private TextView questionStemText;
  private TextView standardAnswerText;
  private TextView userAnswerText;
  private ImageView statusImage;
  private TextView statusText;
  private LinearLayout metasBody;
  private LinearLayout analysisView;
  private TextView analysisText;
  private LinearLayout analysisVideoView;

  private PaperAnswerAnalysisEntity question;
  private int total;
  private boolean isVirtual;

  public DetermineAnalysisFragment() {

  }

  /**
   * Keeping the values in arguments lets the system restore them when it recreates the fragment
   * through the empty constructor.
   */
  public static DetermineAnalysisFragment newInstance(PaperAnswerAnalysisEntity question,
                                                      int total,
                                                      boolean isVirtual) {
    DetermineAnalysisFragment fragment = new DetermineAnalysisFragment();

    Bundle args = new Bundle();
    args.putParcelable(KEY_QUESTION, question);
    args.putInt(KEY_TOTAL, total);
    args.putBoolean(KEY_IS_VIRTUAL,isVirtual);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      question = (PaperAnswerAnalysisEntity) getArguments().getParcelable(KEY_QUESTION);
      total = getArguments().getInt(KEY_TOTAL);
      isVirtual = getArguments().getBoolean(KEY_IS_VIRTUAL);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.fragment_determine_analysis, container, false);

    initViews(rootView);

    return rootView;
  }

  /**
   * getStatus() and getPaperType() must be non-null because equals is called on them. A status
   * outside the five handled values leaves the status text and icon unchanged.
   */
  private void bindQuestion() {
    questionTypeText.setText("判断题");
    if (question.getStatus().equals("right")) {
      // Only "testpaper" papers add the user score to the label through %s; a score of 3 gives the
      // label followed by "3分".
      if (question.getPaperType().equals("testpaper")) {
        statusText.setText(String.format("回答正确%s分", question.getUserScore()));
      } else {
        statusText.setText("回答正确");
      }

      statusText.setTextColor(getResources().getColor(R.color.cyan_green));
      statusImage.setImageResource(R.drawable.ic_baseline_check_24);
    } else if (question.getStatus().equals("partRight")) {
      if (question.getPaperType().equals("testpaper")) {
        statusText.setText(String.format("回答半对%s分", question.getUserScore()));
      } else {
        statusText.setText("回答半对");
      }

      statusText.setTextColor(getResources().getColor(R.color.gold_yellow));
      statusImage.setImageResource(R.drawable.ic_baseline_done_24);
    } else if (question.getStatus().equals("wrong")) {
      if (question.getPaperType().equals("testpaper")) {
        statusText.setText(String.format("回答错误%s分", question.getUserScore()));
      } else {
        statusText.setText("回答错误");
      }

      statusText.setTextColor(getResources().getColor(R.color.red));
      statusImage.setImageResource(R.drawable.ic_baseline_clear_24);
    } else if (question.getStatus().equals("none") ||
      question.getStatus().equals("noAnswer")) {
      if (question.getPaperType().equals("testpaper")) {
        statusText.setText(String.format("未回答%s分", question.getUserScore()));
      } else {
        statusText.setText("未回答");
      }

      statusText.setTextColor(getResources().getColor(R.color.gray));
      statusImage.setImageResource(R.drawable.ic_baseline_clear_24);
    }

    // Analysis text is shown as HTML only when it is non-null and non-empty; otherwise the whole
    // section is hidden.
    if (question.getAnalysis() != null && !"".equals(question.getAnalysis()) &&
      question.getAnalysis().length() > 0) {
      analysisView.setVisibility(View.VISIBLE);
      analysisText.setText(Html.fromHtml(question.getAnalysis()));
    } else {
      analysisView.setVisibility(View.GONE);
    }

    // Only the first element of the answer list is read, so the list must be non-empty. "0" shows
    // false, and any other value, not just "1", shows true.
    List<String> answer = question.getAnswer();
    if (answer.get(0).equals("0")) {
      standardAnswerText.setText("错误");
    } else {
      standardAnswerText.setText("正确");
    }
    // The given answer accepts only "0" and "1". Any other first value, such as an empty string,
    // shows the not-answered label, as does a null or empty list.
    List<String> userAnswer = question.getUserAnswer();
    if (userAnswer != null && userAnswer.size() > 0) {
      if (userAnswer.get(0).equals("0")) {
        userAnswerText.setText("错误");
      } else if (userAnswer.get(0).equals("1")) {
        userAnswerText.setText("正确");
      } else {
        userAnswerText.setText("未作答");
      }
    } else {
      userAnswerText.setText("未作答");
    }

    // The two options are fixed, with false as A and true as B, which matches the values 0 and 1
    // stored in the answers.
    TextView option1 = new TextView(getContext());
    option1.setText("A. 错误");
    metasBody.addView(option1);
    TextView option2 = new TextView(getContext());
    option2.setText("B. 正确");
    metasBody.addView(option2);
  }

  private void initViews(View view) {
    backButton = view.findViewById(R.id.back_button);
    currentPositionText = view.findViewById(R.id.current_question_position);
    totalNumberText = view.findViewById(R.id.total_question_number);
    questionTypeText = view.findViewById(R.id.question_type);
    questionScoreText = view.findViewById(R.id.question_score);
    questionStemText = view.findViewById((R.id.question_stem));

    // rootView is assigned in onCreateView before initViews is called, so these lookups search the
    // same tree as the parameter.
    statusImage = rootView.findViewById(R.id.status_img);
    statusText = rootView.findViewById(R.id.status_text);
    metasBody = rootView.findViewById(R.id.metas_body);
    analysisView = rootView.findViewById(R.id.analysis_view);
    analysisText = rootView.findViewById(R.id.analysis);
    // The analysis section starts hidden, and bindQuestion shows it if there is text to display.
    analysisView.setVisibility(View.GONE);
    analysisVideoView = rootView.findViewById(R.id.analysis_video);
    standardAnswerText = rootView.findViewById(R.id.standard_answer);
    userAnswerText = rootView.findViewById(R.id.user_answer);

    currentPositionText.setText(String.valueOf(question.getQuestionNo()));
    totalNumberText.setText("/" + total);
    questionScoreText.setText("(" + question.getScore() + "分)");
    // The score appears only for isVirtual; INVISIBLE rather than GONE keeps the header layout
    // stable.
    if (isVirtual) {
      questionScoreText.setVisibility(View.VISIBLE);
    } else {
      questionScoreText.setVisibility(View.INVISIBLE);
    }
    questionStemText.setText(Html.fromHtml(question.getStem()));

    bindQuestion();

    // A non-empty media URI shows the video entry, which passes the URI under the "mediaUrl" key
    // that AnalysisVideoActivity expects.
    if (question.getMediaUri() != null && !"".equals(question.getMediaUri())) {
      analysisVideoView.setVisibility(View.VISIBLE);
      analysisVideoView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(getContext(), AnalysisVideoActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("mediaUrl", question.getMediaUri());
          intent.putExtras(bundle);
          startActivity(intent);
        }
      });
    } else {
      analysisVideoView.setVisibility(View.GONE);
    }

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // ActivityUtils supplies the current top activity, and finishing it leaves the whole
        // screen instead of popping this fragment.
        ActivityUtils.getTopActivity().finish();
      }
    });
  }
}
