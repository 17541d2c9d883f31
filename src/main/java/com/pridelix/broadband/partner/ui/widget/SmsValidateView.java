/*
 * A compound view with a code input and a get-code button that requests an SMS verification code
 * for a phone number, then counts down before the button can be used again. A click checks the
 * network and the phone number and counts the attempt. It then either sends the request and starts
 * a one-second timer, or, once the attempt limit is passed, disables the button and tells the
 * listener. The timer thread only posts messages, and a main-thread handler updates the button
 * text and restores the button when the count runs out. setPhoneNumber must be called before a
 * click is accepted.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.request.VerificationCodeRequest;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.NetworkUtils;
import com.pridelix.broadband.partner.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SmsValidateView extends RelativeLayout {
    /*** 控件使用上下文 ****/
    private Context context = null;

    private final int toastLength = 2;
    /**
     * Seconds left in the current countdown; set to 60 on each request and decremented by the
     * handler each tick.
     */
    private int countdownSeconds = 0;
    private String phoneNumber;
    private EditText validationInput = null;
    private TextView getCodeButton;
    private SmsVerifyListener verifyListener;

    /*** * 验证码获取次数，此次数会影响按钮文字的变化 ****/
    private int sendCount = 0;
    private String defaultButtonText = null;
    
    public interface SmsVerifyListener{
    	void onRetryLimitReached();
    	void onCodeRequested();
    }
    
	public SmsValidateView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}
	
	public SmsValidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}
	
	public SmsValidateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}
	
	/**
	 * 请求短信验证码，并开始60秒倒计时
	 */
	private void requestValidationCode() {
		validationInput.setEnabled(true);
		validationInput.setText("");
		// The result only produces a toast; the countdown below starts at once, whether sending
		// succeeds or fails.
		new VerificationCodeRequest(context, phoneNumber) {
			@Override
			protected void onSuccess(String result) {
				ToastUtils.showToast(context,
						"短信已发送，请注意查收。");
			}

			@Override
			protected void onError(int errorCode, String info) {
				ToastUtils.showToast(context, info);
			}
		}.execute();
		
        // Cancels any earlier timer so two timers never tick the same counter.
        if(countdownTimer != null){
        	countdownTimer.cancel();
        	countdownTimer = null;
        }
        // 重试次数加1
        sendCount++;
        countdownSeconds = 60;
        countdownTimer = new Timer();
        // The first tick fires with no delay, so the button shows 60s at once and then updates
        // every second.
        countdownTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The task runs on the timer's own thread, so the button update is passed to the
				// main-thread handler.
				countdownHandler.sendEmptyMessage(0);
			}
		}, 0, 1000);
        
    }
	
	/**
	 * countdownSeconds is cleared only when a timer was running.
	 */
	public void stopCountdown(){
		if(countdownTimer != null){
			countdownTimer.cancel();
			countdownTimer = null;
			countdownSeconds = 0;
		}
	}
	
	/**
	 * Every constructor ends here. It resets the attempt count, inflates the layout into this
	 * view, and gives the button its default text.
	 */
	public void initView(Context context) {
		clickCount = 0;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = mInflater.inflate(R.layout.sms_validate, this, true);
        // 短信验证码输入框
		validationInput = (EditText) rootView.findViewById(R.id.et_validation_number);
        // 获取验证码按钮
		getCodeButton = (TextView) rootView.findViewById(R.id.tv_get_validate_number);
		getCodeButton.setText(getCodeButton.getText());
		getCodeButton.setOnClickListener(clickListener);
		defaultButtonText = this.context.getString(R.string.get_validation_number);
		getCodeButton.setText(defaultButtonText);
	}
	
    public void disableButton(){
    	getCodeButton.setEnabled(false);
		getCodeButton.setBackgroundResource(R.drawable.gray_round_corner_bg);
    }
    
    /**
     * Stops the countdown and re-enables the button; after at least one request, the button shows
     * a retry label instead of the default text.
     */
    public void resetButton(){
    	stopCountdown();
        getCodeButton.setEnabled(true);
        // 如果验证码已经获取过，将获取验证码按钮文字改为重新获取
        if(sendCount > 0){
        	getCodeButton.setText("重新获取");
        }else{
        	// 将获取验证码按钮的文字设置为默认值
        	getCodeButton.setText(defaultButtonText);
        }
    }
    
    /**
     * Counts accepted clicks across requests; only initView resets it.
     */
    private int clickCount = 0;
	/**
	 * With the default of 2, the first two valid clicks each send a code and the third disables
	 * the button.
	 */
	private int clickIgnoreTimesThreshold = 2;

	public int getClickIgnoreTimesThreshold() {
		return clickIgnoreTimesThreshold;
	}

	public String getValidationNumber() {
		return validationInput.getText().toString();
	}

	/****
	 * 设置可获取验证码的点击次数上限，超过后禁用按钮。
	 * 
	 * ****/
	public void setClickIgnoreTimesThreshold(int clickIgnoreTimesThreshold) {
		this.clickIgnoreTimesThreshold = clickIgnoreTimesThreshold;
	}
	
	public void setOnEditorActionListener(TextView.OnEditorActionListener l){
		validationInput.setOnEditorActionListener(l);
	}

	/**
	 * Forwards the focus listener to the input field rather than to this layout.
	 */
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		validationInput.setOnFocusChangeListener(l);
	}
	
	public void setOnSmsVerifyLayoutClickListenr(SmsVerifyListener listener){
		verifyListener = listener;
	}

	public void setValidationNumber(String code) {
		validationInput.setText(code);
	}

	/**
	 * The number the code is sent to; the get-code button checks it first.
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	private Handler countdownHandler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Starting from 60, the button reads 60s down to 1s over sixty ticks; at zero,
			// resetButton cancels the timer and re-enables the button.
			case 0:// 每秒更新倒计时
				if (countdownSeconds > 0) {
					getCodeButton.setEnabled(false);
					getCodeButton.setText("已发送(" + countdownSeconds + "s)");
				} else {
					resetButton();
				}
				countdownSeconds--;
				break;
			default:
				break;
			}
		}
	};
	
	private Timer countdownTimer = null;
	
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_get_validate_number:
				int nNetType = NetworkUtils.getNetworkType(context);
				// A network type of -1 is treated as no connection; the click is rejected before
				// it is counted, as is an invalid phone number below.
				if (nNetType == -1) {
					ToastUtils.showToast(context,
							R.string.network_failure_toast);
					break;
				}
				if (!AppUtils.isPhoneNumber(phoneNumber)) {
					ToastUtils.showToast(
							context,
							context.getResources().getString(
									R.string.input_valid_phone_number_tip));
					break;
				}
				clickCount++;
				if(clickCount <= clickIgnoreTimesThreshold){
					requestValidationCode();
					if(verifyListener != null)verifyListener.onCodeRequested();
				}else{
					if(verifyListener != null)verifyListener.onRetryLimitReached();
					// Past the limit the button is disabled and shows its default text; a later
					// resetButton re-enables it.
					disableButton();
					getCodeButton.setText(defaultButtonText);
				}
				break;
			default:
				break;
			}
		}
	};  
}
