/*
 * Asks the server for unread message counts for the stored user and shows or hides the given red
 * point from the answer.
 */
package com.pridelix.broadband.partner.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.UnreadMsgCountRequest;
import com.pridelix.broadband.partner.util.PrefsStore;

import java.util.Map;

/**
 * Shows the message red point when the server reports unread messages.
 */
public class UnreadBadgeHelper {

    public static void bindUnreadBadge(Context context, final ImageView redPoint) {
        UnreadMsgCountRequest request = new UnreadMsgCountRequest(context, PrefsStore.getUserId());
        request.setCallback(new ObjectRequest.ObjectCallback<Map>() {
            @Override
            public void onSuccess(Map result) {
                // Runs only on success; on error the red point keeps its current visibility.
                redPoint.setVisibility(hasUnread(result) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        request.execute();
    }

    /** True when any value is true or a number above zero. */
    private static boolean hasUnread(Map<?, ?> result) {
        if (result != null) {
            for (Object v : result.values()) {
                if (Boolean.TRUE.equals(v) || v instanceof Number && ((Number) v).doubleValue() > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
