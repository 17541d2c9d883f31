/*
 * Bottom sheet that loads the maintenance workers for one community and returns the tapped one
 * through OnWorkerSelectedListener. createDialog inflates the content, starts loadWorkers and
 * sizes the window. loadWorkers sends a request with the stored user id and the community id, then
 * shows an empty image, fills the list through WorkerAdapter, or shows a failure layout the user
 * can retry from. The workers list is shared by the adapter and the item-click handler, and the
 * worker whose id was passed in is drawn checked.
 */
package com.pridelix.broadband.partner.troubleshooting.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.ViewHolderUtil;
import com.pridelix.broadband.partner.request.ListRequest;
import com.pridelix.broadband.partner.request.TroubleRepairManListRequest;
import com.pridelix.broadband.partner.troubleshooting.entity.MaintanceWorkerItem;
import com.pridelix.broadband.partner.ui.view.DebouncedItemClickListener;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.util.PrefsStore;

import java.util.List;

public class WorkerSelectionDialog {

    private Dialog dialog;
    private Activity activity;

    private ListView workerListView;
    private ProgressLayout progressLayout;
    private DataLoadFailureLayout failureLayout;
    private ImageView emptyView;
    /*已经选中的人员id*/
    private long selectedWorkerId;
    /*小区id*/
    private long communityId;
    /**
     * Null until the first successful load; both the adapter and the click handler read it.
     */
    private List<MaintanceWorkerItem> workers;
    private OnWorkerSelectedListener workerSelectedListener;


    public WorkerSelectionDialog(Activity activity, long communityId, long selectedWorkerId) {
        this.activity = activity;
        this.communityId = communityId;
        this.selectedWorkerId = selectedWorkerId;
    }


    private View createContentView() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(
                R.layout.dialog_trouble_worker_selection, null);

        workerListView = (ListView) content
                .findViewById(R.id.listview);
        workerListView
                .setOnItemClickListener(new DebouncedItemClickListener() {
                    @Override
                    public void onSingleItemClick(AdapterView<?> parent,
                                                  View view, int position, long id) {
                        // The sheet closes on any row tap. The listener is called only when it is
                        // set, the workers have loaded and the position is not negative, and it
                        // receives the item at that position.
                        dialog.dismiss();
                        if (workerSelectedListener != null && workers != null
                                && position >= 0) {
                            workerSelectedListener.onWorkerSelected(position,
                                    workers.get(position));
                        }
                    }
                });
        progressLayout = (ProgressLayout) content.findViewById(R.id.frame_progress);
        failureLayout = (DataLoadFailureLayout) content.findViewById(R.id.data_load_failure_layout);
        // Retry hides the failure layout, shows the progress layout and reloads with the same
        // community id.
        failureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                failureLayout.hide();
                progressLayout.show();
                loadWorkers();
            }
        });
        //初始化维修人员显示,由于为空时只显示图片,所以使用imageview  默认隐藏
        emptyView = (ImageView) content.findViewById(R.id.iv_no_data);

        return content;
    }

    /* 展示人员*/
    private void loadWorkers() {

        // Shown on each load, including retries, and hidden again in both callbacks.
        progressLayout.show();

        TroubleRepairManListRequest request = new TroubleRepairManListRequest(activity, PrefsStore.getUserId(), communityId);
        request.setCallback(new ListRequest.Callback<MaintanceWorkerItem>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                progressLayout.hide();
                failureLayout.showByNetworkStatus(activity);
            }

            @Override
            public void onSuccess(List<MaintanceWorkerItem> entities) {
                progressLayout.hide();
                workers = entities;
                // An empty result swaps the list for the no-data image, while a non-empty one gets
                // a new adapter over the returned list.
                if (workers.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    workerListView.setVisibility(View.GONE);

                } else {
                    workerListView.setAdapter(new WorkerAdapter());

                }
            }
        });
        request.execute();
    }

    /**
     * Builds the content before loadWorkers runs, because the request callbacks use the views it
     * binds; each call starts a fresh request.
     */
    public Dialog createDialog() {
        dialog = new Dialog(activity, R.style.dialog_style);
        dialog.setContentView(createContentView());
        dialog.setCanceledOnTouchOutside(true);

        loadWorkers();

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Spans the full display width and sits at the bottom edge.
        params.width = display.getWidth();
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }


    public void setOnWorkerSelectedListener(OnWorkerSelectedListener workerSelectedListener) {
        this.workerSelectedListener = workerSelectedListener;
    }

    public interface OnWorkerSelectedListener {
        void onWorkerSelected(int index, MaintanceWorkerItem worker);
    }

    /**
     * Adapter over the outer workers list; it reuses convertView when one is given and sets only
     * the name text.
     */
    class WorkerAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public WorkerAdapter() {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // Reports 0 rows while workers is null.
            return workers != null ? workers.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return workers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so the id passed to click callbacks equals the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MaintanceWorkerItem worker = (MaintanceWorkerItem) getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.adapter_maintance_worker_item, null);
            }
            TextView nameView = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_name);
            nameView.setText(worker.getName());
            // This only ever checks a row and never unchecks one. For example, with
            // selectedWorkerId 7, the row drawn for the worker with id 7 is marked checked in the
            // list.
            if (selectedWorkerId == worker.getId()) {
                workerListView.setItemChecked(position, true);
            }
            return convertView;
        }
    }
}
