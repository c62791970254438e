/*
 * Loads a page's list. load posts sid, type and page to "/home" and turns each element of the
 * reply's "list" into the bean class that ROWS maps from its "row" name. It stores the reply's
 * "gold" through GoldUtils.saveGold and passes the list, with a caller-chosen code, to the
 * RequestListener. loadHome always asks for page 1 and reports requestType, while loadPage reports
 * the page number itself, so the listener can tell the answers apart by code.
 */
package com.garrilix.wifi.main.model;

import com.garrilix.net.ReportClient;
import com.garrilix.wifi.bean.HomeBannerInfo;
import com.garrilix.wifi.bean.HomeImageAdTask;
import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeLotteryTask;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.HomeMeCompany;
import com.garrilix.wifi.bean.HomeMeDivider;
import com.garrilix.wifi.bean.HomeMeFeatures;
import com.garrilix.wifi.bean.HomeMeUserInfo;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.HomeTaskCategoryTitle;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.bean.VideoTaskInfo;
import com.garrilix.wifi.listener.RequestListener;
import com.garrilix.wifi.utils.GoldUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page's list from the server: {"gold": the user's gold, "list": rows}, each row naming its
 * bean in "row". The gold is kept as KEY_USER_GOLD.
 */
public class HomeModel {

    /**
     * Maps the "row" name of each list element to the class Gson builds for it; a new row type
     * needs an entry here.
     */
    public static final Map<String, Class<?>> ROWS = new HashMap<>();

    static {
        ROWS.put("user", HomeMainUserInfo.class);
        ROWS.put("task", HomeTask.DataBean.ListBean.class);
        ROWS.put("sign", HomeSignTask.class);
        ROWS.put("video", VideoTaskInfo.class);
        ROWS.put("title", HomeTaskCategoryTitle.class);
        ROWS.put("divider", HomeMeDivider.class);
        ROWS.put("lottery", HomeLotteryTask.class);
        ROWS.put("image", HomeImageTask.class);
        ROWS.put("wifi", HomeWifi.class);
        ROWS.put("me_user", HomeMeUserInfo.class);
        ROWS.put("banner", HomeBannerInfo.class);
        ROWS.put("feature", HomeMeFeatures.DataBean.ListBean.class);
        ROWS.put("company", HomeMeCompany.class);
        ROWS.put("image_ad", HomeImageAdTask.class);
    }

    public RequestListener listener;

    public HomeModel(RequestListener listener) {
        this.listener = listener;
    }

    /**
     * The page's first page; the answer is handed on with requestType.
     */
    public void loadHome(String token, String type, int requestType, int defaultRequestType) {
        load(token, type, 1, requestType);
    }

    public void loadPage(String token, String type, int page) {
        // Example: loadPage(token, type, 3) posts page "3" and reports its result or failure with
        // code 3.
        load(token, type, page, page);
    }

    public final void load(String token, String type, int page, int code) {
        new ReportClient().post("/home", ReportClient.params("sid", token, "type", type, "page", String.valueOf(page)),
                new ReportClient.ReportCallback() {
                    @Override
                    public void onSuccess(Object o, int c, String msg) {
                        JsonObject data = (JsonObject) o;
                        Gson gson = new Gson();
                        List<Object> list = new ArrayList<>();
                        for (JsonElement row : data.getAsJsonArray("list")) {
                            // Gson reads the whole element, "row" included, into the chosen class
                            // and skips fields that class does not declare; the rows keep the
                            // server's order.
                            list.add(gson.fromJson(row, ROWS.get(row.getAsJsonObject().get("row").getAsString())));
                        }
                        // The gold is stored before the listener runs, so code reacting to the
                        // list can read the new value.
                        GoldUtils.saveGold(data.get("gold").getAsInt());
                        listener.onListResult(list, code);
                    }

                    @Override
                    public void onError(boolean netError, int c, String errMsg) {
                        // The code captured from load is reported, not the server's c, so a
                        // failure matches the request that made it.
                        listener.onLoadFailed(errMsg, code);
                    }
                });
    }
}
