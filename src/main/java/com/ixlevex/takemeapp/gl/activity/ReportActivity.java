/*
 * Lets the user report the target user. It loads the complaint reasons with request 68, lets one
 * reason be picked, can attach one chosen image that is uploaded first, and sends the report with
 * request 69. A single ReportRqst, built in initData from the "targetId" extra, collects the
 * complaint type and the picture url as the user acts, so initData must have run before setupView
 * or any click. A successful report shows a toast and closes the screen.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityReportBinding;
import com.ixlevex.takemeapp.gl.adapter.ReportAdapter;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.http.ReportReasonResp;
import com.ixlevex.takemeapp.gl.bean.http.ReportRqst;
import com.ixlevex.takemeapp.gl.bean.http.TargetUserIdRqst;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.oss.UploadClient;
import com.ixlevex.takemeapp.gl.oss.UploadListener;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.takemeapp.gl.utils.LoadingUtil;
import com.ixlevex.takemeapp.gl.utils.PicSelectTool;
import com.ixlevex.util.ToastUtil;

import java.util.List;

public class ReportActivity extends BaseActivity<ActivityReportBinding> implements View.OnClickListener {

    private ReportAdapter reportAdapter;
    private ReportReasonResp.ReportReasonItem selectItem, lastItem;
    private String targetId;
    /**
     * The request is filled in step by step: target in initData, complaint_type on selection and
     * submit, pic after an upload.
     */
    private ReportRqst reportRqst;

    public static void start(Context context, String targetId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("targetId", targetId);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        targetId = intent.getStringExtra("targetId");
        reportRqst = new ReportRqst(targetId);
    }

    @Override
    protected void setupView() {
        super.setupView();
        mContentBinding.rvReport.setNestedScrollingEnabled(false);
        mContentBinding.ivReportAdd.setOnClickListener(this);
        mContentBinding.tvReport.setOnClickListener(this);

        reportAdapter = new ReportAdapter();
        mContentBinding.rvReport.setLayoutManager(new LinearLayoutManager(this));
        mContentBinding.rvReport.setAdapter(reportAdapter);

        reportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // As in the grid pattern elsewhere, a null item clears selectItem, which makes
                // report() do nothing until a reason is picked again.
                selectItem = reportAdapter.getItem(position);
                if (selectItem == null) {
                    return;
                }
                // Re-tapping the reason with the same id returns early, so the flags and the list
                // stay unchanged.
                if (lastItem != null && selectItem.id == lastItem.id) {
                    return;
                }

                reportRqst.complaint_type = selectItem.id;
                selectItem.select = true;
                if (lastItem != null) {
                    lastItem.select = false;
                }
                lastItem = selectItem;
                reportAdapter.notifyDataSetChanged();
            }
        });

        // The reasons list is requested as soon as the view is set up. Until it arrives the list
        // is empty and no reason can be chosen.
        TakeMeHttp.request(68, new TargetUserIdRqst(targetId), TAG, new AppHttpCallBack<ReportReasonResp>() {
            @Override
            public void onSuccess(ReportReasonResp reportReasonResp) {
                reportAdapter.setNewData(reportReasonResp.complaintlist);
            }
        });

    }

    private void report() {
        // Without a chosen reason the report is not sent and no message is shown.
        if (selectItem == null) {
            return;
        }

        // The type is copied again right before sending so that the request matches the current
        // selection.
        reportRqst.complaint_type = selectItem.id;

        TakeMeHttp.request(69, reportRqst, TAG, new AppHttpCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                ToastUtil.show(getString(R.string.text_user_report));
                // The screen closes only on success; on failure it stays open with its selection
                // and picture kept.
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_report:
                report();
                break;
            case R.id.iv_report_add:
                // The chosen image comes back through onActivityResult with
                // PictureConfig.CHOOSE_REQUEST.
                PicSelectTool.selectPic(this, true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Only the first picked media is used, and its compressed path is used both for the
            // preview and for the upload.
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            ImageUtils.loadImage(this, localMedia.get(0).getCompressPath(), mContentBinding.ivReportAdd);
            uploadPic(localMedia.get(0).getCompressPath());
        }
    }

    private void uploadPic(String path) {
        LoadingUtil.showLoadingDialog(this);
        // pic is set only when the upload succeeds. A report sent before that, or after a failed
        // upload, goes out with whatever pic held before.
        UploadClient.uploadSingleV2(path, new UploadListener.UploadSingleListener() {
            @Override
            public void uploadSuccess(String url) {
                LoadingUtil.hideDialog();
                reportRqst.pic = url;
            }

            @Override
            public void uploadFail(String msg) {
                // On failure the message is shown and reportRqst.pic keeps its earlier value.
                ToastUtil.show(msg);
                LoadingUtil.hideDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }
}
