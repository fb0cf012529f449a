package smartcity.homeui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.welnovel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class STrafficActivityTest {

    @Test
    public void showsTheTrafficExtrasAndBackFinishes() {
        Intent intent = new Intent().putExtra("title", "交通").putExtra("traffic", "乘 9 路公交到景区门口");
        ActivityController<STrafficActivity> c = Robolectric.buildActivity(STrafficActivity.class, intent).setup();
        STrafficActivity a = c.get();
        assertEquals("交通", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("乘 9 路公交到景区门口", ((TextView) a.findViewById(R.id.strtv)).getText().toString());
        a.findViewById(R.id.backbtn).performClick();
        assertTrue(a.isFinishing());
    }
}
