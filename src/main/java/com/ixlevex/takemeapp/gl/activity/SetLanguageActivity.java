/*
 * Lists the languages from PersonHelper.sLanguage and applies the one the user picks, unless it
 * matches the current app language. Applying a language stores the locale through
 * LanguagesManager, saves the item's code through TakeMeDataManager and sets the push language
 * through RongManager. It then restarts the app at HomeActivity so every screen is rebuilt in the
 * new language.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivitySetLanguageBinding;
import com.ixlevex.takemeapp.gl.adapter.LanguageAdapter;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.LanguageBean;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.manager.RongManager;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.util.language.LanguagesManager;

public class SetLanguageActivity extends BaseActivity<ActivitySetLanguageBinding> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetLanguageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_language;
    }

    @Override
    protected void setupView() {
        super.setupView();
        LanguageAdapter languageAdapter = new LanguageAdapter(PersonHelper.sLanguage);
        mContentBinding.rvLanguage.setLayoutManager(new LinearLayoutManager(this));
        mContentBinding.rvLanguage.setAdapter(languageAdapter);
        languageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LanguageBean item = languageAdapter.getItem(position);
                // A null item ends the click with no change.
                if (item == null) {
                    return;
                }
                // Picking the language already in use does nothing, which avoids a needless
                // restart.
                if (LanguagesManager.equalsLanguage(LanguagesManager.getAppLanguage(mBaseActivity), item.locale)) {
                    return;
                }
                LanguagesManager.setAppLanguage(mBaseActivity, item.locale);
                TakeMeDataManager.setLanguage(item.code);
                // Only the language part of the locale is passed on, e.g. "zh" for a zh_CN locale.
                configLanguage(item.locale.getLanguage());
            }
        });
    }

    private void configLanguage(String language) {
        //设置新的推送语言
        RongManager.instance.setPushLanguage(this,language);
        backToMainActivity();
    }

    private void backToMainActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        // TaskStackBuilder.startActivities launches the first intent with new-task and clear-task
        // flags, so the old stack, this screen included, is dropped and HomeActivity is rebuilt as
        // the new root.
        TaskStackBuilder builder = TaskStackBuilder.create(this);
        builder.addNextIntent(intent);
        builder.startActivities();
        // Replaces the default transition with a fade for the restart.
        overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
    }

}
