/*
 * Shows a list of items as an endlessly swipeable image carousel with a row of dot indicators, and
 * can also advance it on its own. Subclasses supply each item's image URL and its click action.
 * createView inflates the layout, puts the pager at a middle position, wires the adapter and
 * listeners, and starts auto-play. Pager positions are very large numbers that are reduced modulo
 * the item count, both for the image shown and for the lit dot. Auto-play is a message loop on a
 * handler that pauses while a finger is down. currentPosition is shared by the handler, the page
 * listener and the touch listener.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pridelix.broadband.partner.R;
import com.image.loader.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BannerView<T> {
	
	private RelativeLayout container;
	private ViewPager viewPager;
	private Context context;
	private LinearLayout indicatorLayout;
	private ImageLoader imageLoader;
	/**
	 * Raw pager position, not an item index; getRealPosition maps it into the list.
	 */
	private int currentPosition = 0;
	private Handler handler;
	/*** 是否自动播放 ****/
	private boolean autoPlay ;
	/*** 是否正在自动播放 ***/
	private boolean autoScrolling = false;
	private List<T> items;

	/**
	 * Holds the banner only through a weak reference, so a queued message does not keep it
	 * reachable; if it has been collected, the message is dropped.
	 */
	static class BannerHandler<T> extends Handler {
		WeakReference<BannerView<T>> bannerRef;

		public BannerHandler(BannerView<T> bannerView) {
			bannerRef = new WeakReference<BannerView<T>>(bannerView);
		}

		@Override
		public void handleMessage(Message msg) {
			BannerView<T> banner = bannerRef.get();
			if (banner == null) {
				return;
			}
			switch (msg.what) {
			// Message 5 is the auto-advance tick posted by startAutoScroll; each tick schedules
			// the next one, so the loop runs until stopAutoScroll removes the pending message.
			case 5:
				// 自动播放至下一位
				banner.currentPosition += 1;
				// 到达最大值时，重置到第一页
				if (banner.currentPosition == Integer.MAX_VALUE) {
					// Wrapping to zero keeps the next position inside the adapter's count of
					// Integer.MAX_VALUE.
					banner.currentPosition = 0;
				}
				// 设置当前页并平滑滚动
				banner.viewPager.setCurrentItem(banner.currentPosition, true);
				banner.startAutoScroll();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reduces a pager position to an item index, e.g. with 3 items position 301 gives 1; a null or
	 * empty list gives 0.
	 */
	private int getRealPosition(int position) {
		return items != null && items.size() > 0 ? position % items.size() : 0;
	}

	public abstract void onItemClick(T item);

	public abstract String getImageUrl(T item);
	
	public BannerView(Context context, boolean autoPlay, List<T> items) {
		this.context = context;
		this.autoPlay = autoPlay;
		this.items = items;
		this.handler = new BannerHandler<T>(this);
		// 初始化图片加载器
		initImageLoader();
	}

	private void initImageLoader() {
		imageLoader = new ImageLoader(context);
		imageLoader.setCacheEnabled(true);
		imageLoader.setLoadingImage(R.drawable.default_load);
		imageLoader.setLoadFailedImage(R.drawable.default_load);
	}

	/**
	 * Must run after indicatorLayout is found and before setupViewPager, which scrolls to the
	 * position set here. With 3 items it starts at 300, whose real index is 0, so the first item
	 * shows with 300 pages to swipe back through. Indicators are built only for two or more items.
	 */
	private void initPosition() {
		if (items != null && items.size() > 0) {
			/*** 开始时，放在中间的位置，使两边都可以滑动 ****/
			currentPosition = 100 * items.size();
			if (items.size() > 1 && indicatorLayout != null) {
				/*** 建立轮播指示器 ****/
				buildIndicators();
				/*** 标记默认选中第一个滑块 ****/
				indicatorLayout
						.getChildAt(getRealPosition(currentPosition))
						.setBackgroundResource(R.drawable.page_indicator_on);
			}
		} else {
			currentPosition = 0;
		}
	}

	/**
	 * With one item or none there is a single page; otherwise the count is Integer.MAX_VALUE so
	 * swiping appears endless. POSITION_NONE makes the pager recreate every page when the adapter
	 * is notified of a change.
	 */
	private PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return items != null && items.size() > 1 ? Integer.MAX_VALUE : 1;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// Builds a new image view for each page and stores the pager position as its id; the image
		// comes from the item at the reduced index, or a null URL when there is no such item.
		@Override
		public Object instantiateItem(View container, int position) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			int realPosition = getRealPosition(position);
			if (items != null && realPosition < items.size()) {
				T item = items.get(realPosition);
				imageLoader.display(iv, getImageUrl(item));
			} else {
				imageLoader.display(iv, null);
			}
			iv.setId(position);
			((ViewPager) container).addView(iv);
			return iv;
		}
	};

	/**
	 * 建立滑块指示器
	 */
	public void buildIndicators() {
		LinearLayout.LayoutParams pointParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		indicatorLayout.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			ImageView iv = new ImageView(context);
			pointParam.leftMargin = 10;
			iv.setLayoutParams(pointParam);
			iv.setBackgroundResource(R.drawable.page_indicator_off);
			indicatorLayout.addView(iv);
		}
	}

	/**
	 * 标记某个指示器的位置
	 */
	public void selectIndicator(int select) {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			if (select == i)
				indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.page_indicator_on);
			else
				indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.page_indicator_off);
		}
	}

	private void setupViewPager() {
		viewPager.setAdapter(pagerAdapter);
		/*** 设置触摸监听器来判断暂停自动滚动与继续 ****/
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			/*** 触摸移动误差距离 ****/
			int errorDistance = 10;
			int down_x = 0;
			int down_y = 0;
			boolean intercept = false;

			// A gesture counts as a tap only if the finger never moved more than 10 pixels on
			// either axis from where it went down; a larger move marks it as a swipe and
			// suppresses the item click on release.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					intercept = false;
					down_x = (int) event.getRawX();
					down_y = (int) event.getRawY();

					/*** 当手指按下时，停止自动滚动 ****/
					stopAutoScroll();
					break;

				case MotionEvent.ACTION_MOVE:
					int move_x = (int) event.getRawX();
					int move_y = (int) event.getRawY();
					if (Math.abs(move_x - down_x) > errorDistance
							|| Math.abs(move_y - down_y) > errorDistance) {
						intercept = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					/*** 当手指抬起时，重开自动滚动 ****/
					resumeAutoScroll();
					if (!intercept && items != null && items.size() > 0) {
						// The tap reports the item of the page currently selected, as tracked by
						// onPageSelected.
						T item = items.get(getRealPosition(currentPosition));
						onItemClick(item);
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event to the pager, so swiping still works while this
				// listener watches it.
				return false;
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Keeps currentPosition in step with manual swipes as well as auto-advance, so the
			// next tick continues from the page now shown.
			@Override
			public void onPageSelected(int arg0) {
				// 获得当前位置
				currentPosition = arg0;
				/*** 设置滑块的指示位置 ****/
				if (items != null && items.size() > 1)
					selectIndicator(getRealPosition(currentPosition));
			}
		});
		
		// 设置当前的页面，第一个参数 current position，第二个参数为是否采用动画移动
		viewPager.setCurrentItem(currentPosition, true);
	}
	
	/**
	 * 开始自动播放
	 */
	private void startAutoScroll() {
		// Posts the next advance 3000 ms ahead; the handler calls this again after each advance.
		handler.sendEmptyMessageDelayed(5, 3000);
		autoScrolling = true;
	}

	private void stopAutoScroll() {
		// Drops any pending tick, which ends the loop until it is started again.
		handler.removeMessages(5);
		autoScrolling = false;
	}

	/**
	 * The pager used by the handler and the touch code is set only here.
	 */
	public View createView() {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = mInflater.inflate(R.layout.layout_banner, null, true);
		container = (RelativeLayout) rootView.findViewById(R.id.viewpager_layout);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(params);

		indicatorLayout = (LinearLayout) rootView.findViewById(R.id.frame_pages);
		initPosition();
		setupViewPager();

		// 如果是自动播放，则在初始后进行播放
		if (autoPlay == true) {
			resumeAutoScroll();
		}
		return rootView;
	}

	public void resumeAutoScroll() {
		// Starts the loop only when auto-play is on, no tick is pending, and there are at least
		// two items, so a single image never scrolls.
		if (autoPlay && !autoScrolling && items != null && items.size() > 1) {
			startAutoScroll();
		}
	}

	public void pauseAutoScroll() {
		if (autoPlay && autoScrolling && items != null && items.size() > 1) {
			stopAutoScroll();
		}
	}
}
