/*
 * Holds one handling step of a trouble report and builds its display line.
 */
package com.pridelix.broadband.partner.entity;

import android.text.TextUtils;

/**
 * One handling step of a trouble report. status is the troubleResolution that was set: 0 on-site,
 * 1 processing, 2 completed.
 */
public class TroubleFeedback {
    private long time;
    private int status;
    private String content;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * status 1 with content "ok" gives "处理中：ok", status 2 with empty or null content gives just
     * "已完成", and any other status, such as 5, gives an empty label, leaving "：" followed by the
     * content.
     */
    public String formatStatusAndContent() {
        String label = status == 0 ? "上门服务" : status == 1 ? "处理中" : status == 2 ? "已完成" : "";
        return TextUtils.isEmpty(content) ? label : label + "：" + content;
    }
}
