/*
 * Static helpers that turn numeric user, VIP and language codes into display strings, drawables
 * and colors, and apply them to Android TextViews and ImageViews. The static initializer fills two
 * lists once: the selectable video prices, with PRICE_CUSTOM as the last entry, and the five app
 * languages with codes 1 to 5. The country list is loaded on first use and cached in sCountry,
 * which getCountry and setCountryFlag search by code. getLanguageType returns the same 1-to-5
 * codes as sLanguage, and getRollContent chooses a message field from that code. Other methods
 * drop already-shown items from paged lists, reset the selected tab in the shared
 * AppConfig.giftType list, and start a push-permission check.
 */
package com.ixlevex.takemeapp.gl.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.CountryBean;
import com.ixlevex.takemeapp.gl.bean.GiftTitleBean;
import com.ixlevex.takemeapp.gl.bean.LanguageBean;
import com.ixlevex.takemeapp.gl.bean.MessageExtraBean;
import com.ixlevex.takemeapp.gl.bean.http.HomeDataResp;
import com.ixlevex.takemeapp.gl.bean.http.MaterialResp;
import com.ixlevex.takemeapp.gl.bean.http.UserListResp;
import com.ixlevex.takemeapp.gl.bean.message.RollMsgBean;
import com.ixlevex.takemeapp.gl.data.AppConfig;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.utils.CountryUtil;
import com.ixlevex.takemeapp.gl.utils.PushPermissionUtil;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.JsonUtil;
import com.ixlevex.util.NumberUtil;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.language.LanguagesManager;

import io.rong.pushperm.ResultCallback;
import io.rong.pushperm.RongPushPremissionsCheckHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PersonHelper {
    /**
     * Marker value stored as the last video price. The list gets a copy of its value when the
     * class loads, so reassigning this field later does not change that list entry.
     */
    public static int PRICE_CUSTOM = 256;
    public static final List<Integer> sVideoPrice = new ArrayList<Integer>();
    /**
     * Codes here are 1 Thai, 2 English, 3 Chinese, 4 Japanese and 5 Bahasa, the same values
     * getLanguageType returns.
     */
    public static final List<LanguageBean> sLanguage = new ArrayList<LanguageBean>();

    static {
        // Runs once, when the class is first used. The language labels are fetched from resources
        // at that moment and are not fetched again.
        sVideoPrice.add(500);
        sVideoPrice.add(1000);
        sVideoPrice.add(2000);
        sVideoPrice.add(3000);
        sVideoPrice.add(PRICE_CUSTOM);

        sLanguage.add(new LanguageBean(ResourceUtil.getStringFromRes(R.string.text_thai), 1, AppData.LANGUAGE_TH_LOCALE));
        sLanguage.add(new LanguageBean(ResourceUtil.getStringFromRes(R.string.text_english), 2, Locale.ENGLISH));
        sLanguage.add(new LanguageBean(ResourceUtil.getStringFromRes(R.string.text_chinese), 3, Locale.CHINESE));
        sLanguage.add(new LanguageBean(ResourceUtil.getStringFromRes(R.string.text_japanese), 4, Locale.JAPANESE));
        sLanguage.add(new LanguageBean(ResourceUtil.getStringFromRes(R.string.live_bahasa), 5, AppData.LANGUAGE_IN_LOCALE));
    }

    /**
     * Status 1 and any unknown value both show text_online on the 5bd071 background. Status 2 uses
     * 4160c6 and 4 uses b6b6b6, while 3 and 5 keep the starting da3f3f background.
     */
    public static void setUserStatus(int status, TextView userStatusText) {
        String statusStr = "";
        int background = R.drawable.bg_da3f3f_corner_10;
        switch (status) {
            case 1:
                statusStr = ResourceUtil.getStringFromRes(R.string.text_online);
                background = R.drawable.bg_5bd071_corner_10;
                break;
            case 2:
                statusStr = ResourceUtil.getStringFromRes(R.string.text_do_not_mess);
                background = R.drawable.bg_4160c6_corner_10;
                break;
            case 3:
                statusStr = ResourceUtil.getStringFromRes(R.string.text_busy);
                break;
            case 4:
                statusStr = ResourceUtil.getStringFromRes(R.string.text_offline);
                background = R.drawable.bg_b6b6b6_corner_10;
                break;
            case 5:
                statusStr = ResourceUtil.getStringFromRes(R.string.text_live);
                break;
            default:
                statusStr = ResourceUtil.getStringFromRes(R.string.text_online);
                background = R.drawable.bg_5bd071_corner_10;
                break;
        }
        userStatusText.setBackgroundResource(background);
        userStatusText.setText(statusStr);
    }

    private static List<CountryBean> sCountry;

    /**
     * Loads the countries on the first call and hands back the same cached list afterwards. If
     * CountryUtil returns null, the next call tries again.
     */
    public static List<CountryBean> getCountryData() {
        if (sCountry == null) {
            sCountry = CountryUtil.getCountryFromAss();
        }
        return sCountry;
    }

    /**
     * Sets the text and, for sex 1 or 2, a gender background. For 3 or any other value the view
     * keeps whatever background it already had.
     */
    public static void setUserSexAge(int sex, String statusStr, TextView countryText) {
        countryText.setText(statusStr);
        switch (sex) {
            case 1:
                countryText.setBackgroundResource(R.drawable.ic_man);
                break;
            case 2:
                countryText.setBackgroundResource(R.drawable.ic_woman);
                break;
            case 3:
                break;
            default:
                break;
        }
    }

    /**
     * Works like setUserSexAge, except that sex 3 clears the background. Other unknown values
     * still leave it unchanged.
     */
    public static void setUserSex(int sex, String statusStr, TextView countryText) {
        countryText.setText(statusStr);
        switch (sex) {
            case 1:
                countryText.setBackgroundResource(R.drawable.ic_man);
                break;
            case 2:
                countryText.setBackgroundResource(R.drawable.ic_woman);
                break;
            case 3:
                countryText.setBackground(null);
                break;
            default:
                break;
        }
    }

    /**
     * Always makes the view visible first. Flag 1 applies text_auth_not with d1d1da styling, and 2
     * applies text_auth_yes with f9abb8 styling. Any other flag leaves a visible view with its
     * previous text and style.
     */
    public static void setUserFlag(int userFlag, TextView countryText) {
        countryText.setVisibility(View.VISIBLE);
        switch (userFlag) {
            case 1:
                countryText.setTextColor(Color.parseColor("#D1D1DA"));
                countryText.setText(ResourceUtil.getStringFromRes(R.string.text_auth_not));
                countryText.setBackgroundResource(R.drawable.bg_white_stroke_d1d1da_corner_8);
                break;
            case 2:
                countryText.setTextColor(Color.parseColor("#F9ABB8"));
                countryText.setText(ResourceUtil.getStringFromRes(R.string.text_auth_yes));
                countryText.setBackgroundResource(R.drawable.bg_white_stroke_f9abb8_corner_8);
                break;
            default:
                break;
        }

    }

    public static void pushSet(Activity user) {
        // The callback returns false from onBeforeShowDialog and ignores the other events. Only
        // the boolean result of the check decides whether the user is sent to the push settings
        // screen.
        boolean openSetting = RongPushPremissionsCheckHelper.checkPermissionsAndShowDialog(user, new ResultCallback() {
            @Override
            public boolean onBeforeShowDialog(String name) {
                return false;
            }

            @Override
            public void onGoToSetting(String currentPermission) {

            }

            @Override
            public void onAlreadyOpened(String currentPermission) {

            }

            @Override
            public void onFailed(String currentPermission, FailedType failedType) {

            }
        });
        if (openSetting) {
            PushPermissionUtil.gotoSet(user);
        }
    }

    /**
     * Copies each item's img into a new list in the same order. An empty input gives an empty
     * list, and a null item throws when its img is read.
     */
    public static List<String> getPicPath(List<MaterialResp.MaterialItem> picList) {
        List<String> picPath = new ArrayList<>();
        for (MaterialResp.MaterialItem picItem : picList) {
            picPath.add(picItem.img);
        }
        return picPath;
    }

    /**
     * Codes 1, 2 and 3 map to the man, woman and unknown strings. Any other code returns an empty
     * string.
     */
    public static String getSex(int sex) {
        String sexStr = "";
        switch (sex) {
            case 1:
                sexStr = ResourceUtil.getStringFromRes(R.string.text_man);
                break;
            case 2:
                sexStr = ResourceUtil.getStringFromRes(R.string.text_woman);
                break;
            case 3:
                sexStr = ResourceUtil.getStringFromRes(R.string.text_unknown);
                break;
            default:
                break;
        }
        return sexStr;
    }

    public static CountryBean getCountry(String countryCode) {
        return getCountry(countryCode, false);
    }

    /**
     * With isDefault true, an empty code falls back to AppData.CountryCode. A code that is still
     * empty returns null. Matching uses exact, case-sensitive equals and returns the first
     * matching bean, or null when none matches.
     */
    public static CountryBean getCountry(String countryCode, boolean isDefault) {
        if (TextUtils.isEmpty(countryCode) && isDefault) {
            countryCode = AppData.CountryCode;
        }
        if (TextUtils.isEmpty(countryCode)) {
            return null;
        }
        // sCountry is read directly in the loop below, so the cache has to be filled first.
        if (sCountry == null) {
            getCountryData();
        }

        for (CountryBean countryBean : sCountry) {
            if (countryBean.countryCode.equals(countryCode)) {
                return countryBean;
            }
        }
        return null;
    }

    /**
     * The tests run in order: Chinese and English by country, then Thai, Japanese and Bahasa by
     * language, and the first match wins. A locale that matches none of them returns 2, the
     * English code.
     */
    public static int getLanguageType() {
        Locale locale = LanguagesManager.getAppLanguage(AppUtil.getApp());
        if (LanguagesManager.equalsCountry(locale, Locale.CHINESE)) {
            return 3;
        } else if (LanguagesManager.equalsCountry(locale, Locale.ENGLISH)) {
            return 2;
        } else if (LanguagesManager.equalsLanguage(locale, AppData.LANGUAGE_TH_LOCALE)) {
            return 1;
        } else if (LanguagesManager.equalsLanguage(locale, Locale.JAPANESE)) {
            return 4;
        } else if (LanguagesManager.equalsLanguage(locale, AppData.LANGUAGE_IN_LOCALE)) {
            return 5;
        }
        return 2;
    }

    /**
     * For a million or more: if the hundred-thousands digit is 0, whole millions are shown, so
     * 2,050,000 gives 20 % 10 = 0 and "2m". Otherwise one decimal is kept through
     * NumberUtil.saveOneBit, so 1,250,000 gives saveOneBit(1.25) + "m". Thousands follow the same
     * rule: 2,040 gives "2k" and 1,500 gives saveOneBit(1.5) + "k". Values below 1000, negatives
     * included, come back as plain digits.
     */
    public static String getNumber(int num) {
        if (num >= 1000000) {
            if ((num / 100000) % 10 == 0) {
                return (num / 1000000) + "m";
            }
            double number = num / 1000000.0;
            return NumberUtil.saveOneBit(number) + "m";
        } else if (num >= 1000) {
            if ((num / 100) % 10 == 0) {
                return (num / 1000) + "k";
            }
            double number = num / 1000.0;
            return NumberUtil.saveOneBit(number) + "k";
        }
        return num + "";
    }

    /**
     * Picks one of the bean's message fields using the code from getLanguageType. Codes 4 and 5,
     * and any code not listed, keep bean.msg.
     */
    public static String getRollContent(RollMsgBean bean) {
        String content = bean.msg;
        switch (getLanguageType()) {
            case 1:
                content = bean.msg_th;
                break;
            case 2:
                content = bean.msg_cn;
                break;
            case 3:
                content = bean.msg;
                break;
            case 4:
            case 5:
            default:
                break;
        }
        return content;
    }

    /**
     * Levels 1 to 7 each get their own color, all with the same 0x4d alpha, which is 77 of 255 or
     * about 30% opacity. Any other level, 0 included, gets black at that alpha.
     */
    public static int getVipBgColor(int vipLvl) {
        int resColor = Color.parseColor("#4d000000");
        switch (vipLvl) {
            case 1:
                resColor = Color.parseColor("#4d1B5B00");
                break;
            case 2:
                resColor = Color.parseColor("#4d005B42");
                break;
            case 3:
                resColor = Color.parseColor("#4d003A5B");
                break;
            case 4:
                resColor = Color.parseColor("#4d000C5B");
                break;
            case 5:
                resColor = Color.parseColor("#4d2E005B");
                break;
            case 6:
                resColor = Color.parseColor("#4d5B0052");
                break;
            case 7:
                resColor = Color.parseColor("#4d5B1300");
                break;
        }
        return resColor;
    }

    /**
     * Parses extra as JSON into MessageExtraBean. What comes back for empty or malformed input
     * depends on JsonUtil.toBean.
     */
    public static MessageExtraBean getExtraBean(String extra) {
        MessageExtraBean extraBean = JsonUtil.toBean(extra, MessageExtraBean.class);
        return extraBean;
    }

    /**
     * Uses the lookup without a default, so an empty or unknown code hides the image with GONE
     * instead of showing the app's own country.
     */
    public static void setCountryFlag(String countryCode, ImageView countryImg) {
        CountryBean bean = PersonHelper.getCountry(countryCode);
        if (bean != null) {
            countryImg.setImageResource(bean.flagRes);
            countryImg.setVisibility(View.VISIBLE);
        } else {
            countryImg.setVisibility(View.GONE);
        }
    }

    /**
     * A positive resource id is loaded and set as the left drawable. Zero or a negative id clears
     * all four compound drawables.
     */
    private static void setDrawableLeft(int res, TextView textView) {
        if (res > 0) {
            Drawable flagDra = ContextCompat.getDrawable(AppUtil.getApp(), res);
            textView.setCompoundDrawablesWithIntrinsicBounds(flagDra, null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Removes, in place, every item in newList that old contains, then returns the same newList
     * object. Matching uses the item class's equals. Iterator.remove avoids a
     * ConcurrentModificationException, and duplicates inside newList itself are kept.
     */
    public static List<HomeDataResp.HomeDtaItem> removeRepeat(List<HomeDataResp.HomeDtaItem> old, List<HomeDataResp.HomeDtaItem> newList) {
        Iterator<HomeDataResp.HomeDtaItem> iterator = newList.iterator();
        while (iterator.hasNext()) {
            HomeDataResp.HomeDtaItem item = iterator.next();
            if (old.contains(item)) {
                iterator.remove();
            }
        }
        return newList;
    }

    /**
     * Same in-place filtering as removeRepeat, for live user items.
     */
    public static List<UserListResp.UserItem> removeRepeatLive(List<UserListResp.UserItem> old, List<UserListResp.UserItem> newList) {
        Iterator<UserListResp.UserItem> iterator = newList.iterator();
        while (iterator.hasNext()) {
            UserListResp.UserItem item = iterator.next();
            if (old.contains(item)) {
                iterator.remove();
            }
        }
        return newList;
    }

    /**
     * Works on the shared AppConfig.giftType list and returns that list itself. When it is empty,
     * one default entry with value 1 is added and returned without setting isSelect. Otherwise
     * only index 0 is marked selected and every other entry is cleared.
     */
    public static List<GiftTitleBean> getGiftTitle() {
        if (AppConfig.giftType.size() == 0) {
            AppConfig.giftType.add(new GiftTitleBean(1, R.drawable.ic_gift_default, ResourceUtil.getStringFromRes(R.string.text_gift_default)));
            return AppConfig.giftType;
        }
        for (int i = 0; i < AppConfig.giftType.size(); i++) {
            AppConfig.giftType.get(i).isSelect = i == 0;
        }
        return AppConfig.giftType;
    }

    /**
     * Levels 1 to 3 share bg_vip_1, and 4 to 7 map to bg_vip_2 through bg_vip_5. Any other level
     * falls back to bg_vip_1.
     */
    public static int getVipBg(int vipLevel) {
        int vipBg = R.drawable.bg_vip_1;
        switch (vipLevel) {
            case 1:
            case 2:
            case 3:
                vipBg = R.drawable.bg_vip_1;
                break;
            case 4:
                vipBg = R.drawable.bg_vip_2;
                break;
            case 5:
                vipBg = R.drawable.bg_vip_3;
                break;
            case 6:
                vipBg = R.drawable.bg_vip_4;
                break;
            case 7:
                vipBg = R.drawable.bg_vip_5;
                break;
        }
        return vipBg;
    }

    /**
     * Each level from 1 to 7 gets its own vip_lvN drawable. Any other level falls back to vip_lv1.
     */
    public static int getVipLabel(int vipLevel) {
        int vipBg = R.drawable.vip_lv1;
        switch (vipLevel) {
            case 1:
                vipBg = R.drawable.vip_lv1;
                break;
            case 2:
                vipBg = R.drawable.vip_lv2;
                break;
            case 3:
                vipBg = R.drawable.vip_lv3;
                break;
            case 4:
                vipBg = R.drawable.vip_lv4;
                break;
            case 5:
                vipBg = R.drawable.vip_lv5;
                break;
            case 6:
                vipBg = R.drawable.vip_lv6;
                break;
            case 7:
                vipBg = R.drawable.vip_lv7;
                break;
        }
        return vipBg;
    }
}
