/*
 * Builds picker dialogs from the pickerview library: a year-month-day date picker and a two-level
 * city and area picker. Data flows from parseData, which turns a JSON array into JsonBean objects
 * with Gson. It then goes into initCityPickerView, which uses initJsonData to flatten the beans
 * into parallel lists before handing them to the picker. Selections go to the listener the caller
 * supplies.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.app.Activity;
import android.graphics.Color;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.JsonBean;
import com.ixlevex.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * @de 此类用途 诺基亚轮子
 */

public class WheelUtils {
    /**
     * 展示年月日时间 诺基亚轮子
     */
    public static TimePickerView initTimePicker(Activity mContext, TimePickerView.OnTimeSelectListener listener) {

        Calendar startDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        // The selectable range runs from 1 January 1900 to today. Only the date fields of endDate
        // are set, so it keeps the current time of day.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));

        // The type array shows the year, month and day wheels and hides hour, minute and second.
        // Empty labels put no unit text beside the wheels.
        TimePickerView pvTime = new TimePickerView.Builder(mContext, listener)
                .setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0xFFFFFF)
                .setDecorView(null)
                .build();

        return pvTime;
    }

    public static OptionsPickerView initCityPickerView(Activity mActivity, ArrayList<JsonBean> options1Items,
                                                       OptionsPickerView.OnOptionsSelectListener listener,
                                                       ArrayList<String> options2Items,
                                                       ArrayList<ArrayList<String>> options3Items) {
        // The lists are appended to, not cleared, so callers must pass empty lists or entries
        // repeat on each call.
        initJsonData(options1Items, options2Items, options3Items);//解析数据

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(mActivity, listener)
                .setDecorView(null)
                .setTextColorCenter(Color.BLACK)
                .setCancelText(ResourceUtil.getStringFromRes(R.string.text_cancel))
                .setCancelColor(R.color.order_indicator_color)
                .setSubmitText(ResourceUtil.getStringFromRes(R.string.text_confirm))
                .setSubmitColor(R.color.order_indicator_color)
                .setContentTextSize(20).build();
        // Only the city and area levels become wheels; options1Items supplies the data but gets no
        // wheel of its own.
        pvOptions.setPicker(options2Items, options3Items);//二级选择器
        return pvOptions;
    }

    private static void initJsonData(ArrayList<JsonBean> options1Items, ArrayList<String> options2Items, ArrayList<ArrayList<String>> options3Items) {//解析数据

        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            // Each city adds one name to options2Items and one area list to options3Items. Index k
            // in one list therefore matches index k in the other, even across provinces.
            for (int c = 0; c < options1Items.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                ArrayList<String> areaList = new ArrayList<>();//该城市的所有地区列表
                for (int d = 0; d < options1Items.get(i).getCityList().get(c).getArealist().size(); d++) {//遍历该城市的所有地区
                    areaList.add(options1Items.get(i).getCityList().get(c).getArealist().get(d).getName());
                }
                options2Items.add(options1Items.get(i).getCityList().get(c).getName());
                options3Items.add(areaList);
            }

        }


    }

    public static ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            // A malformed string or a non-object element stops parsing. The error is printed, and
            // the beans read so far are returned, possibly none.
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject returns null for a non-object entry, so toString throws and the
                // loop ends.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
