package errorscreen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The guard's error screen (guard.core.ErrorReporter starts it before the process is killed):
 * shows the exception message that comes under the extra "c".
 */
public class ErrorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView messageView = new TextView(this);
        messageView.setText(getIntent().getStringExtra("c"));
        setContentView(messageView);
    }
}
