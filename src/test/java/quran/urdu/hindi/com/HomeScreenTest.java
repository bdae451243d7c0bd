package quran.urdu.hindi.com;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import quran.urdu.hindi.com.UI.Activity.ActivityMain;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private ActivityController<ActivityMain> controller;
    private ActivityMain activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppHost.serve(AppHost.CATALOGUE);
        AppHost.installDecoder();
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() > 0);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private String rowTitle(int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void catalogueLoadsFromServer() {
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Al-Fatiha (The Opening)", rowTitle(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_list).getVisibility());
    }
}
