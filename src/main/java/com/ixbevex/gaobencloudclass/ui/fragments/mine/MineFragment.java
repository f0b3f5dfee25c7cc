/*
 * Builds the user's profile page: it inflates the layout, sizes the header image to the screen
 * width, and fills four non-scrolling four-column grids with fixed menu entries whose clicks open
 * detail activities with a "title" extra. On each resume it posts the stored access token to fetch
 * the user record, caches it in userInfo, shows it in the name, signature and avatar views, and
 * writes its id card and id to SPUtils. The settings, signature and point-gift clicks do nothing
 * until that record has arrived; after that they pass its fields as extras, with null or empty
 * values sent as "". A second request, sent each time the tools grid is built, stores whether the
 * user's group list is non-empty, and that flag decides which activity the first tools entry
 * opens. EventBus nickname and signature events patch the cached record; the fragment registers
 * when its view is built and unregisters in onDestroy.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.JsonCallback;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.SettingMenuAdapter;
import com.ixbevex.gaobencloudclass.bean.SettingMenu;
import com.ixbevex.gaobencloudclass.bean.UserCircleList;
import com.ixbevex.gaobencloudclass.bean.UserInfo;
import com.ixbevex.gaobencloudclass.events.ModifyUserNicknameEvent;
import com.ixbevex.gaobencloudclass.events.ModifyUserSignatureEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseMainFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.AccountSettingActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.AddUserSignatureActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.ContractInformationActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.DailyShowIndexActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.DailyShowSelectingActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.ExamRoomActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.MineFeedbackActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.NetUpgradeScoreActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.PaymentInformationActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.ProfessionalInformationActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.QueryResultActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.ScoreGiftActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.StudentInformationActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.StudyMaterialActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.TestPlanActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.TestRegisterInformationActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.ThesisPaperActivity;
import com.ixbevex.gaobencloudclass.widget.GridSectionAverageGapItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseMainFragment {
    /**
     * View references are looked up once in initViews and reused by the click listeners and the
     * network callbacks.
     */
    private ImageView topBackground;
    private LinearLayout settingLayout;
    private ImageView modifySignButton;
    private CircleImageView avatarView;
    private TextView userNameText;
    private TextView userSignText;
    private RecyclerView infoRecycler;
    private RecyclerView exerciseRecycler;
    private RecyclerView toolsRecycler;
    private RecyclerView serviceRecycler;
    /**
     * Each adapter is created in its own setup method and holds that grid's fixed entry list; the
     * four are never shared between grids.
     */
    private SettingMenuAdapter infoAdapter;
    private SettingMenuAdapter exerciseAdapter;
    private SettingMenuAdapter toolsAdapter;
    private SettingMenuAdapter serviceAdapter;
    /**
     * Taken from the inflated root view in initViews and passed to every SettingMenuAdapter
     * constructor.
     */
    private Context context;
    private View rootView4;
    /**
     * Null until the first successful user request; it is replaced on every later one, and every
     * click handler that reads it returns early while it is null.
     */
    private UserInfo userInfo;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public MineFragment() {
    }

    /**
     * Attaches an empty Bundle, so getArguments() returns a bundle instead of null.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns a fresh fragment with no arguments; param1 and param2 are not read.
     */
    public static MineFragment newInstanceWithArgs(String param1, String param2) {
        return new MineFragment();
    }

    /**
     * Only defers to the superclass; the views, listeners and EventBus registration are all set up
     * from onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // container only supplies layout parameters.
        rootView4 = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews(rootView4);
        return rootView4;
    }

    private void initViews(@NonNull View view) {
        context = view.getContext();
        // onCreateView can run again on the same instance when its view is recreated, while the
        // earlier registration is still live because unregistering happens only in onDestroy;
        // EventBus rejects a second registration of the same subscriber, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        topBackground = view.findViewById(R.id.setting_top_bg);
        // Both getLayoutParams calls return the view's single params object, so the sizes written
        // through backgroundImageParams are the ones handed back in setLayoutParams, which makes
        // the view lay itself out again.
        ViewGroup.LayoutParams backgroundImageParams = topBackground.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams;

        // The cast requires the image's parent in the layout to be a RelativeLayout; any other
        // parent throws ClassCastException here.
        layoutParams = (RelativeLayout.LayoutParams) topBackground.getLayoutParams();
        // The width is the full screen width in pixels, so the header spans the screen and its
        // height scales with it.
        backgroundImageParams.width = ScreenUtils.getScreenWidth();
        // Height is 0.453 of the width ScreenUtils.getScreenWidth() returns, truncated to int: a width of 1080 gives
        // 1080 * 0.453 = 489.24, so 489.
        backgroundImageParams.height = (int) (ScreenUtils.getScreenWidth() * 0.453);
        //设置控件的大小。可以带入一个ViewGroup.LayoutParams类型的参数

        topBackground.setLayoutParams(layoutParams);

        settingLayout = view.findViewById(R.id.to_set);
        modifySignButton = view.findViewById(R.id.to_modify_sign);

        avatarView = view.findViewById(R.id.user_avatar);
        userNameText = view.findViewById(R.id.user_name);
        userSignText = view.findViewById(R.id.user_sign);

        infoRecycler = view.findViewById(R.id.user_info_recyclerView);
        exerciseRecycler = view.findViewById(R.id.user_exercise_recyclerView);
        toolsRecycler = view.findViewById(R.id.user_tools_recyclerView);
        serviceRecycler = view.findViewById(R.id.user_service_recyclerView);

        // Four columns with vertical scrolling switched off, so each grid only lays out its rows:
        // four entries fill one row, and the tools grid's two entries leave two cells empty.
        GridLayoutManager infoRecyclerGridLayoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        GridLayoutManager exerciseRecyclerGridLayoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        GridLayoutManager toolsRecyclerGridLayoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        GridLayoutManager serviceRecyclerGridLayoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Each grid gets its own layout manager instance, because RecyclerView refuses a layout
        // manager that is already attached to another RecyclerView.
        infoRecycler.setLayoutManager(infoRecyclerGridLayoutManager);
        infoRecycler.addItemDecoration(new GridSectionAverageGapItemDecoration(0, 0, 10, 10));

        exerciseRecycler.setLayoutManager(exerciseRecyclerGridLayoutManager);
        exerciseRecycler.addItemDecoration(new GridSectionAverageGapItemDecoration(0, 0, 10, 10));

        toolsRecycler.setLayoutManager(toolsRecyclerGridLayoutManager);
        toolsRecycler.addItemDecoration(new GridSectionAverageGapItemDecoration(0, 0, 10, 10));

        serviceRecycler.setLayoutManager(serviceRecyclerGridLayoutManager);
        serviceRecycler.addItemDecoration(new GridSectionAverageGapItemDecoration(0, 0, 10, 10));
        // Opens account settings with the cached user's id, id card, avatar, nickname, signature
        // and phone.
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInfo == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), AccountSettingActivity.class);
                Bundle bundle = new Bundle();
                // getUser() is called without a null check, so it relies on the fetched record
                // always carrying a user.
                bundle.putString("user_id", userInfo.getUser().getId());
                bundle.putString("id_card", userInfo.getUser().getIdcard());
                // The two conditions send null and empty alike as "": with a null avatar the first
                // test passes ("".equals(null) is false) and the second fails, so the else branch
                // puts "". Putting "".equals first means a null value never throws here.
                if (!"".equals(userInfo.getUser().getLargeAvatar()) && userInfo.getUser().getLargeAvatar() != null) {
                    bundle.putString("avatar", userInfo.getUser().getLargeAvatar());
                } else {
                    bundle.putString("avatar", "");
                }
                if (!"".equals(userInfo.getUser().getNickname()) && userInfo.getUser().getNickname() != null) {
                    bundle.putString("name", userInfo.getUser().getNickname());
                } else {
                    bundle.putString("name", "");
                }
                if (!"".equals(userInfo.getUser().getAbout()) && userInfo.getUser().getAbout() != null) {
                    bundle.putString("sign", userInfo.getUser().getAbout());
                } else {
                    bundle.putString("sign", "");
                }
                if (!"".equals(userInfo.getUser().getMobile()) && userInfo.getUser().getMobile() != null) {
                    bundle.putString("phone", userInfo.getUser().getMobile());
                } else {
                    bundle.putString("phone", "");
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Opens the signature editor with only the current signature, or "" when there is none;
        // the edited value comes back through ModifyUserSignatureEvent.
        modifySignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInfo == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), AddUserSignatureActivity.class);
                Bundle bundle = new Bundle();
                if (!"".equals(userInfo.getUser().getAbout()) && userInfo.getUser().getAbout() != null) {
                    bundle.putString("sign", userInfo.getUser().getAbout());
                } else {
                    bundle.putString("sign", "");
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // These must run after the recycler and context fields above are assigned, because each
        // setup method sets an adapter on its recycler and builds it from context.
        setupInfoMenu();
        setupExerciseMenu();
        setupToolsMenu();
        setupServiceMenu();
    }

    /**
     * Info grid: four fixed entries. Clicks compare the clicked entry's name with the same
     * literals used here, so renaming an entry means changing both places, or the click will open
     * nothing.
     */
    private void setupInfoMenu() {
        final List<SettingMenu> settingMenuList = new ArrayList<>();

        SettingMenu settingMenu = new SettingMenu();
        settingMenu.setIcon(R.drawable.ic_student_information_icon);
        settingMenu.setName("个人信息");
        settingMenuList.add(settingMenu);

        settingMenu = new SettingMenu();
        settingMenu.setIcon(R.drawable.ic_professional_icon);
        settingMenu.setName("专业信息");
        settingMenuList.add(settingMenu);

        settingMenu = new SettingMenu();
        settingMenu.setIcon(R.drawable.ic_bill_icon);
        settingMenu.setName("缴费信息");
        settingMenuList.add(settingMenu);

        settingMenu = new SettingMenu();
        settingMenu.setIcon(R.drawable.ic_contract_icon);
        settingMenu.setName("合同信息");
        settingMenuList.add(settingMenu);

        // The adapter is attached to its recycler first and then given the list, so the grid draws
        // as soon as setList fills it.
        infoAdapter = new SettingMenuAdapter(context);
        infoRecycler.setAdapter(infoAdapter);
        infoAdapter.setList(settingMenuList);

        // position indexes settingMenuList, the same list handed to setList, so adapter order and
        // list order match. Every branch passes the entry's own name as the "title" extra.
        infoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if ("个人信息".equals(settingMenuList.get(position).getName())) {
                    Intent intent = new Intent(getContext(), StudentInformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", settingMenuList.get(position).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if ("专业信息".equals(settingMenuList.get(position).getName())) {
                    Intent intent = new Intent(getContext(), ProfessionalInformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", settingMenuList.get(position).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if ("缴费信息".equals(settingMenuList.get(position).getName())) {
                    Intent intent = new Intent(getContext(), PaymentInformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", settingMenuList.get(position).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if ("合同信息".equals(settingMenuList.get(position).getName())) {
                    Intent intent = new Intent(getContext(), ContractInformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", settingMenuList.get(position).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Exercise grid: four fixed entries. A click opens an activity only when the entry's name
     * equals one of the literals tested in the listener.
     */
    private void setupExerciseMenu() {
        final List<SettingMenu> settingMenuList = new ArrayList<>();

        SettingMenu settingMenu = new SettingMenu();
        settingMenu.setIcon(R.drawable.ic_study_material_icon);
        settingMenu.setName("学习资料");
        settingMenuList.add(settingMenu);

        settingMenu = new SettingMenu();
        settingMenu.setIcon(R.drawable.ic_exam_plan_information_icon);
        settingMenu.setName("报考信息");
        settingMenuList.add(settingMenu);

        settingMenu = new SettingMenu();
        settingMenu.setIcon(R.drawable.ic_exam_room_query_icon);
        settingMenu.setName("考场查询");
        settingMenuList.add(settingMenu);

        settingMenu = new SettingMenu();
        settingMenu.setIcon(R.drawable.ic_test_result_query_icon);
        settingMenu.setName("成绩查询");
        settingMenuList.add(settingMenu);

        exerciseAdapter = new SettingMenuAdapter(context);
        exerciseRecycler.setAdapter(exerciseAdapter);
        exerciseAdapter.setList(settingMenuList);

        // The branches are independent if statements rather than else-if, but the names are all
        // different, so a click runs at most one of them.
        exerciseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if ("学习资料".equals(settingMenuList.get(position).getName())) {
                    Intent intent = new Intent(getContext(), StudyMaterialActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", settingMenuList.get(position).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if ("网络加分".equals(settingMenuList.get(position).getName())) {
                    Intent intent = new Intent(getContext(), NetUpgradeScoreActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", settingMenuList.get(position).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if ("考试计划".equals(settingMenuList.get(position).getName())) {
                    Intent intent = new Intent(getContext(), TestPlanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", settingMenuList.get(position).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if ("报考信息".equals(settingMenuList.get(position).getName())) {
                    Intent intent = new Intent(getContext(), TestRegisterInformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", settingMenuList.get(position).getName());
                    // The "url" extra appends the id card that loadUserInfo writes to SPUtils. A
                    // click before any successful user request appends whatever SPUtils holds for
                    // that key, possibly a value from an earlier session.
                    bundle.putString("url", "https://oa.registration-portal.example/v/order/1/" + SPUtils.getInstance().getString("id_card"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if ("考场查询".equals(settingMenuList.get(position).getName())) {
                    Intent intent = new Intent(getContext(), ExamRoomActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", settingMenuList.get(position).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if ("成绩查询".equals(settingMenuList.get(position).getName())) {
                    Intent intent = new Intent(getContext(), QueryResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", settingMenuList.get(position).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if ("毕业论文".equals(settingMenuList.get(position).getName())) {
                    Intent intent = new Intent(getContext(), ThesisPaperActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", settingMenuList.get(position).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Tools grid: two fixed entries. It also fires the group-list request, whose result decides
     * where the first entry leads.
     */
    private void setupToolsMenu() {
        final List<SettingMenu> settingMenuList = new ArrayList<>();

        SettingMenu settingMenu = new SettingMenu();
        settingMenu.setIcon(R.drawable.ic_daily_show_icon);
        settingMenu.setName("学习打卡");
        settingMenuList.add(settingMenu);

        settingMenu = new SettingMenu();
        settingMenu.setIcon(R.drawable.ic_score_gift_icon);
        settingMenu.setName("积分礼遇");
        settingMenuList.add(settingMenu);

        ((PostRequest) OkGo.post("https://www.app-backend.example/app_v1/group/userGroups")
                .tag(this))
                .execute(new JsonCallback<FrameResponse<List<UserCircleList>>>() {
                    // The request is asynchronous and tagged with this fragment. On failure it
                    // toasts the text after the first colon of the error: a message of
                    // "code:reason:extra" shows "reason", and one with no colon is shown whole.
                    // When the exception has no message, its toString() is used, e.g.
                    // "SomeException: text" shows " text".
                    @Override
                    public void onError(Response<FrameResponse<List<UserCircleList>>> response) {
                        String resStr = response.getException().getMessage();
                        if (resStr == null) resStr = String.valueOf(response.getException());
                        String[] strings = resStr.split(":");
                        if (strings.length > 1) {
                            ToastUtils.showShort(strings[1]);
                        } else {
                            ToastUtils.showShort(resStr);
                        }
                    }

                    // Stores true when the group list has at least one element and false when it
                    // is empty; the value persists in SPUtils across launches.
                    @Override
                    public void onSuccess(Response<FrameResponse<List<UserCircleList>>> response) {
                        List<UserCircleList> userCircleListList = response.body().data;

                        SPUtils.getInstance().put("is_user_join_circle", userCircleListList.size() > 0);
                    }
                });

        toolsAdapter = new SettingMenuAdapter(context);
        toolsRecycler.setAdapter(toolsAdapter);
        toolsAdapter.setList(settingMenuList);

        // The flag is read at click time. A click before this session's request answers uses the
        // stored value, or false if none was ever stored, and so opens the selecting screen rather
        // than the index.
        toolsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if ("学习打卡".equals(settingMenuList.get(position).getName())) {
                    if (SPUtils.getInstance().getBoolean("is_user_join_circle", false)) {
                        Intent intent = new Intent(getContext(), DailyShowIndexActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", settingMenuList.get(position).getName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), DailyShowSelectingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", settingMenuList.get(position).getName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                // Ignored until the user record has loaded. Otherwise it sends the same user
                // extras as the settings click, plus the title, with null and empty fields as "".
                if ("积分礼遇".equals(settingMenuList.get(position).getName())) {
                    if (userInfo == null) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), ScoreGiftActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", settingMenuList.get(position).getName());
                    bundle.putString("user_id", userInfo.getUser().getId());
                    bundle.putString("id_card", userInfo.getUser().getIdcard());
                    if (!"".equals(userInfo.getUser().getLargeAvatar()) && userInfo.getUser().getLargeAvatar() != null) {
                        bundle.putString("avatar", userInfo.getUser().getLargeAvatar());
                    } else {
                        bundle.putString("avatar", "");
                    }
                    if (!"".equals(userInfo.getUser().getNickname()) && userInfo.getUser().getNickname() != null) {
                        bundle.putString("name", userInfo.getUser().getNickname());
                    } else {
                        bundle.putString("name", "");
                    }
                    if (!"".equals(userInfo.getUser().getAbout()) && userInfo.getUser().getAbout() != null) {
                        bundle.putString("sign", userInfo.getUser().getAbout());
                    } else {
                        bundle.putString("sign", "");
                    }
                    if (!"".equals(userInfo.getUser().getMobile()) && userInfo.getUser().getMobile() != null) {
                        bundle.putString("phone", userInfo.getUser().getMobile());
                    } else {
                        bundle.putString("phone", "");
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Service grid: one fixed entry, which opens the feedback screen with its name as the title.
     */
    private void setupServiceMenu() {
        final List<SettingMenu> settingMenuList = new ArrayList<>();

        SettingMenu settingMenu = new SettingMenu();
        settingMenu.setIcon(R.drawable.ic_feedback_icon);
        settingMenu.setName("意见反馈");
        settingMenuList.add(settingMenu);

        serviceAdapter = new SettingMenuAdapter(context);
        serviceRecycler.setAdapter(serviceAdapter);
        serviceAdapter.setList(settingMenuList);

        serviceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if ("意见反馈".equals(settingMenuList.get(position).getName())) {
                    Intent intent = new Intent(getContext(), MineFeedbackActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", settingMenuList.get(position).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts the stored access token as the "token" parameter; onResume calls this on every resume,
     * so the displayed profile and cached record refresh each time the page comes back.
     */
    private void loadUserInfo() {
        ((PostRequest) OkGo.post("https://www.app-backend.example/app_v1/me/getUser")
                .tag(this)
                .params(
                        "token", SPUtils.getInstance().getString("access_token")
                ))
                .execute(new JsonCallback<FrameResponse<UserInfo>>() {
                    @Override
                    public void onError(Response<FrameResponse<UserInfo>> response) {
                        // The error toast follows the same colon-splitting rule as the group-list
                        // request.
                        String resStr = response.getException().getMessage();
                        if (resStr == null) resStr = String.valueOf(response.getException());
                        String[] strings = resStr.split(":");
                        if (strings.length > 1) {
                            ToastUtils.showShort(strings[1]);
                        } else {
                            ToastUtils.showShort(resStr);
                        }
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<UserInfo>> response) {
                        // userInfo is overwritten even when the response carries no data, so a
                        // null result puts the click handlers back into their early-return state,
                        // while the views keep their previous text.
                        userInfo = response.body().data;
                        if (userInfo != null) {
                            userNameText.setText(userInfo.getUser().getTruename());
                            // The id card and id are stored in SPUtils for other screens; the
                            // exercise grid's second entry reads id_card when it builds its url.
                            SPUtils.getInstance().put("id_card", userInfo.getUser().getIdcard());
                            SPUtils.getInstance().put("user_id", userInfo.getUser().getId());
                            // Only a null signature shows the prompt text; an empty one shows the
                            // prefix with nothing after it.
                            if (userInfo.getUser().getAbout() == null) {
                                userSignText.setText("还没有设置签名，点击右侧按钮添加吧");
                            } else {
                                // Html.fromHtml strips tags, and joining the Spanned result to a
                                // String keeps only its plain text, so "<b>hi</b>" shows as the
                                // prefix followed by "hi" without bold.
                                userSignText.setText("签名:" + Html.fromHtml(userInfo.getUser().getAbout()));
                            }
                            // An avatar stored with the "public:/" prefix is rewritten to a full
                            // address under the backend's files path, so "public:/a/b.png" becomes
                            // that base followed by "/a/b.png"; values without the prefix load
                            // unchanged. The launcher icon shows while the image loads.
                            if (userInfo.getUser().getLargeAvatar() != null && !"".equals(userInfo.getUser().getLargeAvatar())) {
                                ((RequestBuilder) Glide.with(getContext())
                                        .load(userInfo.getUser().getLargeAvatar()
                                                .replace("public:/", "https://www.app-backend.example/files"))
                                        .placeholder(R.mipmap.ic_launcher))
                                        .into(avatarView);
                            } else {
                                // With no avatar, the view keeps whatever it already shows, either
                                // the layout default or an earlier image.
                                System.out.println("用户没有传头像！");
                            }
                        }
                    }
                });
    }

    /**
     * Only the cached nickname changes, and the next settings or gift click passes the new value;
     * the name view shows the real name rather than the nickname, so nothing on screen changes. It
     * assumes a record has already been loaded.
     */
    @Subscribe
    public void onDataChangedEvent(ModifyUserNicknameEvent event) {
        userInfo.getUser().setNickname(event.getMessage());
    }

    /**
     * Updates the cached signature and shows the new text raw, without the prefix or HTML parsing
     * that loadUserInfo applies; the next resume reloads it in the prefixed form.
     */
    @Subscribe
    public void onDataChangedEvent(ModifyUserSignatureEvent event) {
        userInfo.getUser().setAbout(event.getMessage());
        userSignText.setText(event.getMessage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews; after this the fragment no longer receives
        // nickname or signature events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from the server on every resume, which also picks up changes made in the
        // settings screens opened from this page.
        loadUserInfo();
        System.out.println("MineFragment.onResume");
    }
}
