/*
 * Loads a course set's wrong-question list or favorite-question list from the server, replaces the
 * local analysis cache with converted rows, and shows them one question per pager page. initViews
 * reads the intent extras and wires up the pager, the favorite indicator and the navigation
 * buttons. initListeners then posts the request that matches paperType; its success callback
 * clears the DAO, inserts one entity per returned item, reads the rows back by testId into the
 * shared items list and notifies the adapter. The adapter holds that same list instance, so
 * appended rows become pages only after the notify call.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.children;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.http.JsonCallback;
import app.db.DbHelper;
import app.course.dao.PaperAnswerAnalysisDao;
import app.exercise.entity.PaperAnswerAnalysisEntity;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.bean.WrongQuestionPaper;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.wrongexam.ChoiceWrongAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.wrongexam.DetermineWrongAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.wrongexam.EssayWrongAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.wrongexam.FillWrongAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.wrongexam.MaterialWrongAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.wrongexam.NounWrongAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.wrongexam.SingleChoiceWrongAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.analysis.wrongexam.UnCertainChoiceWrongAnalysisFragment;
import com.ixbevex.gaobencloudclass.ui.view.AnswerCardInAnalysisViewPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the analysis of a course set's wrong or favorited questions, one question per ViewPager2
 * page. The paperType extra decides which list is loaded, which testId rows get, and which
 * answer-card mode opens.
 */
public class WrongQuestionAnalysisActivity extends BaseActivity {

    /**
     * Sent unchanged as the courseSetId form parameter by both requests.
     */
    private String courseSetId;

    /**
     * A request parameter passed through from the extras, not the per-question type string that
     * createFragment switches on.
     */
    private String type;

    private LinearLayout preQuestionButton;

    private LinearLayout nextQuestionButton;

    private LinearLayout answerCardButton;

    private ViewPager2 paperViewPager;

    private String testId;

    private String targetId;

    /**
     * The same instance is handed to the adapter, so it is the pager's data source. It starts
     * empty, so the pager has no pages until a request succeeds.
     */
    private List<PaperAnswerAnalysisEntity> items = new ArrayList<>();

    private AnalysisPagerAdapter adapter;

    /**
     * DAO fetched once when the activity is constructed. Both load paths call deleteAll on it
     * before inserting, so every row it held before the load is removed, not only this set's.
     */
    private PaperAnswerAnalysisDao cache = DbHelper.getInstance(GBApp.appContext).getFileDao();

    private int pageCount = 0;

    /**
     * Starts at 0 and is incremented before each use, so question numbers start at "1". Nothing in
     * this class resets it.
     */
    private int currentIndex = 0;

    private ImageView favorIcon;

    private TextView favorTip;

    /**
     * Only "wrongTime" and "favoriteExam" select a request and an answer-card mode; any other
     * value makes neither request.
     */
    private String paperType;

    //表示是否是查看错题
    private boolean isWrongTime;

    /**
     * The layout must contain the pager, the three button ids and the favor icon and tip views
     * that initViews looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_wrong_question_analysis;
    }


    /**
     * Wires views and listeners against the empty items list; loading happens separately in
     * initListeners.
     */
    @Override
    public void initViews() {
        super.initViews();
        // Requires the activity to be started with extras, because getExtras returns null
        // otherwise and the first getString would throw.
        Bundle extras = getIntent().getExtras();
        courseSetId = extras.getString("courseSetId");
        type = extras.getString("type");
        testId = extras.getString("testId");
        targetId = extras.getString("targetId");
        paperType = extras.getString("paperType");
        // True only for the exact string "wrongTime". The favorite list gets false, and the flag
        // is passed into every page fragment the adapter creates.
        if ("wrongTime".equals(paperType)) {
            isWrongTime = true;
        } else {
            isWrongTime = false;
        }

        preQuestionButton = findViewById(R.id.pre_question);
        nextQuestionButton = findViewById(R.id.next_question);
        answerCardButton = findViewById(R.id.answer_card_analysis);
        paperViewPager = findViewById(R.id.paper_analysis_viewpager);

        favorIcon = findViewById(R.id.favor_icon);
        favorTip = findViewById(R.id.favor_tip);

        // The adapter is attached before any data exists. Later changes to items reach it only
        // through notifyDataSetChanged.
        adapter = new AnalysisPagerAdapter(this, items);
        paperViewPager.setAdapter(adapter);

        //使用默认的页面缓存策略
        paperViewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);

        // The callback indexes items by the selected position, so it relies on the list being
        // filled before a page is selected.
        paperViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame, so the soft keyboard is dismissed as soon as a swipe
                // or an animated button jump begins.
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                hideKeyboard();
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                //设置收藏状态
                int favor = items.get(position).getQuestionFavorite();
                // Wrong-list rows are stored with favorite 0 and favorite-list rows with 1, so in
                // practice the favorite list shows the red "已收藏" state and the wrong list shows
                // the white one.
                if (favor == 1) {
                    favorIcon.setColorFilter(getResources().getColor(R.color.red));
                    favorTip.setTextColor(getResources().getColor(R.color.red));
                    favorTip.setText("已收藏");
                } else {
                    favorIcon.setColorFilter(getResources().getColor(R.color.white));
                    favorTip.setTextColor(getResources().getColor(R.color.white));
                    favorTip.setText("收藏");
                }
            }
        });

        preQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks moving back from index 0 and shows a toast instead of scrolling.
                if (paperViewPager.getCurrentItem() == 0) {
                    ToastUtils.showLong("这是第1题了，不能再前翻");
                } else {
                    paperViewPager.setCurrentItem(paperViewPager.getCurrentItem() - 1, true);
                }
            }
        });
        nextQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last valid index is items.size() - 1. For example, with 5 questions the next
                // button stops at index 4.
                if (paperViewPager.getCurrentItem() == items.size() - 1) {
                    ToastUtils.showLong("这是最后1题了，不能再后翻");
                } else {
                    paperViewPager.setCurrentItem(paperViewPager.getCurrentItem() + 1, true);
                }
            }
        });
        // The pager itself is passed to the popup together with the mode string, so the card works
        // on the same pager the buttons drive.
        answerCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode "1" goes with wrongTime and "2" with favoriteExam, the same values written
                // as testId on the loaded rows. Any other paperType opens nothing.
                if ("wrongTime".equals(paperType)) {
                    // isDestroyOnDismiss makes each click build a fresh popup instead of reusing
                    // an earlier one.
                    new XPopup.Builder(WrongQuestionAnalysisActivity.this).moveUpToKeyboard(false).enableDrag(true).isDestroyOnDismiss(true)
                            .asCustom(new AnswerCardInAnalysisViewPopup(WrongQuestionAnalysisActivity.this, "1", paperViewPager)).show();
                } else if ("favoriteExam".equals(paperType)) {
                    new XPopup.Builder(WrongQuestionAnalysisActivity.this).moveUpToKeyboard(false).enableDrag(true).isDestroyOnDismiss(true)
                            .asCustom(new AnswerCardInAnalysisViewPopup(WrongQuestionAnalysisActivity.this, "2", paperViewPager)).show();
                }
            }
        });
    }


    /**
     * Starts the network load chosen by paperType, which initViews must already have set.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        // Each request path dismisses this dialog in both onError and onSuccess.
        showProgressDialog("正在加载试题中...");

        if ("wrongTime".equals(paperType)) {
            // Tagged with this activity so OkGo requests can be cancelled by tag. The num
            // parameter is fixed at "0".
            OkGo.<FrameResponse<WrongQuestionPaper>>post("https://api.learning.example/app_v1/exercise/getAnalysisByCourseSetId")
                    .tag(this)
                    .params("courseSetId",courseSetId)
                    .params("type",type)
                    .params("num","0")
                    .execute(new JsonCallback<FrameResponse<WrongQuestionPaper>>() {
                        @Override
                        public void onError(Response<FrameResponse<WrongQuestionPaper>> response) {
                            // On failure the error is only printed and the dialog closed. items
                            // stays empty, so the pager shows no pages.
                            System.out.println("错误信息 WrongQuestionAnalysisActivity.initData.msg = " + response.getException().getMessage());
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSuccess(Response<FrameResponse<WrongQuestionPaper>> response) {
                            // Assumes the response body and its data are present; the conversion
                            // below dereferences them without checks.
                            WrongQuestionPaper paper = response.body().data;
                            //先删除原来的所有数据
                            cache.deleteAll();

                            // An empty items list inserts no rows, and the read-back then adds
                            // nothing.
                            List<WrongQuestionPaper.ItemsDTO> temps = paper.getItems();
                            //对获取的数据进行转换并存储到数据库中
                            for (int i = 0; i < temps.size(); i++) {
                                // Example: with currentIndex at 0 and three returned items,
                                // questionNo becomes "1", "2", "3" and questionNoByType becomes
                                // "1", "2", "3".
                                currentIndex++;
                                PaperAnswerAnalysisEntity temp = new PaperAnswerAnalysisEntity();
                                temp.setQuestionId(temps.get(i).getId());
                                // The wrong count is stored as a string in questionResultId, and
                                // the item's time further down is stored in score. Pages read
                                // these fields under those names.
                                temp.setQuestionResultId(String.valueOf(temps.get(i).getWrongCount()));
                                //本题类型，1：错题集，2：收藏集
                                temp.setTestId("1");
                                temp.setQuestionNo(String.valueOf(currentIndex));
                                temp.setQuestionNoByType(String.valueOf(i + 1));
                                temp.setPaperType(paperType);
                                temp.setType(temps.get(i).getType());
                                temp.setStem(temps.get(i).getStem());
                                temp.setMetas(temps.get(i).getMetas());
                                temp.setScore(temps.get(i).getTime());
                                temp.setAnswer(temps.get(i).getAnswer());
                                // User score and status are fixed placeholders because analysis
                                // pages show no fresh answer from the user.
                                temp.setUserScore("0");
                                temp.setStatus("");
                                temp.setAnalysis(temps.get(i).getAnalysis());
                                // Wrong-list rows are marked not favorited; onPageSelected uses
                                // this for the indicator.
                                temp.setQuestionFavorite(0);
                                temp.setMediaId(temps.get(i).getMediaId());
                                temp.setMediaUri(temps.get(i).getMediaUri());
                                // Rows are inserted one at a time. Their read-back order, not the
                                // server order, decides the page order.
                                cache.insertArray(temp);
                            }
                            // "1" is the same value set as testId on each row in the loop
                            // above.
                            items.addAll(cache.getByTestId("1"));
                            // Only after this call does the adapter see the new size and build
                            // pages.
                            adapter.notifyDataSetChanged();
                            dismissProgressDialog();
                        }
                    });
        } else if ("favoriteExam".equals(paperType)) {
            // Same flow as the wrong-list branch, but the rows are tagged testId "2" and marked
            // favorited.
            OkGo.<FrameResponse<WrongQuestionPaper>>post("https://api.learning.example/app_v1/favorite/getAnalysisByCourseSetId")
                    .tag(this)
                    .params("courseSetId",courseSetId)
                    .params("type",type)
                    .params("num","0")
                    .execute(new JsonCallback<FrameResponse<WrongQuestionPaper>>() {
                        @Override
                        public void onError(Response<FrameResponse<WrongQuestionPaper>> response) {
                            System.out.println("错误信息 WrongQuestionAnalysisActivity.initData.msg = " + response.getException().getMessage());
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSuccess(Response<FrameResponse<WrongQuestionPaper>> response) {
                            // Assumes a non-null body and data, as in the other branch.
                            WrongQuestionPaper paper = response.body().data;
                            //先删除原来的所有数据
                            cache.deleteAll();

                            List<WrongQuestionPaper.ItemsDTO> temps = paper.getItems();
                            //对获取的数据进行转换并存储到数据库中
                            for (int i = 0; i < temps.size(); i++) {
                                // Shares the activity-level counter with the wrong-list branch; a
                                // single load starts numbering at "1".
                                currentIndex++;
                                PaperAnswerAnalysisEntity temp = new PaperAnswerAnalysisEntity();
                                temp.setQuestionId(temps.get(i).getId());
                                temp.setQuestionResultId(String.valueOf(temps.get(i).getWrongCount()));
                                // Favorite rows use "2", the value both the read-back below and
                                // the answer-card mode use.
                                temp.setTestId("2");
                                temp.setQuestionNo(String.valueOf(currentIndex));
                                temp.setQuestionNoByType(String.valueOf(i + 1));
                                temp.setPaperType(paperType);
                                temp.setType(temps.get(i).getType());
                                temp.setStem(temps.get(i).getStem());
                                temp.setMetas(temps.get(i).getMetas());
                                temp.setScore(temps.get(i).getTime());
                                temp.setAnswer(temps.get(i).getAnswer());
                                temp.setUserScore("0");
                                temp.setStatus("");
                                temp.setAnalysis(temps.get(i).getAnalysis());
                                // Every favorite row is stored as favorited, which drives the red
                                // indicator on each page.
                                temp.setQuestionFavorite(1);
                                temp.setMediaId(temps.get(i).getMediaId());
                                temp.setMediaUri(temps.get(i).getMediaUri());
                                // Each converted row is written before the list is read back from
                                // the cache.
                                cache.insertArray(temp);
                            }
                            // "2" is the same value set as testId on each row in the loop
                            // above.
                            items.addAll(cache.getByTestId("2"));
                            // Notifies after items has been extended so the new pages appear.
                            adapter.notifyDataSetChanged();
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Builds one fragment per question and picks the fragment class from the row's type string.
     */
    public class AnalysisPagerAdapter extends FragmentStateAdapter {

        /**
         * Holds the activity's list reference rather than a copy, so the size and contents follow
         * its addAll calls.
         */
        public List<PaperAnswerAnalysisEntity> items;

        public AnalysisPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<PaperAnswerAnalysisEntity> items) {
            super(fragmentActivity);
            this.items = items;
        }

        /**
         * Each fragment receives the row, the total question count and isWrongTime. The string
         * comparisons are case-sensitive and are called on getType(), so a null type would throw.
         */
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            //根据试题不同类型，产生不同fragment的实例
            if (items.get(position).getType().equals("single_choice")) {
                return SingleChoiceWrongAnalysisFragment.newInstance(items.get(position), items.size(),isWrongTime);
            } else if (items.get(position).getType().equals("choice")) {
                return ChoiceWrongAnalysisFragment.newInstance(items.get(position), items.size(),isWrongTime);
            } else if (items.get(position).getType().equals("uncertain_choice")) {
                return UnCertainChoiceWrongAnalysisFragment.newInstance(items.get(position), items.size(),isWrongTime);
            } else if (items.get(position).getType().equals("determine")) {
                return DetermineWrongAnalysisFragment.newInstance(items.get(position), items.size(),isWrongTime);
            } else if (items.get(position).getType().equals("fill")) {
                return FillWrongAnalysisFragment.newInstance(items.get(position), items.size(),isWrongTime);
            } else if (items.get(position).getType().equals("noun")) {
                return NounWrongAnalysisFragment.newInstance(items.get(position), items.size(),isWrongTime);
            } else if (items.get(position).getType().equals("essay")) {
                return EssayWrongAnalysisFragment.newInstance(items.get(position), items.size(),isWrongTime);
            } else if (items.get(position).getType().equals("material")) {
                // Material questions get their own fragment, made by newInstance like the rest.
                return MaterialWrongAnalysisFragment.newInstance(items.get(position), items.size(),isWrongTime);
            } else {
                return null;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }
}
