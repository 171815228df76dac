/*
 * Finds GameReceivedDialog's ten bound views by id and assigns them to its fields, then wires
 * clicks on the close icon, refuse text and receive text to closeDialog, refuse and receive.
 * unbind clears all ten fields and removes the three click handlers. The dialog's
 * ButterKnife.bind(this) call creates this object.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class GameReceivedDialog_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind runs; a null value marks the bindings as already cleared.
     */
    private GameReceivedDialog target;

    /**
     * The three clickable views are kept here, apart from the dialog's fields, so unbind can still
     * detach their listeners after nulling those fields.
     */
    private View closeView;
    private View refuseView;
    private View receiveView;

    @UiThread
    public GameReceivedDialog_ViewBinding(GameReceivedDialog target, View view) {
        this.target = target;

        // Throws if the id is missing or the view is not a CircleImageView; the description string
        // names the field in that error.
        target.imgHead = Utils.findRequiredViewAsType(view, R.id.head_img, "field 'imgHead'", CircleImageView.class);

        // Fetched as a plain View so it can be cast into imgClose and also kept for unbind.
        View closeButton = Utils.findRequiredView(view, R.id.close_img, "field 'imgClose' and method 'closeDialog'");
        target.imgClose = Utils.castView(closeButton, R.id.close_img, "field 'imgClose'", ImageView.class);
        closeView = closeButton;
        // Debounced, so a quick repeat click does not call closeDialog a second time.
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeDialog();
            }
        });

        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.title_tv, "field 'tvTitle'", TextView.class);
        target.tvContentLabel = Utils.findRequiredViewAsType(view, R.id.game_content_label_tv, "field 'tvContentLabel'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(view, R.id.game_content_tv, "field 'tvContent'", TextView.class);
        target.llRule = Utils.findRequiredViewAsType(view, R.id.rules_layout, "field 'llRule'", LinearLayout.class);
        target.tvRule = Utils.findRequiredViewAsType(view, R.id.game_rule_tv, "field 'tvRule'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(view, R.id.tips_tv, "field 'tvTips'", TextView.class);

        // Same pattern as the close icon: cast into tvRefuse, kept for unbind, and clicks routed
        // to refuse.
        View refuseButton = Utils.findRequiredView(view, R.id.refuse_tv, "field 'tvRefuse' and method 'refuse'");
        target.tvRefuse = Utils.castView(refuseButton, R.id.refuse_tv, "field 'tvRefuse'", TextView.class);
        refuseView = refuseButton;
        refuseButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.refuse();
            }
        });

        // Same pattern again for the receive text, routing clicks to receive.
        View receiveButton = Utils.findRequiredView(view, R.id.receive_tv, "field 'tvReceive' and method 'receive'");
        target.tvReceive = Utils.castView(receiveButton, R.id.receive_tv, "field 'tvReceive'", TextView.class);
        receiveView = receiveButton;
        receiveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.receive();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GameReceivedDialog target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgHead = null;
        target.imgClose = null;
        target.tvTitle = null;
        target.tvContentLabel = null;
        target.tvContent = null;
        target.llRule = null;
        target.tvRule = null;
        target.tvTips = null;
        target.tvRefuse = null;
        target.tvReceive = null;

        // Removing each listener drops that view's reference to the dialog through the click
        // handler.
        closeView.setOnClickListener(null);
        closeView = null;
        refuseView.setOnClickListener(null);
        refuseView = null;
        receiveView.setOnClickListener(null);
        receiveView = null;
    }
}
