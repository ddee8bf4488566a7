package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

/**
 * Parsers of the shake module's replies.
 */
public class ShakeRadiovisorJsonUtil {

    /** One prize record (a JSON object); null when it can't be read. */
    public static ShakeRadiovisorBean getRecordDetail(String json) {
        return JsonUtil.getJsonBean(json, ShakeRadiovisorBean.class);
    }
}
