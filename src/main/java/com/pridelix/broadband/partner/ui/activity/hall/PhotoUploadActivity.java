/*
 * Shows the three locally captured ID photos (front, back and in-hand) for one collect record and
 * uploads them through IdCardPhotoBinder. initParams reads the server-side PicCollectInfo and the
 * local LocalPicCollectInfo from the intent extras, and initContentView needs both. The binder's
 * callbacks also need the footer views from createFooterView. Tapping the footer's upload area
 * checks the network, switches the footer to a progress text and starts collectPhotos. The binder
 * then either restores the upload button with a failure dialog, or marks the screen as uploaded
 * and posts a refresh map event. Every call to finish posts localCollectInfo on the EventBus so
 * the collect list can react.
 */
package com.pridelix.broadband.partner.ui.activity.hall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.ViewHolderUtil;
import com.pridelix.broadband.partner.entity.LocalPicCollectInfo;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.entity.PicCollectInfo;
import com.pridelix.broadband.partner.helper.IdCardPhotoBinder;
import com.pridelix.broadband.partner.util.DensityUtils;
import com.pridelix.broadband.partner.util.ImageUtil;
import com.pridelix.broadband.partner.util.NetworkUtils;
import com.pridelix.broadband.partner.ui.base.MyBaseActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoUploadActivity extends MyBaseActivity{
	/**
	 * Record passed in by the caller; it supplies the collect id for the binder and the refresh
	 * event, and it is handed back to the camera screen on retake.
	 */
	private PicCollectInfo picCollectInfo;
	/**
	 * Local file paths of the three photos, read by both the row adapter and the preview dialog.
	 */
	private LocalPicCollectInfo localCollectInfo ;
	private ProgressBar progressBar;
	private ListView photoListView ;//照片列表
	private RelativeLayout uploadActionLayout;//上传入口view
	private LinearLayout uploadDescLayout;//上传结果描述view
	private TextView uploadDescText;//上传结果文本显示
	/**
	 * Created in initContentView for this record's collect id; its listener callbacks drive the
	 * footer state.
	 */
	private IdCardPhotoBinder photoUploader ;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_upload_photo ;
	}
	@Override
	public View createHeaderView() {
		View v = LayoutInflater.from(this).inflate(R.layout.layout_photo_upload_titlebar, null);
		ImageView iv_camera = (ImageView) v.findViewById(R.id.iv_camera);
		iv_camera.setOnClickListener(new DebouncedClickListener(){
			@Override
			public void onSingleClick(View v) {
				// Retaking sends the same collect record back to the camera screen and closes this
				// one, so the overridden finish also posts localCollectInfo here.
				Intent intent = new Intent(PhotoUploadActivity.this,CustomCameraActivity.class);
				intent.putExtra("CAMERA_PHOTO_TYPE", 0);
				Bundle bundle = new Bundle();
				bundle.putSerializable("CAMERA_COLLECT_INFO", picCollectInfo);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		
		ImageView iv_back = (ImageView)v.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new DebouncedClickListener(){
			@Override
			public void onSingleClick(View v) {
				finish();
			}
		});
		return v;
	}
	@Override
	protected void initContentView(View mContentView) {
		progressBar = (ProgressBar) mContentView.findViewById(R.id.progressbar_upload_photo);
		photoListView = (ListView) mContentView.findViewById(R.id.listview_upload_photo);
		photoListView.setAdapter(new UploadPhotoAdapter());
		//点击条目预览图片
		photoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String photoPath = "";
				// Positions follow UploadPhotoAdapter's row order: 0 is the front photo, 1 the
				// back, 2 the in-hand photo.
				switch (position) {
				case 0:
					photoPath = localCollectInfo.getFrontPic();
					break;
				case 1:
					photoPath = localCollectInfo.getBackPic();
					break;
				case 2:
					photoPath = localCollectInfo.getUserPic();
					break;
				default:
					break;
				}
				showPhotoPreview(photoPath);
			}
		});
		//进行上传操作绑定
		photoUploader = new IdCardPhotoBinder(this,picCollectInfo.getCollectId());
		photoUploader.setListener(new IdCardPhotoBinder.BindListener() {
			@Override
			public void onUploadFailed() {
				//上传文件的服务器失败处理
				showUploadResultDialog(photoUploader);
				// After a failure the footer goes back to the upload button, so the user can retry
				// by tapping it again.
				uploadActionLayout.setVisibility(View.VISIBLE);
				uploadDescLayout.setVisibility(View.GONE);
			}
			@Override
			public void onBindSuccess(List<String> fnames) {
				//上传文件的文件名绑定业务号成功处理
				photoUploader.bindPhotos(fnames);
			}
			@Override
			public void onCollected() {
				//上传成功处理
				postRefreshEvent(picCollectInfo.getCollectId());
				uploadDescText.setText("上传成功");
				// Disabling the list stops further previews; from now on the footer only closes
				// the screen.
				photoListView.setEnabled(false);
				Drawable drawable= getResources().getDrawable(R.drawable.ok_press);    
				// setCompoundDrawables draws nothing unless bounds are set, so the drawable is
				// sized to its minimum width and height.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());    
				uploadDescText.setCompoundDrawables(drawable, null, null, null);    
				uploadDescLayout.setOnClickListener(new DebouncedClickListener(){
					@Override
					public void onSingleClick(View v) {
						finish();
					}
				});
			}
			@Override
			public void onBindFailed() {
				//上传文件的文件名绑定业务号失败处理
				showUploadResultDialog(photoUploader);
				uploadActionLayout.setVisibility(View.VISIBLE);
				uploadDescLayout.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * 上传文件操作
	 */
	private void upload(PicCollectInfo picCollectInfo){
		int networkType = NetworkUtils.getNetworkType(this);
		// Offline, no upload starts; the dialog's retry button calls upload again with the same
		// record.
		if(networkType==-1){//无网络
			showNetworkErrorDialog(picCollectInfo);
		}else{
			// Hiding the upload button while collectPhotos runs prevents a second tap from
			// starting another upload; both failure callbacks show the button again.
			uploadActionLayout.setVisibility(View.GONE);
			uploadDescLayout.setVisibility(View.VISIBLE);
			uploadDescText.setText("正在上传...");
			photoUploader.collectPhotos();
		}
	}
	
	/**点击预览图片
	 * @param photoPath
	 */
	private void showPhotoPreview(String photoPath){
		// A path that cannot be decoded gives null, and the preview is then skipped with no
		// message.
		final Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
		if(bitmap==null){
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(true).create();
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is shown first, then its window content is replaced with the image layout.
		dialog.show();
		Window window = dialog.getWindow();  
		window.setContentView(R.layout.view_dialog_image);
		// Width is fixed at 280 dp and height keeps the photo's aspect ratio. For example, if 280
		// dp is 840 px, a 3000x4000 bitmap gets 4000*840/3000 = 1120 px. Multiplying before
		// dividing keeps integer precision.
		int oldWidth = DensityUtils.dpToPx(this, 280.0F);
		int oldHeight = bitmap.getHeight()*oldWidth/bitmap.getWidth();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(oldWidth, oldHeight);
		ImageView iv_bitmap = (ImageView) window.findViewById(R.id.iv_dialog_image);
		iv_bitmap.setLayoutParams(layoutParams);
		iv_bitmap.setImageBitmap(bitmap);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The full-size bitmap is recycled when the dialog closes, so each preview
				// releases its memory.
				if(bitmap!=null){
					bitmap.recycle();
					System.gc();
				}
			}
		});
	}
	
	
	/**
	 * dialog提示网络错误
	 */
	public void showNetworkErrorDialog(final PicCollectInfo picCollectInfo) {
		// Non-cancelable, so the only way out is retry, which reruns upload with the same record
		// and shows this dialog again if the device is still offline.
		new CustomDialog.Builder(this)
		.setCancelable(false)
		.setTitle(R.string.hall_pic_upload_result_dialog_title)
		.setMessage(R.string.hall_pic_upload_fail_dialog_message_no_network).setSingleButton(
				R.string.hall_pic_upload_fail_dialog_button_retry,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						upload(picCollectInfo);
					}
				}).show();
	}
	
	/**
	 * dialog提示当前证件上传结果
	 */
	public void showUploadResultDialog(final IdCardPhotoBinder binder) {
		// Non-cancelable failure notice whose button only dismisses it; the caller resets the
		// footer right after showing it.
		new CustomDialog.Builder(this)
		.setCancelable(false)
		.setTitle(R.string.hall_pic_upload_result_dialog_title)
		.setMessage(R.string.hall_pic_upload_fail_dialog_message)
		.setSingleButton(R.string.hall_pic_upload_success_dialog_button_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
	}
	

	@Override
	public void initViews() {
	}
	@Override
	public void initListeners() {
	}
	@Override
	public void initData() {
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initParams.
		EventBus.getDefault().unregister(this);
	}
	public void onEventMainThread(MsgEventBus event){
	}

	@Override
	public void initParams() {
		// Registration is required for onEventMainThread to receive MsgEventBus events, though
		// this screen's handler does nothing with them.
		EventBus.getDefault().register(this);
		picCollectInfo = (PicCollectInfo) getIntent().getSerializableExtra("CAMERA_COLLECT_INFO");
		localCollectInfo = (LocalPicCollectInfo) getIntent().getSerializableExtra("CAMERA_COLLECT_LOCALINFO");
	}
	
	
	
	
	@Override
	public View createFooterView() {
		final View v = LayoutInflater.from(this).inflate(R.layout.layout_photo_upload_footer, null);
		// These views are fields used by upload and by the binder callbacks, so this footer must
		// exist before any upload starts.
		uploadActionLayout = (RelativeLayout) v.findViewById(R.id.rl_action_upload);
		uploadDescLayout = (LinearLayout) v.findViewById(R.id.ll_upload_desc);
		uploadDescText = (TextView) v.findViewById(R.id.tv_upload_desc);
		//执行上传操作
		uploadActionLayout.setOnClickListener(new DebouncedClickListener(){
			@Override
			public void onSingleClick(View v) {
				upload(picCollectInfo);
			}
		});
		return v;
	}
	/**
	 * Always three rows, in the order front, back, in-hand photo; each getView call decodes the
	 * row's local file again with ImageUtil.
	 */
	class UploadPhotoAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return 3;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when Android has no recycled view to pass in;
			// ViewHolderUtil.findView then looks up the children on that row.
			if(convertView==null){
				convertView = LayoutInflater.from(PhotoUploadActivity.this).inflate(R.layout.adapter_upload_photo, null);
			}
			TextView tv_photo_type = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_photo_type);
			ImageView iv_photo_preview = (ImageView) ViewHolderUtil.findView(convertView, R.id.iv_photo_preview);
			switch (position) {
			case 0:
				tv_photo_type.setText("正面");
				iv_photo_preview.setImageBitmap(ImageUtil.decodeFile(localCollectInfo.getFrontPic()));
				break;
			case 1:
				tv_photo_type.setText("反面");
				iv_photo_preview.setImageBitmap(ImageUtil.decodeFile(localCollectInfo.getBackPic()));
				break;
			case 2:
				tv_photo_type.setText("手持照");
				iv_photo_preview.setImageBitmap(ImageUtil.decodeFile(localCollectInfo.getUserPic()));
				break;
			default:
				break;
			}
			return convertView;
		}
	}
	/**
	 * Runs on every exit, including back, retake and tapping the finished footer, so the list
	 * screen always receives this record.
	 */
	@Override
	public void finish() {
		super.finish();
		//通知采集列表刷新
		EventBus.getDefault().post(localCollectInfo);
	}
	public void postRefreshEvent(String picCollectId){
		// Keys must match those read by PicCollectListActivity's Map handler: eventType and
		// picCollectId.
		Map<String, String> map = new HashMap<String, String>();
		map.put("eventType", "EVENT_REFRESH");
		map.put("picCollectId", picCollectId);
		EventBus.getDefault().post(map);
	}
}
