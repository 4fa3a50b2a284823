/*
 * Shows a full-screen dialog that lists the current app configuration as key and value rows, with
 * the SDK server address first, editable keys next and read-only keys last. initData builds the
 * rows after initView has found the list container. The key and value views of each row are kept
 * in a static list that is shared by instances and cleared on dismiss. Confirm normalises and
 * stores the server address, saves only the values that differ from the current config as an
 * override JSON, and rebuilds AppConfigParams so the new values take effect. Reset clears the
 * override and rebuilds it the same way.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.config.AppConfigParams;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AppConfigDialog extends BaseDialog {

    private LinearLayout configList;

    /**
     * Index 0 holds the server address row because initData adds it first; confirm relies on this
     * to read the address from index 0 and to start the config loop at 1.
     */
    private static ArrayList<HashMap<String, View>> listViewItem = new ArrayList<>();

    private static final String KEY = "LIST_VIEW_TEXTVIEW";
    private static final String VALUE = "LIST_VIEW_EDITTEXT";
    private static final String EDIT = "can_edit";

    private static final String GAME_SERVICE = "game_service_host";

    /**
     * This is an exact-match list checked in initData, so a key must equal an entry to be shown
     * read-only.
     */
    private final String[] readOnlyKeys = {
            "app_name",
            "channel",
            "channel_group",
            "app_bundleid",
            "app_bundle_id",
            "app_version",
            "app_version_code",
            "cocos_creator_version",
            "clientbase_version",
            "cocos2dx_version",
    };

    public AppConfigDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it sets configList, which initData fills.
        initView();
        initData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == ResourcesUtil.getId("dl_sdk_core_config_reset")) {
            // Reset calls the one-argument setServerUrl and stores an empty override. Constructing
            // AppConfigParams then re-reads storage into the shared static fields, so the cleared
            // values take effect without keeping the new instance.
            PlatformSharedUtils.setServerUrl(mContext);
            PlatformSharedUtils.setAppConfig(mContext, "");
            new AppConfigParams(mContext);
            dismiss();
        } else if (view.getId() == ResourcesUtil.getId("dl_sdk_core_config_confirm")) {
            String url = PlatformUtils.getText((EditText) listViewItem.get(0).get(VALUE));
            if (!TextUtils.isEmpty(url)) {
                // startsWith("http") already covers https, so any address beginning with http gets
                // no prefix.
                if (!url.startsWith("https") && !url.startsWith("http")) {
                    // 纯数字和点组成的地址(IP)使用http,其余使用https
                    boolean isDomain = false;
                    for (int i = 0; i < url.length(); i++) {
                        char c = url.charAt(i);
                        if (c != '.' && (c < '0' || c > '9')) {
                            isDomain = true;
                            break;
                        }
                    }
                    if (isDomain) {
                        url = "https://" + url;
                    } else {
                        url = "http://" + url;
                    }
                }
                // Only one trailing slash is removed, so an address ending in // keeps one.
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                PlatformLog.e("设置的服务器链接:" + url);
                PlatformSharedUtils.setServerUrl(mContext, url);
            } else {
                // An empty address field falls back to the same one-argument call that reset uses.
                PlatformSharedUtils.setServerUrl(mContext);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                // Starts at 1 to skip the server address row; read-only rows are included too, so
                // their values are compared like any other.
                for (int i = 1; i < listViewItem.size(); i++) {
                    HashMap<String, View> item = listViewItem.get(i);
                    TextView textView = (TextView) item.get(KEY);
                    EditText editText = (EditText) item.get(VALUE);
                    if (textView == null || editText == null) {
                        PlatformLog.e("列表第 " + i + " 个存储的对象为空");
                        continue;
                    }
                    String key = textView.getText().toString();
                    String value = editText.getText().toString();
                    PlatformLog.d("key = " + key + " , value = " + value);
                    // Every value is stored as the string taken from its text field.
                    jsonObject.put(key, value);
                }
                if (jsonObject.length() > 0) {
                    PlatformLog.i("保存时读取的页面内容 : " + jsonObject.toString());
                    // Compares by string form against the current merged config, so only changed
                    // keys go into the override; a key missing from that JSON makes get throw, and
                    // the catch then skips the whole save.
                    JSONObject oldJson = PlatformSdk.config().getParams(mContext).getJson();
                    JSONObject newJson = new JSONObject();
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = jsonObject.get(key).toString();
                        if (!value.equals(oldJson.get(key).toString())) {
                            newJson.put(key, value);
                        }
                    }
                    PlatformLog.i("被修改的appconfig内容 : " + newJson.toString());
                    // When nothing changed, the stored override is left as it was.
                    if (newJson.length() > 0) {
                        PlatformSharedUtils.setAppConfig(mContext, newJson.toString());
                    }
                }
            } catch (Exception e) {
                PlatformLog.e("保存appconfig参数异常 : " + e.toString());
            }
            // 保存修改之后,立即将修改的内容初始化,使得设置的参数及时生效
            new AppConfigParams(mContext);
            dismiss();
        } else if (view.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_close")) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The item list is static, so clearing it here keeps this dialog's rows out of the next
        // dialog's index order.
        if (listViewItem != null) {
            listViewItem.clear();
        }
    }

    private void initData() {
        HashMap<String, Object> configMap = PlatformSdk.config().getParams(mContext).getHashMap();
        PlatformLog.d("初始化数据, appconfig : " + configMap);
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        ArrayList<HashMap<String, Object>> readOnlyRows = new ArrayList<>();
        String url = HttpRequest.getInstance().getBaseUrl(mContext);
        // Strips the trailing /__enc segment, so a base URL ending in host/__enc is shown ending
        // in host.
        if (!TextUtils.isEmpty(url) && url.endsWith("/__enc")) {
            String[] domain = url.split("/__enc");
            if (domain != null && domain.length > 0) {
                url = domain[0];
            }
        }
        addList(rows, true, "SDK服务器地址", url);
        if (configMap != null && configMap.size() > 0) {
            for (String key : configMap.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // Keys starting with "dl_sdk_" are never shown, so they cannot be overridden here.
                // Keys starting with "nortator-" or "framework-", and those listed in readOnlyKeys,
                // are shown read-only. All other keys are editable.
                if (!key.startsWith("dl_sdk_")) {
                    if (key.startsWith("nortator-") || key.startsWith("framework-")) {
                        addList(readOnlyRows, false, key, configMap.get(key));
                    } else if (Arrays.asList(readOnlyKeys).contains(key)) {
                        addList(readOnlyRows, false, key, configMap.get(key));
                    } else {
                        addList(rows, true, key, configMap.get(key));
                    }
                }
            }
        } else {
            PlatformLog.e("读取到的appconfig配置信息HashMap为空");
        }
        if (rows.size() > 0) {
            PlatformLog.d("可以编辑的配置信息 : " + rows.toString());
        }
        // Read-only rows are appended after the editable ones, so they appear at the bottom;
        // within each group the order follows HashMap iteration and is not sorted.
        if (readOnlyRows.size() > 0) {
            PlatformLog.d("只读配置信息 : " + readOnlyRows.toString());
            for (int i = 0; i < readOnlyRows.size(); i++) {
                rows.add(readOnlyRows.get(i));
            }
        }
        if (rows.size() > 0) {
            PlatformLog.d("展示的配置信息 : " + rows.toString());
            for (int i = 0; i < rows.size(); i++) {
                View view = View.inflate(mContext, ResourcesUtil.getLayout(getContext(), "dl_sdk_core_config_item"), null);
                TextView tv_key = view.findViewById(ResourcesUtil.getId("dl_sdk_core_config_key"));
                EditText et_value = view.findViewById(ResourcesUtil.getId("dl_sdk_core_config_value"));
                HashMap<String, Object> row = rows.get(i);
                // Each row map holds the can_edit flag and one config entry, and HashMap order may
                // visit either one first; this works because both branches act on the same two
                // views.
                for (String key : row.keySet()) {
                    if (key.equals(EDIT)) {
                        boolean canEdit = (boolean) row.get(key);
                        // Read-only values are made non-focusable and greyed, so they cannot be
                        // typed into, but confirm still reads them back.
                        if (!canEdit) {
                            et_value.setFocusable(false);
                            et_value.setBackgroundColor(Color.parseColor("#D7D7D7"));
                            et_value.setTextColor(Color.parseColor("#919291"));
                        }
                    } else {
                        tv_key.setText(key);
                        et_value.setText(row.get(key).toString());
                        HashMap<String, View> rowViews = new HashMap<>();
                        rowViews.put(KEY, tv_key);
                        rowViews.put(VALUE, et_value);
                        // Each row's views are added in row order, which keeps listViewItem
                        // aligned with the displayed list.
                        listViewItem.add(rowViews);
                    }
                }
                configList.addView(view);
            }
        }
    }

    private void initView() {
        // 添加标题栏
        View view = View.inflate(mContext, ResourcesUtil.getLayout(mContext, "dl_sdk_core_config_dialog"), null);
        setContentView(view);
        TitleUtils.getInstance().init(view, false, false, getTitle(), customClick);
        // Config List
        configList = findViewById(ResourcesUtil.getId("dl_sdk_core_config_list"));
        // Reset
        findViewById(ResourcesUtil.getId("dl_sdk_core_config_reset")).setOnClickListener(customClick);
        // Confirm
        findViewById(ResourcesUtil.getId("dl_sdk_core_config_confirm")).setOnClickListener(customClick);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            if (params != null) {
                // Sets both dimensions to MATCH_PARENT so the dialog covers the whole screen.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes(params);
            }
        }
    }

    @Override
    protected String getTitle() {
        return "参数配置";
    }

    /**
     * Builds a two-entry row map, the can_edit flag plus the key and value, which initData later
     * splits apart again.
     */
    private void addList(ArrayList<HashMap<String, Object>> list, boolean canEdit, String key, Object value) {
        HashMap<String, Object> row = new HashMap<>();
        row.put(EDIT, canEdit);
        row.put(key, value);
        list.add(row);
    }
}
