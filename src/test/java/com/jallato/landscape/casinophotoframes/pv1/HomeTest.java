package com.jallato.landscape.casinophotoframes.pv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jallato.landscape.casinophotoframes.pv1.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {

    @Test
    public void launcherShowsHomeScreenUnderAppController() throws Exception {
        MainActivity activity = AppTest.<MainActivity>launch().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_gallery).getVisibility());
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
    }
}
