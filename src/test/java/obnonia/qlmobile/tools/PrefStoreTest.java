package obnonia.qlmobile.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrefStoreTest {
    @Test
    public void valuesPutInANamedStoreAreReadBackByANewStoreOfThatNameOnly() {
        Context context = RuntimeEnvironment.getApplication();
        PrefStore push = new PrefStore(context, "push");
        assertNull(push.getString("mUser"));
        push.put("mUser", "张三");
        push.put("mProduct", 257);
        push.putBoolean("remember_password", false);

        PrefStore again = new PrefStore(context, "push");
        assertEquals("张三", again.getString("mUser"));
        assertEquals(257, again.getInt("mProduct", 0));
        assertEquals(false, again.getBoolean("remember_password", true));
        assertNull(new PrefStore(context, "sms").getString("mUser"));

        again.put("mUser", null);
        assertNull(push.getString("mUser"));
    }
}
