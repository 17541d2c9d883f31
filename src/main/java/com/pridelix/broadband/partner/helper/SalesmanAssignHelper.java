/*
 * Static helpers that let a screen pick a salesman for an appointment in an EmployeeSelectDialog
 * and submit the assignment. loadSalesmen opens the dialog, clears the shared salesmen list and
 * refills it from the server. Item clicks store the chosen position in adapter.selectedIndex,
 * where -1 means no selection. handleEventBus maps dialog messages, suffixed with the caller's
 * tag, to clearing the selection, assigning, or reloading. assignSalesman reads the selected entry
 * from the same list, sends the assignment, fills optional time and name labels, and posts the
 * result on the default EventBus, so callers must pass the same list, adapter and dialog to every
 * call.
 */
package com.pridelix.broadband.partner.helper;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pridelix.broadband.partner.adapter.SalesManAdapter;
import com.pridelix.broadband.partner.entity.AssignAppointInfo;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.entity.SalesManListInfo;
import com.pridelix.broadband.partner.request.AssignAppointRequest;
import com.pridelix.broadband.partner.request.AssignedSalesmanClassRequest;
import com.pridelix.broadband.partner.request.ListRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.ui.widget.EmployeeSelectDialog;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SalesmanAssignHelper {
    /**
     * assignTime must be non-null because it is unboxed. The result is the time in the pattern
     * yyyy-MM-dd HH:mm, then a space and a fixed suffix.
     */
    public static String formatAssignTime(Long assignTime) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AppUtils.formatTime(assignTime.longValue(),"yyyy-MM-dd HH:mm"))
                .append(" ").append("指派");
        return buffer.toString();
    }

    /**
     * The list is cleared and the adapter refreshed before the request, so old entries disappear
     * while the progress layout is showing.
     */
    public static void loadSalesmen(final Activity activity, final SalesManAdapter adapter, final EmployeeSelectDialog dialog,
                                    final List<SalesManListInfo> salesmen, long appointId) {
        dialog.show();
        dialog.setAdapter(adapter);
        dialog.progressLayout.show();
        salesmen.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        AssignedSalesmanClassRequest request = new AssignedSalesmanClassRequest(activity,SalesManListInfo.class, PrefsStore.getUserId(),appointId);
        request.setCallback(new ListRequest.ListCallback<SalesManListInfo>() {
            @Override
            public void onSuccess(List<SalesManListInfo> responseList) {
                dialog.progressLayout.hide();
                dialog.loadFailureLayout.hide();
                dialog.noDataLayout.setVisibility(View.GONE);

                // A null list shows the failure layout, an empty list shows the no-data view, and
                // a non-empty list refreshes the adapter.
                if (responseList != null) {
                    salesmen.addAll(responseList);
                }
                if (responseList == null) {
                    dialog.loadFailureLayout.show(activity);
                } else if (responseList.size() > 0) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    dialog.noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int httpStatus, String message) {
                dialog.progressLayout.hide();
                dialog.loadFailureLayout.show(activity);
            }
        });
        request.execute();
        // Each call replaces the click listener. A click only records the position; the assignment
        // is triggered later by the selected event.
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

   /**
    * The message must be non-null. The tag is appended directly, e.g. tag "Home" matches
    * "select_employee_dialog_selected_byHome". Both the close and dismiss messages clear the
    * selection, and messages that match nothing are ignored.
    */
   public static void handleEventBus(final Activity activity,
                                     MsgEventBus msgEventBus,
                                     final ProgressLayout progressLayout,
                                     String eventTag,
                                     final TextView assignTimeText,
                                     final TextView assignNameText,
                                     final List<SalesManListInfo> salesmen,
                                     final SalesManAdapter adapter,
                                     final long appointId,
                                     final EmployeeSelectDialog dialog) {
        if (msgEventBus.getMsg().equals("select_employee_dialog_close_by" + eventTag)) {
            adapter.selectedIndex = -1;
        } else if (msgEventBus.getMsg().equals("select_employee_dialog_selected_by" + eventTag)) {
            assignSalesman(activity,progressLayout,assignTimeText,assignNameText,salesmen
                    ,adapter,appointId,dialog);
        } else if (msgEventBus.getMsg().equals("salesman_list_refresh_by" + eventTag)) {
            loadSalesmen(activity, adapter,dialog,salesmen,appointId);
        } else if (msgEventBus.getMsg().equals("select_employee_dialog_dissmiss_by" + eventTag)) {
            adapter.selectedIndex = -1;
        }
   }

    /**
     * 指派业务员操作
     */
    public static void assignSalesman(final Activity activity,
                               final ProgressLayout progressLayout,
                               final TextView assignTimeText,
                               final TextView assignNameText,
                               final List<SalesManListInfo> salesmen,
                               final  SalesManAdapter adapter,
                               final long appointId, EmployeeSelectDialog dialog) {
        // selectedIndex must be a valid position in salesmen. With an empty list nothing happens
        // at all: no request, no toast, and the dialog stays open.
        if (adapter.selectedIndex != -1) {
            if (salesmen.size() > 0) {
                progressLayout.show();

                SalesManListInfo salesman = salesmen.get(adapter.selectedIndex);
                AssignAppointRequest request = new AssignAppointRequest(activity, AssignAppointInfo.class,
                        PrefsStore.getUserId(), salesman.getId(), appointId);
                request.setCallback(new ObjectRequest.ObjectCallback<AssignAppointInfo>() {
                    @Override
                    public void onSuccess(AssignAppointInfo result) {
                        progressLayout.hide();
                        ToastUtils.showToast(activity, "指派成功");
                        // The selection is cleared on both success and error, so the next
                        // assignment needs a fresh pick.
                        adapter.selectedIndex = -1;

                        // With a null result only the toast and reset happen, and the labels and
                        // event are skipped.
                        if (result != null) {
                            if(assignTimeText != null) {
                                assignTimeText.setText(formatAssignTime(result.getAssignTime()));
                            }
                            if(assignNameText != null) {
                                assignNameText.setText(result.getAssignUserName());
                            }
                            // Subscribers registered for AssignAppointInfo on the default bus
                            // receive the same object.
                            EventBus.getDefault().post(result);
                        }
                    }

                    @Override
                    public void onError(int httpStatus, String message) {
                        progressLayout.hide();
                        ToastUtils.showToast(activity, "指派失败");
                        adapter.selectedIndex = -1;
                    }
                });
                request.execute();
                // The dialog closes as soon as the request is sent, before any response arrives.
                dialog.dismiss();
            }
        } else {
            ToastUtils.showToast(activity, "请先选择一个业务员");
        }
    }
}
