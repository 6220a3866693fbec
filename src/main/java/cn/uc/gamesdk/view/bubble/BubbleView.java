/*
 * Turns a bold, centred TextView into a small count badge. When it is given an anchor view, it
 * takes the anchor's place in the anchor's parent, inside a new FrameLayout that holds both the
 * anchor and the badge. The badge starts hidden. show() builds a rounded, stroked background once
 * from the BubbleParams colours, pins the badge to the frame's top-right corner and makes it
 * visible. setNumber fills in the text, and hide() takes the badge out of the layout again.
 */
package cn.uc.gamesdk.view.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.uc.gamesdk.model.floating.params.BubbleParams;
import cn.uc.gamesdk.view.ViewUtils;

/**
 * 消息提示气泡
 */
public class BubbleView extends TextView {
	
	public static final String TAG = "UCBubble";
	
	// 气泡内部文本对齐方式
	private static final int GRAVITY = Gravity.CENTER;
	
	// 气泡边框宽度
	private static final int STROKE_WIDTH = 1;
	
	// 气泡相对于锚定控件的边距
	private static final int MARGIN = 0;
	
	// 默认气泡的圆角半径
	private static final int CORNER_RADIUS = 3;

	// 内容填充
	private static final int PADDING = 3;
	
	// 锚定控件
	private View anchorView;
	
	// Application Context Object
	private Context context;
	
	// 配置参数 
	private BubbleParams bubbleParams = null;
	
	// 气泡背景
	private Drawable background;
	
	/**
	 * @param context
	 */
	public BubbleView(Context context) {
		// No anchor and no params are passed, so the defaults apply and nothing is wrapped.
		this(context, null, android.R.attr.textViewStyle, null, null);
	}
	
	/**
	 * 在某个控件旁边显示气泡
	 * 
	 * @param context
	 * @param target
	 *            锚定控件
	 * @param bubbleParams
	 *            配置参数，为 null 时使用默认配置
	 */
	public BubbleView(Context context, View target, BubbleParams bubbleParams) {
		this(context, null, android.R.attr.textViewStyle, target, bubbleParams);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 * @param target
	 *            锚定控件
	 * @param bubbleParams
	 *            配置参数，为 null 时使用默认配置
	 */
	public BubbleView(Context context, AttributeSet attrs, int defStyle, View target, BubbleParams bubbleParams) {
		super(context, attrs, defStyle);
		this.context = context;
		this.anchorView = target;
		// A null argument falls back to fixed default colours and text size 10, so init and
		// createBackground never read a null params object.
		if(bubbleParams == null) {
			this.bubbleParams = new BubbleParams(Color.RED, Color.YELLOW, Color.BLACK, 10, "");
		}else {
			this.bubbleParams = bubbleParams;
		}
		init();
	}
	

	/**
	 * 初始化文本样式，并挂到锚定控件上
	 */
	private void init() {
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(bubbleParams.getTextSize());
		setTextColor(bubbleParams.getTextColor());
		setGravity(GRAVITY);

		// Only horizontal padding is set; a zero vertical padding keeps the badge as short as its
		// text.
		int padding = ViewUtils.dipToPx(PADDING);
		setPadding(padding, 0, padding, 0);

		// Without an anchor the badge never gets a parent, so show() and hide() only change its
		// visibility flag.
		if (anchorView != null) {
			wrapTarget(anchorView);
		}
	}

	/**
	 * 在目标控件的父容器中拦截目标控件<br/>
	 * 把拦截到的控件和该气泡都装进一个FrameLayout容器中
	 */
	private void wrapTarget(View target) {
		// The target's layout params and index are read before it is removed, so the new frame
		// takes the same slot, size and sibling order in the parent.
		ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
		ViewParent parent = target.getParent();
		FrameLayout container = new FrameLayout(context);

		// The anchor must already sit in a ViewGroup; a detached anchor gives a null parent here.
		ViewGroup group = (ViewGroup) parent;
		int index = group.indexOfChild(target);
		group.removeView(target);
		group.addView(container, index, layoutParams);

		// The target is added before the badge, so the FrameLayout draws the badge on top of it.
		container.addView(target);
		this.setVisibility(GONE);
		container.addView(this);

		group.invalidate();
	}

	/**
	 * 显示气泡
	 */
	public void show() {
		// A background that is already set is kept; otherwise the drawable is built once, cached
		// in the field and reused on later calls.
		if(getBackground() == null){
			if (background == null) {
				background = createBackground();
			}
			setBackgroundDrawable(background);
		}
		
		// The layout params are replaced on every call; with top-right gravity and a MARGIN of 0
		// the badge sits flush in the frame's top-right corner.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		
		int margin = ViewUtils.dipToPx(MARGIN);
		lp.gravity = Gravity.TOP | Gravity.RIGHT;
		lp.setMargins(0, margin, margin, 0);
		this.setLayoutParams(lp);
		
		setVisibility(VISIBLE);
	}
	
	/**
	 * 隐藏气泡，待下次有数据更新
	 */
	public void hide() {
		setVisibility(GONE);
	}
	
	/**
	 * 画提醒气泡背景
	 */
	private Drawable createBackground() {
		int strokeWidth = ViewUtils.dipToPx(STROKE_WIDTH);
		int roundRadius = ViewUtils.dipToPx(CORNER_RADIUS);
		
		// The stroke and fill colours come from bubbleParams, with a 1 dip border and 3 dip corner
		// radius converted to pixels.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setStroke(strokeWidth, bubbleParams.getStrokeColor());
		drawable.setColor(bubbleParams.getFillColor());
		drawable.setCornerRadius(roundRadius);
		return drawable;
	}

	/**
	 * 设置提醒标记上显示的数字，大于99时显示"N"
	 * 
	 * @param number
	 */
	public void setNumber(int number) {
		// For example, 150 shows "N" and 42 shows "42", while 0 or -3 leaves the earlier text in
		// place and only logs.
		if(number > 99){
			setText("N");
		}else if(number > 0){
			setText(number+"");
		}else{
			Log.d(TAG, "setNumber,number <= 0");
		}
	}
	
	/**
	 * 获得气泡的文本内容
	 * 
	 * @return 气泡文本
	 */
	public String getBadgeText() {
		// Returns whatever is currently shown, which may be "N", a number or the default empty
		// text.
		return getText().toString();
	}

}
