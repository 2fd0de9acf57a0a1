package com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dalveren.leego.renderv3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRECountDownWidgetTest {

    @Test
    public void fiftyNineSecondsLeftShowFiftyNineAtFirst() {
        Application app = RuntimeEnvironment.getApplication();
        DRECountDownWidget widget = new DRECountDownWidget(app);

        widget.setTime(59_000L);

        // Children: hours, colon, minutes, colon, seconds.
        TextSwitcher tens = widget.getChildAt(4).findViewById(R.id.ten_digits_ts);
        TextSwitcher units = widget.getChildAt(4).findViewById(R.id.single_digits_ts);
        assertEquals("59", ((TextView) tens.getCurrentView()).getText().toString()
                + ((TextView) units.getCurrentView()).getText());
    }
}
