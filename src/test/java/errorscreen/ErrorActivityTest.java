package errorscreen;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import guard.core.ErrorReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorActivityTest {

    @Test
    public void theGuardsErrorScreenShowsTheMessageItIsStartedWith() {
        Application app = RuntimeEnvironment.getApplication();
        ErrorReporter.startErrorActivity(app, "tampered");
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();

        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, started).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("tampered", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
