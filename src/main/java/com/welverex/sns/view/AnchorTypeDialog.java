/*
 * Shows a two-choice dialog for the match anchor type and keeps the choice in UserPrefs under
 * "match_anchor_type", with "0" for all users and "1" for paid users. The constructor inflates the
 * layout, binds views through ButterKnife and lights the marker of the stored choice.
 * onViewClicked is wired through the binding class; it writes the new choice, swaps the two
 * markers and closes the dialog. Users flagged as new in "is_new_user" cannot pick the paid
 * option.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.utils.UserPrefs;

import org.greenrobot.eventbus.EventBus;

public class AnchorTypeDialog extends Dialog {
    @BindView(R.id.tv_all_status)
    TextView tvAllStatus;
    @BindView(R.id.rl_all_user_caontain)
    RelativeLayout rlAllUserCaontain;
    @BindView(R.id.tv_paid_status)
    TextView tvPaidStatus;
    @BindView(R.id.rl_paid_user_contain)
    RelativeLayout rlPaidUserContain;
    @BindView(R.id.diss_tv)
    TextView dissTv;

    public AnchorTypeDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.anchor_match_type);
        ButterKnife.bind(this);
        // A missing key falls back to "0". Any value other than "0", including an unexpected
        // string, lights the paid marker.
        String anchorType = UserPrefs.getInstance().getString("match_anchor_type", "0");
        if (anchorType.equals("0")) {
            tvAllStatus.setBackgroundResource(R.drawable.icon_match_ok);
            tvPaidStatus.setBackgroundResource(R.drawable.icon_match_n);
        } else {
            tvAllStatus.setBackgroundResource(R.drawable.icon_match_n);
            tvPaidStatus.setBackgroundResource(R.drawable.icon_match_ok);
        }
    }

    /**
     * One handler serves all three clickable views and branches on the clicked id.
     */
    @OnClick({R.id.rl_all_user_caontain, R.id.rl_paid_user_contain, R.id.diss_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_all_user_caontain: {
                UserPrefs.getInstance().putString("match_anchor_type", "0");
                // The markers are updated before dismiss because the constructor reads the
                // preference only once, so a reshown instance would otherwise show the old choice.
                tvAllStatus.setBackgroundResource(R.drawable.icon_match_ok);
                tvPaidStatus.setBackgroundResource(R.drawable.icon_match_n);
                dismiss();
            }
            break;
            case R.id.rl_paid_user_contain: {
                //新用户无法选择
                String isNewUser = UserPrefs.getInstance().getString("is_new_user", "0");
                // Only the exact string "1" blocks the choice. The stored type stays as it was,
                // and "is_new_user_event" is handed to the default EventBus through c after the
                // dialog closes.
                if (isNewUser.equals("1")) {
                    dismiss();
                    EventBus.getDefault().post("is_new_user_event");
                } else {
                    UserPrefs.getInstance().putString("match_anchor_type", "1");
                    tvAllStatus.setBackgroundResource(R.drawable.icon_match_n);
                    tvPaidStatus.setBackgroundResource(R.drawable.icon_match_ok);
                    dismiss();
                }
            }
            break;
            case R.id.diss_tv: {
                // dismiss runs only while the dialog is actually showing.
                if (AnchorTypeDialog.this.isShowing()) {
                    dismiss();
                }
            }
            break;
        }
    }
}
