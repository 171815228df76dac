/*
 * Bottom sheet with a wheel of numeric values from start to end in steps of step, plus cancel and
 * confirm buttons. onCreate builds the value list, hands it to loopView and forwards each wheel
 * selection as a string through onQuoteSelected. Confirm calls onConfirm with no value and then
 * closes, so the caller must keep the last value it received through onQuoteSelected.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;

public class QuoteSelectDialog extends Dialog {

    private Listener listener;

    @BindView(R.id.loop_view)
    LoopView loopView;
    @BindView(R.id.cancel_tv)
    TextView tvCancel;
    @BindView(R.id.confirm_tv)
    TextView tvConfirm;

    private int start;
    private int end;
    private int step;

    public QuoteSelectDialog(@NonNull Context context, int themeResId, int start, int end, int step) {
        super(context, themeResId);

        this.start = start;
        this.end = end;
        this.step = step;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_select_dialog);
        ButterKnife.bind(this);

        // The list always begins with start and ends with end, even when step does not divide the
        // range: start 10, end 25, step 10 gives 10, 20, 25. If start is not below end, the list
        // holds start alone. The loop ends only when next reaches end, which needs a positive
        // step.
        ArrayList<String> items = new ArrayList<>();
        items.add(String.valueOf(start));
        int next = start;

        while (next < end) {
            next += step;
            // Clamps the last step so that end itself is the final item rather than a value past
            // it.
            if (next > end) {
                next = end;
            }
            items.add(String.valueOf(next));
        }

        loopView.setItems(items);
        loopView.setInitPosition(0);
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (listener != null) {
                    // items is the same list given to the wheel, so index maps directly to the
                    // text shown.
                    listener.onQuoteSelected(items.get(index));
                }

            }
        });

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wp = window.getAttributes();
        // Full screen width with height sized to content, pinned to the bottom edge.
        wp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wp);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    @OnClick(R.id.cancel_tv)
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm_tv)
    public void confirm() {
        if (listener != null) {
            // Called before dismiss.
            listener.onConfirm();
        }

        dismiss();
    }

    public interface Listener {
        void onQuoteSelected(String quote);

        void onConfirm();
    }

}
