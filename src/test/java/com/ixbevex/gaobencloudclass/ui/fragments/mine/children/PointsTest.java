/*
 * Robolectric tests of the points screens, all signed in as the member account, whose balance
 * starts at 105. gift() reaches the points screen the way a user does, through the Mine tab. The
 * tests then check where each row leads and how the income and spending list pages and switches
 * type. They also cover exchanging goods, whether the screen or the server refuses it. The
 * backend's rewardPoint endpoints, reached through call(...), confirm balances, orders and counts
 * after each action.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import static backend.TestBackend.findText;
import static backend.TestBackend.open;
import static backend.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.activities.MainActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.ExerciseSubjectsFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.study.StudyFragment;
import com.ixbevex.gaobencloudclass.ui.view.BottomBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Points: the balance and its rows, the in/out rows by type, the rules, the goods and their exchange. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest extends MineScreens {

    /** Opens 积分礼遇 from the Mine tab of the main screen, as a user does. */
    ScoreGiftActivity gift(MainActivity main) throws Exception {
        ((BottomBar) main.findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        // Waiting for the signed-in user's name shows that the Mine tab has loaded the profile.
        waitUntil(() -> findText(root(main), "张伟") != null);
        clickRow(root(main), "积分礼遇");
        ScoreGiftActivity gift = open(ScoreGiftActivity.class, started(ScoreGiftActivity.class));
        // The points screen is ready once the balance of 105 shows.
        waitText(gift, "105");
        return gift;
    }

    /**
     * Goes through the child fragments of each top-level fragment and judges only the first
     * instance of the type it finds. It returns false when there is none.
     */
    static boolean shown(MainActivity main, Class<?> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments())
            for (Fragment child : tab.getChildFragmentManager().getFragments())
                if (type.isInstance(child)) return child.getView() != null && child.getView().isShown();
        return false;
    }

    @Test
    public void theBalanceShowsAndItsRowsOpenTheirScreens() throws Exception {
        signIn(MEMBER);
        ScoreGiftActivity gift = gift(open(MainActivity.class, null));
        // Each row maps a view id to the activity it must start. The rows are clicked in order,
        // and each click is checked with started.
        Object[][] rows = {{R.id.score_list, ScoreIOListActivity.class}, {R.id.to_exchange, ScoreExchangeActivity.class},
                {R.id.score_rule, ScoreRuleActivity.class}, {R.id.to_user_information, AccountSettingActivity.class},
                {R.id.to_day_show, DailyShowIndexActivity.class}};
        for (Object[] r : rows) {
            gift.findViewById((Integer) r[0]).performClick();
            Intent next = started((Class<?>) r[1]);
            // The account settings screen also needs the id card and the user id as extras.
            if (r[1] == AccountSettingActivity.class) {
                assertEquals("110105199003074536", next.getStringExtra("id_card"));
                assertEquals("1", next.getStringExtra("user_id"));
            }
        }
        ScoreRuleActivity rules = open(ScoreRuleActivity.class, intent(ScoreRuleActivity.class, "title", "任务说明"));
        assertNotNull(findText(root(rules), "任务说明"));
    }

    @Test
    public void theStudyAndExerciseRowsSwitchTheMainTab() throws Exception {
        signIn(MEMBER);
        MainActivity main = open(MainActivity.class, null);
        ScoreGiftActivity gift = gift(main);
        // This row finishes the points screen and switches the main screen to the exercise tab.
        gift.findViewById(R.id.to_week_exercise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gift.isFinishing());
        assertTrue(shown(main, ExerciseSubjectsFragment.class));

        // The points screen finished, so it is opened again through the Mine tab.
        gift = gift(main);
        gift.findViewById(R.id.to_month_study).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, StudyFragment.class));
        assertTrue(!shown(main, ExerciseSubjectsFragment.class));
    }

    @Test
    public void theRowsArePagedByTypeAndAnExchangeRowOpensItsOrder() throws Exception {
        signIn(MEMBER);
        ScoreIOListActivity list = open(ScoreIOListActivity.class, intent(ScoreIOListActivity.class, "title", "积分明细"));
        RecyclerView rows = list.findViewById(R.id.score_io_recyclerView);
        waitUntil(() -> findText(root(list), "完成练习") != null);
        assertEquals("+35积分", ((TextView) row(list, "完成练习").findViewById(R.id.score_value)).getText().toString());
        // Idling lets the adapter check whether the first page is full, which enables loading
        // more.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the adapter's full-page check
        rows.scrollToPosition(10); // the load-more row after the first page of 10
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The second page brings the list to at least 12 items.
        waitUntil(() -> rows.getAdapter().getItemCount() >= 12);
        rows.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The first four characters of the row's date must read as the year.
        assertEquals(2024, Integer.parseInt(((TextView) row(list, "每日打卡").findViewById(R.id.score_date)).getText().subSequence(0, 4).toString()));

        ((RadioButton) list.findViewById(1)).setChecked(true);
        // Radio button id 1 selects spending, so exchange rows replace the income rows.
        waitUntil(() -> findText(root(list), "兑换笔记本") != null);
        assertNull(findText(root(list), "完成练习"));
        assertEquals("-30积分", ((TextView) row(list, "兑换笔记本").findViewById(R.id.score_value)).getText().toString());
        // An exchange row's detail opens its order, passing the order number as "sn".
        row(list, "兑换笔记本").findViewById(R.id.to_detail).performClick();
        Intent next = started(ExchangeStatusActivity.class);
        assertEquals("202412131030000001", next.getStringExtra("sn"));
        ExchangeStatusActivity order = open(ExchangeStatusActivity.class, next);
        waitText(order, "笔记本");
        assertEquals("30积分", ((TextView) order.findViewById(R.id.goods_price)).getText().toString());
        assertEquals("2024-12-13", ((TextView) order.findViewById(R.id.exchange_time)).getText().toString());
    }

    @Test
    public void anOrderRowTappedJustAfterSwitchingTypeOpensNothing() throws Exception {
        signIn(MEMBER);
        ScoreIOListActivity list = open(ScoreIOListActivity.class, intent(ScoreIOListActivity.class, "title", "积分明细"));
        ((RadioButton) list.findViewById(1)).setChecked(true);
        waitUntil(() -> findText(root(list), "兑换笔记本") != null);
        android.view.View detail = row(list, "兑换笔记本").findViewById(R.id.to_detail);
        ((RadioButton) list.findViewById(0)).setChecked(true);
        detail.performClick();
        assertNull(backend.TestBackend.nextStarted());
        waitUntil(() -> findText(root(list), "完成练习") != null);
    }

    @Test
    public void aGoodTheBalanceCoversIsExchangedForAnOrderAndOneItDoesNotIsRefused() throws Exception {
        signIn(MEMBER);
        ScoreExchangeActivity goods = open(ScoreExchangeActivity.class, intent(ScoreExchangeActivity.class, "title", "积分兑换"));
        waitText(goods, "保温杯");
        assertNotNull(findText(root(goods), "500积分"));
        // This item costs more than the balance, so its screen shows the not-enough label. Tapping
        // the button changes nothing, and the balance stays 105.
        clickRow(root(goods), "蓝牙耳机");
        ScoreGoodsInformationActivity dear = open(ScoreGoodsInformationActivity.class, started(ScoreGoodsInformationActivity.class));
        waitText(dear, "积分不够");
        dear.findViewById(R.id.to_exchange_btn).performClick();
        assertEquals("105", call("rewardPoint/account").getAsJsonObject("data").get("balance").getAsString());

        clickRow(root(goods), "保温杯");
        ScoreGoodsInformationActivity cup = open(ScoreGoodsInformationActivity.class, started(ScoreGoodsInformationActivity.class));
        // Each rule line arrives terminated by a newline, the last one included.
        assertEquals("不锈钢保温杯一个\n兑换后7个工作日内寄出\n积分兑换后不退换\n",
                ((TextView) cup.findViewById(R.id.exchange_rule)).getText().toString());
        // The exchange button only gets a click listener once the balance has loaded.
        waitUntil(() -> cup.findViewById(R.id.to_exchange_btn).hasOnClickListeners()); // the balance has come
        assertNotNull(findText(root(cup), "立即兑换"));
        cup.findViewById(R.id.to_exchange_btn).performClick();
        Intent[] next = new Intent[1];
        // The order screen starts asynchronously after the server accepts the exchange. The array
        // keeps the first intent found while waiting.
        waitUntil(() -> next[0] != null || (next[0] = shadowOf(cup).getNextStartedActivity()) != null);
        assertEquals(ExchangeStatusActivity.class.getName(), next[0].getComponent().getClassName());
        ExchangeStatusActivity order = open(ExchangeStatusActivity.class, next[0]);
        waitText(order, "保温杯");
        assertEquals(next[0].getStringExtra("sn"), ((TextView) order.findViewById(R.id.order_sn)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) order.findViewById(R.id.exchange_time)).getText().toString());
        // The order screen's button returns to the goods list and finishes itself.
        order.findViewById(R.id.to_exchange_btn).performClick();
        assertTrue(order.isFinishing());
        assertEquals(ScoreExchangeActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        // The exchange takes the balance from 105 to 5, so the cup costs 100. The newest spending
        // row carries the new order's number.
        assertEquals("5", call("rewardPoint/account").getAsJsonObject("data").get("balance").getAsString());
        JsonArray out = call("rewardPoint/flow", "type", "outflow", "page", "1", "limit", "10").getAsJsonArray("data");
        assertEquals(next[0].getStringExtra("sn"), out.get(0).getAsJsonObject().get("sn").getAsString());
        assertEquals("6", call("rewardPoint/commodities").getAsJsonArray("data").get(1).getAsJsonObject().get("purchaserNum").getAsString());
    }

    @Test
    public void anExchangeThePointsNoLongerCoverShowsTheServersRefusal() throws Exception {
        signIn(MEMBER);
        ScoreExchangeActivity goods = open(ScoreExchangeActivity.class, intent(ScoreExchangeActivity.class, "title", "积分兑换"));
        waitText(goods, "保温杯");
        clickRow(root(goods), "保温杯");
        ScoreGoodsInformationActivity cup = open(ScoreGoodsInformationActivity.class, started(ScoreGoodsInformationActivity.class));
        waitUntil(() -> cup.findViewById(R.id.to_exchange_btn).hasOnClickListeners()); // the balance has come
        assertNotNull(findText(root(cup), "立即兑换"));
        // Commodity 1 is exchanged through the API after the screen has read the balance. This
        // leaves 105 − 30 = 75, below the cup's price, so only the server can refuse the tap.
        call("rewardPoint/commodityExchange", "commodityId", "1");
        cup.findViewById(R.id.to_exchange_btn).performClick();
        assertToast("积分不足");
        assertEquals("75", call("rewardPoint/account").getAsJsonObject("data").get("balance").getAsString());
    }
}
