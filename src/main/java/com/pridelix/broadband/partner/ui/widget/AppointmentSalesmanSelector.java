/*
 * Shows a dialog that lists the salespeople who can take one appointment and assigns the
 * appointment to the one the user checks. The caller builds it with an activity and appointment
 * id, optionally sets a callback, then calls createDialog and shows the result. createDialog looks
 * up the views, wires the handlers and starts loadSalesmen, which fetches the list in the
 * background and switches between the loading, empty, failure and list states. The salesmen list
 * and selectedIndex are shared by the adapter, the item click handler and the confirm handler.
 * Confirm sends an assignment request for the checked salesman; on success it closes the dialog
 * and notifies the callback.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.request.AssignAppointRequest;
import com.pridelix.broadband.partner.request.AssignedSalesmanListRequest;
import com.pridelix.broadband.partner.request.ListRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.entity.AssignAppointInfo;
import com.pridelix.broadband.partner.entity.SalesManListInfo;
import com.pridelix.broadband.partner.util.DensityUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.view.DebouncedItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AppointmentSalesmanSelector {

    /**
     * Notified after the server accepts the assignment; the dialog has already been dismissed when
     * it runs.
     */
    public interface AssignedCallback {
        public void onAssigned();
    }

    private Activity activity;
    private Dialog dialog;
    private ListView salesmanList;
    /**
     * Replaced wholesale by each successful load and may become null then; the adapter and the
     * confirm handler both index into it.
     */
    private List<SalesManListInfo> salesmen = new ArrayList<>();
    public RelativeLayout noDataLayout;
    public ProgressLayout progressLayout;
    public DataLoadFailureLayout loadFailureLayout;
    /**
     * Position of the checked row in salesmen, or -1 when none is checked; the adapter draws the
     * check from it and the confirm handler reads it.
     */
    private int selectedIndex = -1;
    private long appointmentId;
    private AssignedCallback selectedCallback;
    private SalesmanAdapter adapter = new SalesmanAdapter();
    public AppointmentSalesmanSelector(Activity activity, long appointmentId) {
        this.activity = activity;
        this.appointmentId = appointmentId;
    }

    /**
     * Must run after createDialog has looked up the views it toggles. It puts the dialog in its
     * loading state, then fetches the salesmen for the current user and this appointment in the
     * background; each callback leaves one of the empty, failure or list views showing.
     */
    private void loadSalesmen() {
        progressLayout.show();
        noDataLayout.setVisibility(View.GONE);
        loadFailureLayout.hide();
        salesmanList.setVisibility(View.GONE);
        AssignedSalesmanListRequest request = new AssignedSalesmanListRequest(activity, PrefsStore.getUserId(), appointmentId);
        request.setCallback(new ListRequest.Callback<SalesManListInfo>() {
            @Override
            public void onSuccess(List<SalesManListInfo> result) {
                // A null or empty result counts as no data; getCount also guards against null, so
                // the list never reads a null field.
                salesmen = result;
                if (salesmen == null || salesmen.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    progressLayout.hide();
                    noDataLayout.setVisibility(View.VISIBLE);
                    loadFailureLayout.hide();
                    salesmanList.setVisibility(View.GONE);
                } else {
                    // Redraws the rows from the new list, which the adapter reads straight from
                    // the salesmen field.
                    adapter.notifyDataSetChanged();
                    progressLayout.hide();
                    noDataLayout.setVisibility(View.GONE);
                    loadFailureLayout.hide();
                    salesmanList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                progressLayout.hide();
                noDataLayout.setVisibility(View.GONE);
                // The error code goes to the failure layout, whose retry listener set in
                // createDialog calls this method again.
                loadFailureLayout.showError(errorCode);
                salesmanList.setVisibility(View.GONE);

            }

        });
        request.execute();
    }

    class ViewHolder {
        TextView nameView;
        TextView unfinishCountView;
        ImageView checkBox;
    }

    /**
     * Reads the outer salesmen field directly, so new data reaches the list by reassigning that
     * field and calling notifyDataSetChanged.
     */
    class SalesmanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return salesmen != null ? salesmen.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return salesmen.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so an id does not follow a salesman across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then recycled; the holder caches the child views so later
            // binds skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_salesman_item, null);
                ViewHolder holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_list_salesman_item_name);
                holder.unfinishCountView = (TextView) convertView.findViewById(R.id.tv_list_salesman_item_unfinishcount);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox_list_salesman_item);

                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            SalesManListInfo salesman = salesmen.get(position);
            holder.nameView.setText(salesman.getAssignUserName());
            // Concatenation turns the count into a String; a bare int passed to setText would be
            // treated as a resource id.
            holder.unfinishCountView.setText("" + salesman.getUnfinishCount());
            // Only the row at selectedIndex is drawn checked, which also clears a recycled view
            // that was checked while showing another row.
            if(selectedIndex == position) {
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setSelected(false);
            }
            return convertView;
        }
    }

    /**
     * Builds and wires the dialog and starts the first load; the caller shows the returned dialog.
     * Call it before anything else, because it assigns the views that loadSalesmen and the
     * handlers use.
     */
    public Dialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_appointment_salesman_selection, null);

        dialog = new Dialog(activity, R.style.dialog_style);
        dialog.setContentView(layout);
        ViewGroup mainLayout = (ViewGroup) layout.findViewById(R.id.confirm_bg_layout);
        // A tap on the background layout closes the dialog.
        mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        salesmanList = (ListView) layout.findViewById(R.id.salesman_list);

        salesmanList.setAdapter(adapter);
        // Keeps single selection: tapping the checked row clears the choice, and tapping another
        // row moves it. For example, with row 2 checked, tapping row 4 sets selectedIndex to 4,
        // and the refresh redraws row 2 unchecked.
        salesmanList.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView checkbox = (ImageView) view.findViewById(R.id.checkbox_list_salesman_item);
                if(checkbox.isSelected()) {
                    checkbox.setSelected(false);
                    selectedIndex = -1;
                } else {
                    checkbox.setSelected(true);
                    selectedIndex = position;
                }
                adapter.notifyDataSetChanged();
            }
        });

        noDataLayout = (RelativeLayout) layout.findViewById(R.id.nodata_layout);
        progressLayout = (ProgressLayout) layout.findViewById(R.id.pg_load);
        loadFailureLayout = (DataLoadFailureLayout) layout.findViewById(R.id.data_load_failure_layout);
        // A top padding of -50 dp, converted to pixels for this screen, shifts the failure content
        // upward.
        loadFailureLayout.setPadding(0, DensityUtils.dpToPx(activity, -50.0F), 0, 0);
        loadFailureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                loadSalesmen();
            }
        });

        ImageView closeButton = (ImageView) layout.findViewById(R.id.close);
        final ImageView confirmButton = (ImageView) layout.findViewById(R.id.confirm);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With nothing checked, only a prompt asking the user to choose the employee to
                // assign is shown, and no request is sent.
                if(selectedIndex == -1) {
                    ToastUtils.showToast(activity, "请选择指派的员工");

                } else {

                    // Sends the current user id, the checked salesman's id and this appointment
                    // id.
                    AssignAppointRequest salesmanRequest = new AssignAppointRequest(activity, AssignAppointInfo.class, PrefsStore.getUserId(), salesmen.get(selectedIndex).getId(), appointmentId);
                    salesmanRequest.setCallback(new ObjectRequest.Callback<AssignAppointInfo>() {

                        @Override
                        public void onSuccess(AssignAppointInfo salesman) {
                            // On success the dialog closes first, then the optional callback runs.
                            dialog.dismiss();
                            if(selectedCallback != null) {
                                selectedCallback.onAssigned();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String error) {
                            // On failure the server's message is shown and the dialog stays open,
                            // so the user can confirm again.
                            ToastUtils.showToast(activity, error);

                        }

                    });
                    salesmanRequest.execute();
                }
            }
        });

        // Loading starts here, after every view that loadSalesmen touches has been looked up.
        loadSalesmen();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Stretches the dialog window to the full display width.
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    /**
     * Read only when an assignment succeeds, so it may be set before or after createDialog.
     */
    public void setSelectedCallback(AssignedCallback callback) {
        this.selectedCallback = callback;
    }
}
