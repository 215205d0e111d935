/*
 * Fills a header with the top three rank entries. The constructor collects the first, second and
 * third slot views into four parallel lists, and setData writes item i into slot i. Tapping an
 * avatar opens either a user-info dialog or a personal home page, depending on the rank mode and
 * the isVj flag. The two-argument setData fixes the mode at 3 and supplies the anchor id the
 * dialog needs.
 */
package com.ixlevex.takemeapp.gl.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.RankHeadBinding;
import com.ixlevex.takemeapp.gl.activity.PersonHomePageActivity;
import com.ixlevex.takemeapp.gl.bean.http.RankResp;
import com.ixlevex.takemeapp.gl.dialog.UserInfoDialog;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class RankTopView extends LinearLayout {

    /**
     * Index 0 is first place, 1 second and 2 third; the same holds for the next three lists.
     */
    private List<ImageView> userLogo = new ArrayList<>();

    private List<TextView> userName = new ArrayList<>();

    private List<TextView> userValue = new ArrayList<>();

    private List<ImageView> userVip = new ArrayList<>();

    /**
     * Built on first use with the anchorId current at that moment, then reused.
     */
    private UserInfoDialog infoDialog;

    private String anchorId;

    public RankTopView(Context context) {
        super(context);
        RankHeadBinding headBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.rank_head, this, true);
        userLogo.add(headBinding.ivFirstLogo);
        userLogo.add(headBinding.ivSecondLogo);
        userLogo.add(headBinding.ivThirdLogo);
        userName.add(headBinding.tvFirstName);
        userName.add(headBinding.tvSecondName);
        userName.add(headBinding.tvThirdName);
        userValue.add(headBinding.tvFirstValue);
        userValue.add(headBinding.tvSecondValue);
        userValue.add(headBinding.tvThirdValue);
        userVip.add(headBinding.ivVipFirst);
        userVip.add(headBinding.ivVipSecond);
        userVip.add(headBinding.ivVipThird);
    }

    /**
     * Expects at most three items, since only three slots exist; with fewer items the remaining
     * slots keep their old content. The value label is hidden for an empty total, and the VIP
     * badge is hidden when user_vip is 0 or less.
     */
    public void setData(List<RankResp.RankItem> items, boolean isVj, int rankMode) {
        for (int i = 0; i < items.size(); i++) {
            RankResp.RankItem item = items.get(i);
            ImageUtils.loadImage(getContext(), item.user_logo, userLogo.get(i));
            userValue.get(i).setText(getContext().getString(R.string.text_rank_value, item.total));
            userValue.get(i).setVisibility(TextUtils.isEmpty(item.total) ? GONE : VISIBLE);
            userVip.get(i).setVisibility(item.user_vip > 0 ? VISIBLE : GONE);
            userVip.get(i).setImageResource(PersonHelper.getVipLabel(item.user_vip));
            userName.get(i).setText(item.user_name);
            userLogo.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mode 3 always opens the info dialog. Otherwise isVj opens the home page, and
                    // a non-VJ viewer gets the home page only in mode 1; other modes do nothing.
                    if (rankMode == 3) {
                        showUserInfoDialog(item.user_id);
                    } else {
                        if (isVj) {
                            PersonHomePageActivity.start(getContext(), item.user_id);
                        } else {
                            if (rankMode == 1) {
                                PersonHomePageActivity.start(getContext(), item.user_id);
                            }
                        }
                    }
                }
            });
        }
    }

    public void setData(List<RankResp.RankItem> items,String anchorId) {
        this.anchorId = anchorId;
        setData(items,true,3);
    }

    private void showUserInfoDialog(String user_id) {
        // Does nothing until the two-argument setData has supplied an anchor id.
        if (TextUtils.isEmpty(anchorId)) return;
        if (infoDialog == null) {
            infoDialog = new UserInfoDialog(getContext(), anchorId, StreamView.TYPE_PULL);
        }
        infoDialog.show(user_id);
    }
}
