package cn.welnovel.act.travelnotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.welnovel.R;
import cn.welnovel.act.DesktopActivity;
import cn.welnovel.domain.TemplateItem;
import cn.welnovel.global.AppState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class ChoosemodelActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private static void until(ListView l, int rows) throws InterruptedException {
        for (int i = 0; i < 250 && (l.getAdapter() == null || l.getAdapter().getCount() != rows); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A login from the desktop menu (not the ticket orders' one) lists that user's templates. */
    @Test
    public void theTemplatesListedAreTheLoggedInUsers() throws Exception {
        DesktopActivity d = Robolectric.buildActivity(DesktopActivity.class, new Intent().putExtra("viewId", 2)).setup().get();
        d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
        d.findViewById(R.id.personalcenterdenglu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.loginName_EditText)).setText("13800138000");
        ((EditText) dialog.findViewById(R.id.loginPwd_EditText)).setText("123456");
        dialog.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 150 && dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ChoosemodelActivity a = Robolectric.buildActivity(ChoosemodelActivity.class).setup().get();
        until(a.listView, 1);
        assertEquals("今天天气很好，和朋友一起出游。", ((TemplateItem) a.listView.getAdapter().getItem(0)).getContent());
    }

    /** 新建模板 opens its screen; the text typed there and confirmed joins the list. */
    @Test
    public void aNewTemplateJoinsTheList() throws Exception {
        AppState.preferences.put("userid", "9001");
        ChoosemodelActivity a = Robolectric.buildActivity(ChoosemodelActivity.class).setup().get();
        until(a.listView, 0);
        a.makenew(null);
        Intent open = shadowOf(a).getNextStartedActivity();
        MakemodelActivity m = Robolectric.buildActivity(MakemodelActivity.class, open).setup().get();
        ((EditText) m.findViewById(R.id.model_et)).setText("西湖边看日落，很美。");
        ViewGroup root = (ViewGroup) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(2).performClick(); // 确定
        shadowOf(a).receiveResult(open, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        until(a.listView, 1);
        assertEquals("西湖边看日落，很美。", ((TemplateItem) a.listView.getAdapter().getItem(0)).getContent());
    }

    /** A long press shows 编辑 / 删除 / 取消 for the row; 删除 removes that template and the three close. */
    @Test
    public void aLongPressedTemplateIsDeleted() throws Exception {
        AppState.preferences.put("userid", "1001");
        ChoosemodelActivity a = Robolectric.buildActivity(ChoosemodelActivity.class).setup().get();
        until(a.listView, 1);
        a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, null, 0, 0);
        assertEquals(View.VISIBLE, a.overlayLayout.getVisibility());
        a.delete(null);
        until(a.listView, 0);
        assertEquals(0, a.listView.getAdapter().getCount());
        assertEquals(View.GONE, a.overlayLayout.getVisibility());
    }

    /** A template added after a delete gets an id of its own: 删除 on it removes that one, not a kept one. */
    @Test
    public void aTemplateAddedAfterADeleteIsTheOneDeleted() throws Exception {
        AppState.preferences.put("userid", "9001");
        ChoosemodelActivity a = Robolectric.buildActivity(ChoosemodelActivity.class).setup().get();
        until(a.listView, 0);
        add(a, "模板甲", 1);
        add(a, "模板乙", 2);
        delete(a, 0, 1);
        add(a, "模板丙", 2);
        delete(a, 1, 1);
        assertEquals("模板乙", ((TemplateItem) a.listView.getAdapter().getItem(0)).getContent());
    }

    /** The row tapped on an earlier visit is not kept: on a shorter list, back hands back the first template. */
    @Test
    public void aRowTappedEarlierIsNotKeptForAShorterList() throws Exception {
        AppState.preferences.put("userid", "9001");
        ChoosemodelActivity a = Robolectric.buildActivity(ChoosemodelActivity.class).setup().get();
        until(a.listView, 0);
        add(a, "模板甲", 1);
        add(a, "模板乙", 2);
        a.listView.getOnItemClickListener().onItemClick(a.listView, null, 1, 1);
        AppState.preferences.put("userid", "1001");
        ChoosemodelActivity b = Robolectric.buildActivity(ChoosemodelActivity.class).setup().get();
        until(b.listView, 1);
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("今天天气很好，和朋友一起出游。", shadowOf(b).getResultIntent().getStringExtra("choosedModel"));
    }

    private static void add(ChoosemodelActivity a, String text, int rows) throws InterruptedException {
        a.onActivityResult(10, 20, new Intent().putExtra("model", text).putExtra("way", "built"));
        until(a.listView, rows);
    }

    private static void delete(ChoosemodelActivity a, int row, int rows) throws InterruptedException {
        a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, null, row, row);
        a.delete(null);
        until(a.listView, rows);
    }
}
