/*
 * Shows the dispatch task history layout; the activity only sets its content view and has no other
 * behaviour.
 */
package net.sydevia.task.ui.oil.dispatch;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.sydevia.task.R;

public class DispatchTaskHistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_task_history);
    }
}
