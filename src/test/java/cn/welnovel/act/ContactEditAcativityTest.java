package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Collect;
import cn.welnovel.domain.Contact;
import cn.welnovel.global.Config;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class ContactEditAcativityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.PREFERENCESLOGIN.save("dengluflag", "success");
        Config.PREFERENCESLOGIN.save("userid", "1001");
        Config.PREFERENCESLOGIN.save("username", "13800138000");
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static ListView contacts() throws InterruptedException {
        ContactListAcativity list = Robolectric.buildActivity(ContactListAcativity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.contact_ListView);
        await(() -> lv.getCount() > 0);
        return lv;
    }

    /** Job: a contact added on the edit screen is stored for the user and listed with the saved one;
        saving a listed contact again edits it in place. */
    @Test
    public void addedContactIsListedAndAnEditKeepsOneRow() throws Exception {
        ContactEditAcativity edit = Robolectric.buildActivity(ContactEditAcativity.class).setup().get();
        ((TextView) edit.findViewById(R.id.contact_name_EditText)).setText("王五");
        ((TextView) edit.findViewById(R.id.mobile_number_EditText)).setText("13700137000");
        edit.findViewById(R.id.contact_save_btn).performClick();
        await(edit::isFinishing);
        ListView lv = contacts();
        assertEquals(2, lv.getCount());
        Contact added = null;
        for (int i = 0; i < lv.getCount(); i++) {
            Contact c = (Contact) lv.getItemAtPosition(i);
            if ("王五".equals(c.getLinkMan())) added = c;
        }
        assertEquals("13700137000", added.getMobile());

        ContactEditAcativity again = Robolectric.buildActivity(ContactEditAcativity.class,
                new android.content.Intent().putExtra("contact", added)).setup().get();
        ((TextView) again.findViewById(R.id.mobile_number_EditText)).setText("13700137001");
        again.findViewById(R.id.contact_save_btn).performClick();
        await(again::isFinishing);
        lv = contacts();
        assertEquals(2, lv.getCount());
    }

    /** A contact without a name is refused by the server's rule and nothing is stored. */
    @Test
    public void contactWithoutANameIsRefused() throws Exception {
        String reply = HolidayWebServiceHelper.get("{\"RCode\":\"R\",\"ClientType\":\"1\",\"Module\":\"system\","
                + "\"Method\":\"usercontactadd\",\"Data\":{\"Id\":0,\"UserId\":\"1001\",\"Mobile\":\"13700137000\",\"LinkMan\":\"\"}}");
        assertEquals(0, new org.json.JSONObject(reply).getInt("Success"));
        assertEquals(1, contacts().getCount());
    }

    /** A hotel the user keeps is listed on the favourites' hotel page, with its lowest price. */
    @Test
    public void keptHotelIsListedAmongTheFavourites() throws Exception {
        HolidayWebServiceHelper.get("{\"RCode\":\"R\",\"ClientType\":\"1\",\"Module\":\"hotel\",\"Method\":\"favariteclick\","
                + "\"Data\":{\"hotelid\":\"501\",\"userid\":\"1001\",\"isadd\":\"1\"}}");
        MyCollectListActivity kept = Robolectric.buildActivity(MyCollectListActivity.class).setup().get();
        ViewPager pager = (ViewPager) kept.findViewById(R.id.collect_ViewPager);
        ListView hotels = (ListView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.collect_ListView);
        await(() -> hotels.getCount() > 0); // the pager's adapter puts each new page first: the hotel page is last
        Collect c = (Collect) hotels.getItemAtPosition(0);
        assertEquals("西湖宾馆", c.getInfoName());
        assertEquals("268", c.getSalePrice());
    }
}
