package com.dalveren.app.ui.image.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The tool panel under the picture (image_editor_view_layout's adjustView): a seek bar for the
 * adjustable filters, the rotation sub menu, and ok and cancel, each of which runs its listener
 * and hides the panel.
 */
public class AdjustView extends LinearLayout {

    /** Told of each seek-bar move the user makes. */
    public interface Listener {
        void onProgressChanged(int progress);
    }

    public final SeekBar seekBar;
    public final SubToolMenu_ subMenuView;
    public final Button okButton;
    public final Button cancelButton;
    public Listener progressChangeListener;
    public OnClickListener okClickListener;
    public OnClickListener cancelClickListener;

    public AdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && progressChangeListener != null) {
                    progressChangeListener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        subMenuView = new SubToolMenu_(context, null);
        subMenuView.onFinishInflate();
        addView(subMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new AdjustCancelListener(this));
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new AdjustOkListener(this));
        buttons.addView(cancelButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(okButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditorToolbar getSubMenu() {
        return subMenuView;
    }

    public void setProgressChangeListener(Listener progressChangeListener) {
        this.progressChangeListener = progressChangeListener;
    }

    public void setSeekPosition(int position) {
        seekBar.setProgress(position);
    }

    public void setOnOkClickListener(OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void setOnCancelClickListener(OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }
}
