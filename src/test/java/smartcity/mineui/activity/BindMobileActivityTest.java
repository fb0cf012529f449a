package smartcity.mineui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;

import cn.welnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** An account check the server misses closes its progress dialog and is told. */
    @Test
    public void anAccountCheckTheServerMissesClosesItsDialog() throws Exception {
        BindMobileActivity a = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        backend.stop();
        ((EditText) a.findViewById(R.id.bind_mobile_mobile)).setText("13800138000");
        Dialog checking = ShadowDialog.getLatestDialog();
        MyLoginActivityTest.settle(a, "网络连接错误");
        assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
        assertFalse(checking.isShowing());
    }
}
