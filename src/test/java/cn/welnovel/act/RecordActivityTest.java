package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private static int art(View button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    /** 开始录音 records and turns the button into pause; 完成 (shown on this screen) stops and turns it into play. */
    @Test
    public void startRecordsWithThePauseButtonAndStopLeavesThePlayButton() {
        RecordActivity a = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("scenicId", "1")
                .putExtra("spotTitle", "惠州西湖")).setup().get();
        View start = a.findViewById(R.id.start_Button);
        start.performClick();
        assertEquals(R.drawable.record_pause_btn, art(start));
        assertEquals("正在录音", ((TextView) a.findViewById(R.id.state_TextView)).getText().toString());
        View stop = a.findViewById(R.id.stop_Button);
        assertEquals(View.VISIBLE, stop.getVisibility());
        stop.performClick();
        assertEquals(R.drawable.record_play_btn, art(start));
        assertEquals("完成录音", ((TextView) a.findViewById(R.id.state_TextView)).getText().toString());
    }
}
