package com.dalveren.dalnezo.common.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.dalveren.dalnezo.common.databinding.FragmentContainerBinding;
import com.dalveren.dalnezo.common.ui.topbar.SimpleTopBarAdapter;

/**
 * The pay SDK's plain screen base: hosts the subclass's navigation graph (started with the intent's
 * extras), under a simple top bar when the subclass shows one. A back press goes to
 * handleBackPressed first.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getNavGraphId();

    public boolean showsToolbar() {
        return true;
    }

    /** True when the subclass has handled the back press itself. */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.activities.add(this);
        initView(savedInstanceState != null ? savedInstanceState : new Bundle());
    }

    public void initView(@NonNull Bundle savedInstanceState) {
        FragmentContainerBinding binding = FragmentContainerBinding.inflate(getLayoutInflater());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        if (showsToolbar()) {
            SimpleTopBarAdapter topBar = new SimpleTopBarAdapter(this);
            topBar.view.setNavigationOnClickListener(v -> onBackPressed());
            content.addView(topBar.view);
        }
        content.addView(binding.getRoot());
        setContentView(content);
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(binding.fragmentContainer.getId());
        Bundle extras = getIntent().getExtras();
        host.getNavController().setGraph(getNavGraphId(), extras);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        if (!handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityRegistry.activities.remove(this);
    }
}
