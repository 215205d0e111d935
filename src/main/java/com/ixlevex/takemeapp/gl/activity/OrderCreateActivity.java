/*
 * Creates a new order from a form: content text, a province/city/area choice, a date and time, a
 * meeting duration, up to three pictures and, for VJ-started orders, a gift count. submitOrder
 * checks each field in turn and fills the shared orderCreateRqst field. If pictures are selected,
 * uploadImages sends them first and stores the returned URLs. showConfirmDialog then sends request
 * 74. On success the activity returns RESULT_OK to the fragment that started it.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.bigkoo.pickerview.OptionsPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityOrderCreateBinding;
import com.ixlevex.takemeapp.gl.adapter.GridImageAdapter;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.JsonBean;
import com.ixlevex.takemeapp.gl.bean.http.OrderCreateRqst;
import com.ixlevex.takemeapp.gl.data.AppConfig;
import com.ixlevex.takemeapp.gl.dialog.DateDialog;
import com.ixlevex.takemeapp.gl.dialog.OrderNewDialog;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.oss.UploadClient;
import com.ixlevex.takemeapp.gl.oss.UploadListener;
import com.ixlevex.takemeapp.gl.utils.DialogUtil;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.takemeapp.gl.utils.LoadingUtil;
import com.ixlevex.takemeapp.gl.utils.OrderUtils;
import com.ixlevex.takemeapp.gl.utils.PicSelectTool;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.takemeapp.gl.utils.WheelUtils;
import com.ixlevex.takemeapp.gl.view.CustomDatePicker;
import com.ixlevex.util.JsonUtil;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 创建订单
 */

public class OrderCreateActivity extends BaseActivity<ActivityOrderCreateBinding> implements View.OnClickListener {


    /**
     * City picker built by WheelUtils from jsonBean and the two option lists; its selection
     * callback is mAddressSelectorListener.
     */
    private OptionsPickerView mOptionsPickerView;
    //省
    private ArrayList<String> options1Items = new ArrayList<>();
    //市
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Region data from OrderUtils.getJsonBeans; only its first entry is read when a selection is
     * made.
     */
    private ArrayList<JsonBean> jsonBean;
    private CustomDatePicker customDatePicker;

    /**
     * Pictures currently chosen. It is shared with the adapter and the pick dialog, and replaced
     * as a whole in onActivityResult.
     */
    private List<LocalMedia> mSelectList = new ArrayList<>();
    private GridImageAdapter mImageAdapter;

    /**
     * Three region codes (top level, city, area) in that order, set by mAddressSelectorListener;
     * null until the user picks a city.
     */
    private List<String> dateArea;

    /**
     * One request object is reused across submit attempts, so each submitOrder overwrites every
     * field it sets, including urls.
     */
    private OrderCreateRqst orderCreateRqst = new OrderCreateRqst();

    /**
     * Gift count sent with the order; it starts at take_min_num and is kept at or above it by the
     * seek bar listener.
     */
    private int giftCount;
    private boolean isVj;//是否是vj发起的订单。 type==vj  isVj=ture

    /**
     * Only user_flag 1 marks the order as VJ-started; any other value, or no extra, leaves isVj
     * false.
     */
    public static void start(Fragment context, int type, int requestCode) {
        Intent intent = new Intent(context.getContext(), OrderCreateActivity.class);
        intent.putExtra("user_flag", type);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_create;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // finish() does not stop this method, but BaseActivity then skips setupView, which reads
        // AppConfig.orderConfigBean.
        if (AppConfig.orderConfigBean == null) {
            finish();
        }
        int intExtra = intent.getIntExtra("user_flag", 0);
        isVj = intExtra == 1;
    }

    @Override
    protected void setupView() {
        super.setupView();
        jsonBean = OrderUtils.getJsonBeans();

        mOptionsPickerView = WheelUtils.initCityPickerView(this, jsonBean, mAddressSelectorListener,
                options1Items, options2Items);

        //隐藏礼物选择
        mContentBinding.llGift.setVisibility(isVj ? View.VISIBLE : View.GONE);

        // 1 照片选择相关
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        mContentBinding.recycler.setLayoutManager(manager);
        // Tapping the add slot opens the pick dialog with the current selection; its result
        // arrives in onActivityResult under CHOOSE_REQUEST.
        mImageAdapter = new GridImageAdapter(this, () ->
                PicSelectTool.showPickDialog(this, mSelectList));
        mImageAdapter.setSelectMax(3);
        mContentBinding.recycler.setAdapter(mImageAdapter);


        //初始化礼物相关

        giftCount = AppConfig.orderConfigBean.getTake_min_num();
        // The seek bar runs from 0 to take_max_num, and the listener below lifts low positions to
        // the minimum, e.g. min 5: progress 2 shows "* 5", progress 8 shows "* 8".
        mContentBinding.skbGiftNum.setMax(AppConfig.orderConfigBean.getTake_max_num());

        mContentBinding.tvGiftNumber.setText("* " + AppConfig.orderConfigBean.getTake_min_num());

        ImageUtils.loadImage(this, AppConfig.orderConfigBean.getTake_gift().getGift_icon(),
                mContentBinding.ivGiftIcon);
        //礼物数量改变后 更新显示的数量（为0时取最小打赏数量）
        mContentBinding.skbGiftNum.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every position below take_min_num, including 0, is mapped to the minimum.
                giftCount = Math.max(progress, AppConfig.orderConfigBean.getTake_min_num());
                mContentBinding.tvGiftNumber.setText("* " + giftCount);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mContentBinding.layoutCity.setOnClickListener(this);
        mContentBinding.layoutTime.setOnClickListener(this);
        mContentBinding.layoutDate.setOnClickListener(this);

        mContentBinding.btnConfirm.setOnClickListener(this);

        // The date picker must exist before layout_date can be clicked, because onClick calls
        // customDatePicker.show() without a null check.
        initDatePicker();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_city:
                if (mOptionsPickerView != null)
                    mOptionsPickerView.show();
                break;
            case R.id.layout_time:
                DateDialog dateDialog = new DateDialog(this);
                dateDialog.setOnButtonClickListener(new DateDialog.OnButtonClickListener() {
                    @Override
                    public void onCommitClick(String dialogContent) {
                        // The chosen text is later parsed by getMeetTime, so its first
                        // space-separated token must be an integer.
                        mContentBinding.tvTime.setText(dialogContent);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                DialogUtil.showDialogBottom2(dateDialog);
                break;
            case R.id.layout_date:
                customDatePicker.show();
                break;

            case R.id.btn_confirm:
                submitOrder();
                break;
        }
    }

    /**
     * Runs only after every field of orderCreateRqst has been filled, either directly from
     * submitOrder or after the upload succeeds.
     */
    private void showConfirmDialog() {
        OrderNewDialog orderNewDialog = new OrderNewDialog(OrderCreateActivity.this, isVj);
        orderNewDialog.setOnCommitClickListener(new OrderNewDialog.OnCommitClickListener() {
            @Override
            public void onCommitClick() {
                TakeMeHttp.request(74, orderCreateRqst, TAG, new AppHttpCallBack<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        // RESULT_OK goes back to the caller's onActivityResult under the request
                        // code given to start.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

        });
        // The dialog is built first but shown only while the activity is not finishing, since this
        // can run from an upload callback after the user has left.
        if (isFinishing()) return;
        orderNewDialog.show();
    }

    /**
     * 上传图片 上传文本
     */
    public void submitOrder() {
        // Checks run in form order and stop at the first missing field, each with its own hint
        // toast. Values checked before that field are already written into orderCreateRqst.
        String orderContent = mContentBinding.etOrderContent.getText().toString();
        if (TextUtils.isEmpty(orderContent)) {
            ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_order_new_content_hint));
            return;
        }
        orderCreateRqst.content = orderContent;

        // A city counts as chosen only when all three codes are present; they are sent as a JSON
        // array of code strings.
        if (dateArea == null || dateArea.size() < 3) {
            ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_order_new_choose_city_hint));
            return;
        }
        orderCreateRqst.city = JsonUtil.toJson(dateArea);

        String dateTime = getDateTime();
        if (dateTime == null || dateTime.equals("")) {
            ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_order_new_choose_date_hint));
            return;
        }

        orderCreateRqst.datetime = dateTime;

        String meetTime = getMeetTime();
        if (meetTime == null || meetTime.equals("")) {
            ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_order_new_choose_duration_hint));
            return;
        }
        orderCreateRqst.meettime = meetTime;

        // giftCount is sent even when the gift row is hidden for non-VJ orders, in which case it
        // stays at take_min_num.
        orderCreateRqst.gift_count = giftCount;

        // With pictures selected, the confirm dialog opens only after a successful upload. Without
        // pictures, it opens right away and urls is cleared.
        if (mSelectList.size() > 0) {
            uploadImages();
        } else {
            orderCreateRqst.urls = null;
            showConfirmDialog();
        }
    }

    /**
     * Sends the compressed path of each selected picture, not the original file path.
     */
    private void uploadImages() {
        LoadingUtil.showLoadingDialog(this);
        List<String> pics = new ArrayList<>();
        for (LocalMedia media : mSelectList) {
            pics.add(media.getCompressPath());
        }
        UploadClient.uploadListV2(pics, new UploadListener.UploadListListener() {
            @Override
            public void uploadSuccess(List<String> list) {
                // An empty URL list is treated as a failed upload: the loading dialog is hidden
                // and nothing is sent, so the user can tap confirm again.
                if (list.size() == 0) {
                    LoadingUtil.hideDialog();
                    ToastUtil.show("upload fail  try again");
                    return;
                }

                // The URL list is stored as a JSON array string; the loading dialog is hidden only
                // after the confirm dialog is requested.
                OrderCreateActivity.this.orderCreateRqst.urls = JsonUtil.toJson(list);
                showConfirmDialog();

                LoadingUtil.hideDialog();
            }
        });
    }

    /**
     * Turns the picker text "date time" into the form TimeUtils.data expects. The date part is
     * split on "-" into year, month and day, and the time part on ":" into hour and minute. These
     * pieces are joined with the 年/月/日/时/分 markers, and 00秒 is appended for seconds. Empty text
     * gives "", which submitOrder treats as no date chosen.
     */
    public String getDateTime() {
        String timeStr = mContentBinding.tvDate.getText().toString();
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        if (timeStr.equals("")) {
            return null;
        }
        String[] dateAndTime = timeStr.split(" ");//yyy-mm-dd hh:mm
        if (dateAndTime.length < 2) {
            return null;
        }
        String[] date = dateAndTime[0].split("-");
        String[] time = dateAndTime[1].split(":");
        return TimeUtils.data(date[0] + "年"
                + date[1] + "月"
                + date[2] + "日"
                + time[0] + "时"
                + time[1] + "分" + "00秒");  // yyyy年MM月dd日HH时mm分ss秒
    }

    /**
     * options1 indexes the city list of the first region entry and option2 that city's area list;
     * options3 is not used.
     */
    private OptionsPickerView.OnOptionsSelectListener mAddressSelectorListener = new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {
            // The label shows the city and area names separated by a space, while dateArea keeps
            // their codes for the request.
            String tx = jsonBean.get(0).getCityList().get(options1).getName()
                    + " "
                    + jsonBean.get(0).getCityList().get(options1).getArealist().get(option2).getName();

            dateArea = new ArrayList<>();
            dateArea.add(jsonBean.get(0).getCode());
            dateArea.add(jsonBean.get(0).getCityList().get(options1).getCode());
            dateArea.add(jsonBean.get(0).getCityList().get(options1).getArealist().get(option2).getCode());
            mContentBinding.tvCity.setText(tx);
        }
    };

    /**
     * Converts the duration text to seconds as a string: the first space-separated token is read
     * as hours, so a leading "2" gives "7200". Empty text returns null, which submitOrder reports
     * as no duration chosen.
     */
    public String getMeetTime() {
        String time = mContentBinding.tvTime.getText().toString();
        if (time.equals(""))
            return null;
        return Integer.parseInt(time.split(" ")[0]) * 60 * 60 + "";
    }

    private void initDatePicker() {
        // The picker is bounded by two TimeUtils values in the no-seconds format, the second built
        // with 30. Its result string is written to tvDate, which getDateTime parses.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mContentBinding.tvDate.setText(time);
            }
        }, TimeUtils.getDataTime(TimeUtils.DATA_TIME_NOT_SEC),
                TimeUtils.getDataTimeAddDay(TimeUtils.DATA_TIME_NOT_SEC, 30));
        customDatePicker.showSpecificTime(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The new result replaces the whole selection instead of being added to it.
                case PictureConfig.CHOOSE_REQUEST:
                    mSelectList = PictureSelector.obtainMultipleResult(data);
                    mImageAdapter.setList(mSelectList);
                    mImageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
