/*
 * Checks the debug settings screen, which lists the fields of a ReturnDataBean passed in its
 * intent as title, name and content rows in a RecyclerView. It replaces the list when an EventBus
 * ResultMessage with code 1233 carries a new bean, and it closes from its back icon. A second test
 * posts toasts from a worker thread and expects that thread to end without waiting on the main
 * looper.
 */
package com.quatatia.base.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatatia.base.R;
import com.quatatia.base.data.bean.ReturnDataBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import app.common.ResultMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugSettingActivityTest {

    /**
     * Returns the content text of the row whose title and name both match, or null. The
     * RecyclerView only creates children for rows that fit its laid-out height, so the measure and
     * the 100000-pixel-tall layout make every row exist; without them, rows further down would
     * look absent.
     */
    private static String row(DebugSettingActivity activity, String title, String name) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowTitle = list.getChildAt(i).findViewById(R.id.tv_title);
            TextView rowName = list.getChildAt(i).findViewById(R.id.tv_name);
            if (title.equals(rowTitle.getText().toString()) && name.equals(rowName.getText().toString())) {
                return ((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void listsTheDataAndShowsAPostedUpdate() {
        ReturnDataBean data = new ReturnDataBean();
        data.setNATIVE_APP_NAKE_APP_ID("wx-1");
        HashMap<String, Object> pictures = new HashMap<>();
        pictures.put("1080*1920", "start.png");
        data.setConfiguration_picture_qidong(pictures);
        ActivityController<DebugSettingActivity> controller = Robolectric.buildActivity(DebugSettingActivity.class,
                new Intent().putExtra("ReturnDataBean", data)).setup();
        DebugSettingActivity activity = controller.get();

        // Plain fields show with an empty name, while map fields give one row per key, with the
        // key as the name.
        assertEquals("wx-1", row(activity, "NATIVE_APP_NAKE_APP_ID", ""));
        assertEquals("start.png", row(activity, "configuration_picture_qidong", "1080*1920"));

        ReturnDataBean update = new ReturnDataBean();
        update.setNATIVE_APP_NAKE_APP_ID("wx-2");
        // The update replaces the whole list: the new bean has no start pictures, so that row must
        // be gone rather than kept from the first bean.
        EventBus.getDefault().post(new ResultMessage(1233, (Object) update));
        assertEquals("wx-2", row(activity, "NATIVE_APP_NAKE_APP_ID", ""));
        assertEquals(null, row(activity, "configuration_picture_qidong", "1080*1920"));

        activity.findViewById(R.id.icon_back).performClick();
        assertTrue(activity.isFinishing());
        // Destroying the controller ends the activity's lifecycle so it does not outlive the test.
        controller.destroy();
    }

    @Test
    public void toastsFromAWorkerThreadShowAndLetTheThreadEnd() throws Exception {
        DebugSettingActivity activity = Robolectric.buildActivity(DebugSettingActivity.class,
                new Intent().putExtra("ReturnDataBean", new ReturnDataBean())).setup().get();
        // Both calls run off the main thread; the join with a 3-second limit fails the test if
        // either call blocks waiting on the main looper, which only runs when idled below.
        Thread worker = new Thread(() -> {
            activity.showToast("short");
            activity.showToastWithDuration("long", 1);
        });
        worker.start();
        worker.join(3000);

        assertFalse("worker still blocked", worker.isAlive());
        // Idling the main looper runs what the worker posted; both toasts count, and the one given
        // a duration shows last.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("long", ShadowToast.getTextOfLatestToast());
    }
}
