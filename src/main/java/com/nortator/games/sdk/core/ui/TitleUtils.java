/*
 * Wires a dialog's shared title bar: finds its four views by resource name, shows or hides back
 * and service, sets the title, and gives all three buttons the same listener.
 */
package com.nortator.games.sdk.core.ui;

import android.view.View;
import android.widget.TextView;

import com.nortator.games.sdk.core.utils.CustomClickListener;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * Fills the SDK dialogs' title bar: back button, title text, customer-service button and close
 * button. Clicks go to the dialog's listener.
 */
public class TitleUtils {

    private static TitleUtils instance;

    /**
     * Lazily made single instance that holds no state of its own.
     */
    public static TitleUtils getInstance() {
        if (instance == null) {
            instance = new TitleUtils();
        }
        return instance;
    }

    public void init(View view, boolean isShowBack, boolean isShowService, String title, CustomClickListener listener) {
        // Ids are found by name at run time, so the view must contain all four; a missing one
        // gives null and the calls below throw.
        View back = view.findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_back"));
        View service = view.findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_service"));
        TextView titleText = view.findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_text"));
        View close = view.findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_close"));
        back.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(listener);
        service.setVisibility(isShowService ? View.VISIBLE : View.GONE);
        service.setOnClickListener(listener);
        titleText.setText(title);
        close.setOnClickListener(listener);
    }
}
