/*
 * Shows a user's exam scores in one list, with a two-segment control that switches between all
 * recorded course scores and specialty course scores. initViews builds the title bar, the adapter
 * and the two segments. initListeners then starts two independent POST requests keyed by the ID
 * number stored in SPUtils under "id_card". The all-scores reply is flattened into allResults as
 * one header row per admission ticket, followed by one row per course. The specialty side first
 * fetches the registered specialties, then requests them one at a time and appends rows to
 * specialtyResults; both lists only grow, and the checked segment id picks which one the adapter
 * shows.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import app.http.JsonCallback;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.maning.mndialoglibrary.MToast;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.TestResultAdapter;
import com.ixbevex.gaobencloudclass.bean.AllTestResult;
import com.ixbevex.gaobencloudclass.bean.ProfessionalInformation;
import com.ixbevex.gaobencloudclass.bean.SpecialtyTestResult;
import com.ixbevex.gaobencloudclass.bean.TestResultSection;
import com.ixbevex.gaobencloudclass.bean.TestResultShow;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class QueryResultActivity extends BaseActivity {
	private TitleBar titleBar;
	private String title;
	private RecyclerView recyclerView;
	private SegmentedGroup segmentedGroup;
	/**
	 * A single adapter serves both segments; switching segments swaps its list instead of swapping
	 * adapters.
	 */
	private TestResultAdapter adapter;
	/**
	 * 获取所有考试结果
	 */
	private List<TestResultSection> allResults = new ArrayList<>();
	/**
	 * 获取专业考试结果
	 */
	private List<TestResultSection> specialtyResults = new ArrayList<>();
	/**
	 * 获取报名的专业类型和准考证号
	 */
	private List<ProfessionalInformation> professionalList = new ArrayList<>();
	/**
	 * 计数器
	 */
	private int currentIndex = 0;

	@Override
	public int getLayoutId() {
		return R.layout.activity_query_result;
	}

	@Override
	@SuppressLint("ResourceType")
	public void initViews() {
		super.initViews();
		// The launching Intent must carry extras with a "title" string, otherwise getExtras()
		// returns null here.
		title = getIntent().getExtras().getString("title");
		titleBar = findViewById(R.id.toolbar);
		segmentedGroup = findViewById(R.id.professional_seg);
		recyclerView = findViewById(R.id.test_result_recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		titleBar.setTitle(title);
		titleBar.setOnTitleBarListener(new OnTitleBarListener() {
			@Override
			public void onLeftClick(View v) {
				QueryResultActivity.this.onBackPressed();
				QueryResultActivity.this.finish();
			}

			@Override
			public void onTitleClick(View v) {}

			@Override
			public void onRightClick(View v) {}
		});
		// 初始化Adapter
		initAdapter();
		// 添加全部考试结果
		RadioButton allButton = (RadioButton) getLayoutInflater().inflate(R.layout.radio_button_item, null);
		allButton.setText("已考课程成绩");
		// Id 0 marks the all-scores segment; both the change listener and the all-scores success
		// callback compare against this 0.
		allButton.setId(0);
		segmentedGroup.addView(allButton);
		// 添加专业课程结果
		RadioButton specialtyButton = (RadioButton) getLayoutInflater().inflate(R.layout.radio_button_item, null);
		specialtyButton.setText("专业课程成绩");
		// 0x03e9 is 1001; the listener treats any id other than 0 as the specialty segment.
		specialtyButton.setId(0x03e9);
		segmentedGroup.addView(specialtyButton);
		// The segment is checked before the change listener is attached, so no callback fires for
		// this first selection; the all-scores request fills the list later.
		allButton.toggle();
		// Restyles the segments now that both buttons have been added at runtime.
		segmentedGroup.updateBackground();
		segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than 0 falls to the specialty list, not only 1001.
				if (0 == checkedId) {
					adapter.setList(allResults);
				} else {
					adapter.setList(specialtyResults);
				}
			}
		});
	}

	private void initAdapter() {
		// One layout is for score rows and one for header rows, matching the header flag set on
		// each TestResultSection.
		adapter = new TestResultAdapter(R.layout.test_section_content_layout, R.layout.test_section_header_layout);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * 主动请求网络数据
	 */
	@Override
	public void initListeners() {
		super.initListeners();
		// The specialty chain starts first, but it runs alongside the all-scores request; neither
		// waits on the other, and they fill separate lists.
		loadRegisterSpecialties();
		//所有成绩
		final JsonObject allResJson = new JsonObject();
		// The server field "certino" is filled from the locally stored "id_card" value; the
		// specialty list request sends the same body.
		allResJson.addProperty("certino", SPUtils.getInstance().getString("id_card"));
		RequestBody allResBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(allResJson));
		// Tagging with the activity lets OkGo cancel requests by this tag.
		PostRequest allResult = OkGo.post("https://exams.example/zkfwpt/app_v1/allGrade").tag(this);
		allResult.upRequestBody(allResBody).execute(new JsonCallback<FrameResponse<List<AllTestResult>>>() {
			@Override
			public void onSuccess(Response<FrameResponse<List<AllTestResult>>> response) {
				List<AllTestResult> resultList = response.body().data;
				// Null or empty data skips row building and shows the empty view instead.
				if (resultList != null && resultList.size() != 0) {
					for (int i = 0; i < resultList.size(); i++) {
						TestResultSection section1 = new TestResultSection();
						section1.setHeader(true);
						// Example: a reply with two tickets holding 3 and 2 courses gives 7 rows:
						// header, 3 score rows, header, 2 score rows.
						section1.setHeaderTitle("自考准考证" + resultList.get(i).getZkzno());
						allResults.add(section1);
						List<AllTestResult.SCORELISTDTO> scoreList = resultList.get(i).getScorelist();
						// Each ticket must carry a non-null score list for this loop.
						for (int j = 0; j < scoreList.size(); j++) {
							TestResultSection section2 = new TestResultSection();
							section2.setHeader(false);
							TestResultShow showResult = new TestResultShow();
							showResult.setCoursecode(scoreList.get(j).getCoursecode());
							showResult.setCoursename(scoreList.get(j).getCoursename());
							showResult.setExamdate(scoreList.get(j).getExamdate());
							showResult.setGrade(scoreList.get(j).getGrade());
							showResult.setScore(scoreList.get(j).getScore());
							showResult.setGradetype(scoreList.get(j).getGradetype());
							section2.setResultShow(showResult);
							allResults.add(section2);
						}
					}
					// Rows are pushed to the adapter only while the all-scores segment is checked;
					// otherwise they wait in allResults until the user switches back.
					if (segmentedGroup.getCheckedRadioButtonId() == 0) {
						adapter.setList(allResults);
					}
				} else {
					adapter.setEmptyView(createEmptyView());
				}
			}

			@Override
			public void onError(Response<FrameResponse<List<AllTestResult>>> response) {
				// On failure the list shows the empty view, and the message is printed to standard
				// output only.
				adapter.setEmptyView(createEmptyView());
				String error_msg = response.getException().getMessage();
				System.out.println("错误信息 GET_ALL_TEST_RESULT" + error_msg);
			}
		});
	}

	/**
	 * 加载当前用户所有报名的专业
	 */
	private void loadRegisterSpecialties() {
		final JsonObject json = new JsonObject();
		json.addProperty("certino", SPUtils.getInstance().getString("id_card"));
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
		PostRequest request = OkGo.post("https://exams.example/zkfwpt/app_v1/getRegisterSpecialtyList").tag(this);
		request.upRequestBody(body).execute(new JsonCallback<FrameResponse<List<ProfessionalInformation>>>() {
			@Override
			public void onSuccess(Response<FrameResponse<List<ProfessionalInformation>>> response) {
				// Replaces the initially empty list with the server's list, which may be null; the
				// check below guards that.
				professionalList = response.body().data;
				/*专业考试结果*/
				if (professionalList != null && professionalList.size() != 0) {
					// loadSpecialtyScores applies the rule (catalog id 1 and a ticket number of at
					// least 5 characters) to each entry from the first, skipping the others.
					loadSpecialtyScores(professionalList.get(currentIndex).getZkzNo());
				}
			}

			@Override
			public void onError(Response<FrameResponse<List<ProfessionalInformation>>> response) {
				String message = response.getException().getMessage();
				if (message == null) {
					message = String.valueOf(response.getException());
				}
				// Shows the text between the first and second colon. For example,
				// "java.net.SocketTimeoutException: timeout" shows " timeout"; a message with no
				// colon is shown whole.
				String[] error_msg = message.split(":");
				MToast.makeTextShort(QueryResultActivity.this, error_msg.length > 1 ? error_msg[1] : message, titleBarStyle);
			}
		});
	}

	/**
	 * 递归加载专业考试成绩
	 */
	private void loadSpecialtyScores(String zkzNo) {
		// The parameter feeds only this length check; the request body reads the ticket number
		// from the list at currentIndex again, the same value every caller passes.
		if (professionalList.get(currentIndex).getZsCatalogid() == 1 && zkzNo.length() >= 5) {
			final ProfessionalInformation professionalInformation = professionalList.get(currentIndex);
			final TestResultSection header = new TestResultSection();
			header.setHeader(true);
			header.setHeaderTitle(
					professionalInformation.getSpecialtyCode()
							+ "-" + professionalInformation.getSpecialtyName()
							+ "-" + professionalInformation.getStudyType()
			);
			// The header is added before the request returns, so a specialty whose reply is empty
			// still gets a header row.
			specialtyResults.add(header);
			final JsonObject json = new JsonObject();
			json.addProperty("zkzNo", professionalList.get(currentIndex).getZkzNo());
			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
			PostRequest request = OkGo.post("https://exams.example/zkfwpt/app_v1/specialtyCourseScore").tag(this);
			request.upRequestBody(body).execute(new JsonCallback<FrameResponse<List<SpecialtyTestResult>>>() {
				@Override
				public void onSuccess(Response<FrameResponse<List<SpecialtyTestResult>>> response) {
					List<SpecialtyTestResult> resultList = response.body().data;
					if (resultList != null && resultList.size() != 0) {
						for (int i = 0; i < resultList.size(); i++) {
							TestResultSection section = new TestResultSection();
							section.setHeader(false);
							TestResultShow showResult = new TestResultShow();
							showResult.setCoursecode(resultList.get(i).getCoursecode());
							showResult.setCoursename(resultList.get(i).getCoursename());
							showResult.setExamdate(resultList.get(i).getExamdate());
							showResult.setGrade(resultList.get(i).getGrade());
							showResult.setScore(resultList.get(i).getScore());
							showResult.setGradetype(resultList.get(i).getGradetype());
							section.setResultShow(showResult);
							specialtyResults.add(section);
						}
					} else {
						// An empty reply for one specialty sets the empty view, but the chain
						// still moves on to the next entry.
						adapter.setEmptyView(createEmptyView());
					}
					// Advancing only after a reply makes the requests strictly sequential, keeping
					// rows under their own header. Example: with three entries where entry 1 fails
					// the rule, entry 0 is requested; its success moves to index 1, which is
					// skipped at once to index 2, which is requested next.
					currentIndex++;
					if (currentIndex < professionalList.size()) {
						loadSpecialtyScores(professionalList.get(currentIndex).getZkzNo());
					}
				}

				@Override
				public void onError(Response<FrameResponse<List<SpecialtyTestResult>>> response) {
					// A failed request neither advances currentIndex nor requests the next entry,
					// so the remaining specialties are not loaded.
					adapter.setEmptyView(createEmptyView());
					String error_msg = response.getException().getMessage();
					if (error_msg == null) {
						error_msg = String.valueOf(response.getException());
					}
					String[] error = error_msg.split(":");
					MToast.makeTextShort(QueryResultActivity.this, error.length > 1 ? error[1] : error_msg, titleBarStyle);
				}
			});
		} else {
			// A skipped entry adds no rows and moves on without a network round trip.
			currentIndex++;
			if (currentIndex < professionalList.size()) {
				loadSpecialtyScores(professionalList.get(currentIndex).getZkzNo());
			}
		}
	}

	public View createEmptyView() {
		// Passing the RecyclerView as parent with attachToRoot false gives the view matching
		// layout params without adding it; the adapter decides when to show it.
		View view = getLayoutInflater().inflate(R.layout.recycler_no_data_view, recyclerView, false);
		TextView message = view.findViewById(R.id.no_data_tip);
		message.setText("暂时没有你的考试成绩");
		return view;
	}

}
