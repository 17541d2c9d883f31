/*
 * A minus/number/plus stepper that holds an integer amount from MIN_AMOUNT (1) up to a settable
 * maximum (3 by default). Each click handler moves the amount by one, updates the number text,
 * notifies the AmountChangeListener and enables or disables the buttons at the ends of the range.
 * setEnable changes colours and backgrounds and recomputes the button states with the same rules
 * as updateButtons. setAmountValue only writes the amount and the text.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;

/**
 * <h2>选择数量的button</h2>
 */
public class AmountSelectionLayout extends RelativeLayout {
	/**
	 * Starts at MIN_AMOUNT. A click changes it by one; setAmountValue sets it directly with no
	 * range check and no listener call.
	 */
	private int amount;

	/**
	 * 选择数量的事件
	 * */
	private AmountChangeListener amountChange;

	/**
	 * 数量的最小值
	 * */
	private static final int MIN_AMOUNT = 1;

	/**
	 * 数量的默认最大值
	 * */
	private static final int DEFAULT_MAX_AMOUNT = 3;

	/**
	 * 数量的最大值
	 * */
	private int maxAmount = DEFAULT_MAX_AMOUNT;

	private TextView minusView;

	private TextView addView;

	private TextView numberView;

	/**
	 * updateButtons and setEnable read this: a button at the end of the range is disabled, and
	 * otherwise a button's enabled state follows this flag.
	 */
	public boolean enabled = true;

	public AmountSelectionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		amount = MIN_AMOUNT;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_amount_selection, this, true);
		initViews(view);
	}

	private void initViews(View view) {
		numberView = (TextView) view.findViewById(R.id.tv_choose_number);
		minusView = (TextView) view.findViewById(R.id.tv_choose_minus);
		addView = (TextView) view.findViewById(R.id.tv_choose_add);

		numberView.setText(String.valueOf(amount));
		if (amountChange != null) {
			amountChange.onAmountChanged(amount);
		}

		minusView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When stepping down from the maximum, plus is enabled again: with max 3, a tap at
				// 3 gives 2 and plus becomes enabled.
				if (AmountSelectionLayout.this.amount == maxAmount) {
					addView.setEnabled(true);
				}
				// At MIN_AMOUNT nothing changes and no callback fires.
				if (AmountSelectionLayout.this.amount > MIN_AMOUNT) {
					AmountSelectionLayout.this.amount--;
					numberView.setText(AmountSelectionLayout.this.amount + "");
					if (amountChange != null) {
						amountChange.onAmountChanged(AmountSelectionLayout.this.amount);
					}
				}
				// With the default max, 2 → 1 disables minus, so no further decrement can be
				// tapped.
				if (AmountSelectionLayout.this.amount == MIN_AMOUNT) {
					minusView.setEnabled(false);
				}
			}
		});
		addView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of minus: from 1, plus enables minus, raises the amount to 2 and
				// notifies; reaching maxAmount, e.g. 2 → 3, disables plus.
				if (AmountSelectionLayout.this.amount == MIN_AMOUNT) {
					minusView.setEnabled(true);
				}
				if (AmountSelectionLayout.this.amount < maxAmount) {
					AmountSelectionLayout.this.amount++;
					numberView.setText(AmountSelectionLayout.this.amount + "");
					if (amountChange != null) {
						amountChange.onAmountChanged(AmountSelectionLayout.this.amount);
					}
				}
				if (AmountSelectionLayout.this.amount == maxAmount) {
					addView.setEnabled(false);
				}
			}
		});

		// Sets the starting states: at amount 1, minus is disabled and plus follows enabled.
		updateButtons();
	}

	private void updateButtons() {
		if (amount <= MIN_AMOUNT) {
			minusView.setEnabled(false);
		} else {
			minusView.setEnabled(enabled);
		}

		if (amount >= maxAmount) {
			addView.setEnabled(false);
		} else {
			addView.setEnabled(enabled);
		}
	}

	/**
	 * Only makes the buttons non-clickable; their enabled states and backgrounds stay as they are.
	 */
	public void disableClicks() {
		addView.setClickable(false);
		minusView.setClickable(false);
	}

	public int getAmountValue() {
		return amount;
	}

	/**
	 * 获取数量的最大值
	 * */
	public int getMaxAmount() {
		return maxAmount;
	}

	/**
	 * The buttons keep their previous enabled states until setEnable or setMaxAmount recomputes
	 * them, and the listener is not told.
	 */
	public void setAmountValue(int amount) {
		this.amount = amount;
		numberView.setText(amount + "");
	}

	public void setChangeListener(AmountChangeListener amountChange) {
		this.amountChange = amountChange;
	}

	/**
	 * 设置点击事件的开关
	 * */
	public void setEnable(boolean enableFlag) {
		this.enabled = enableFlag;
		// Only colours and backgrounds depend on the flag here; the enabled states are computed
		// below.
		if (enableFlag) {
			numberView.setTextColor(getResources().getColor(R.color.price_arithmetic_color));
			numberView.setBackgroundResource(R.drawable.change_time_limit_bg);
			minusView.setBackgroundResource(R.drawable.change_time_limit_bg);
			addView.setBackgroundResource(R.drawable.change_time_limit_bg);
		} else {
			numberView.setTextColor(getResources().getColor(R.color.order_detail_text_gray));
			numberView.setBackgroundResource(R.drawable.change_time_limit_gray_bg);
			minusView.setBackgroundResource(R.drawable.change_time_limit_gray_bg);
			addView.setBackgroundResource(R.drawable.change_time_limit_gray_bg);
		}
		// Same rule as updateButtons with the new flag: amount 2 of max 3 with the flag off
		// disables both buttons, and amount 1 with the flag on gives minus off and plus on.
		if (amount <= MIN_AMOUNT) {
			minusView.setEnabled(false);
		} else {
			minusView.setEnabled(enableFlag);
		}

		if (amount >= maxAmount) {
			addView.setEnabled(false);
		} else {
			addView.setEnabled(enableFlag);
		}
	}

	/**
	 * The amount is not clamped. For example, amount 3 with setMaxAmount(2) stays 3 and add is
	 * disabled; raising the max above the amount re-enables add while the selector is enabled.
	 */
	public void setMaxAmount(int nmax) {
		this.maxAmount = nmax;
		updateButtons();
	}

	/**
	 * Called after each one-step change made by a click.
	 */
	public interface AmountChangeListener {
		public void onAmountChanged(int amount);
	}
}
