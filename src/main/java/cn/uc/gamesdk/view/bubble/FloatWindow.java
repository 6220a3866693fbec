/*
 * Runs a draggable floating button that sits in its own window over an activity and opens a popup
 * menu. attach() must come first: it sets up the WindowManager params, loads the float config,
 * builds the menu, button and badge, and registers a broadcast receiver that keeps the badge count
 * current. showAt() places the window from percentages, config defaults or a position saved per
 * activity class and orientation, then adds it. A drag past the touch slop moves the window, and
 * on release it snaps to the nearest side edge and saves its place. A tap toggles the popup on the
 * side facing into the screen. The collapsed flag is shared by the touch listener, the receiver
 * and the menu close listener.
 */
package cn.uc.gamesdk.view.bubble;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.ctrl.MenuCtrl;
import cn.uc.gamesdk.ctrl.config.FloatConfigProvider;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.model.floating.params.FloatConfig;
import cn.uc.gamesdk.model.floating.params.MenuItemParams;
import cn.uc.gamesdk.storage.PrefsUtils;
import cn.uc.gamesdk.view.ViewUtils;
import cn.uc.gamesdk.view.menu.FloatMenu;
import cn.uc.gamesdk.view.menu.OnMenuCloseListener;

import java.util.List;

/**
 * 创建Activity的窗口
 */
public class FloatWindow {
	
	private static final String TAG = "UcFloater";
	
	private LinearLayout container = null;
	private LinearLayout menuContainer;

	// host activity
	private Activity activity;

	// 屏幕宽度
	private int screenWidth;
	
	// 屏幕高度
	private int screenHeight;

	// window manager
	private WindowManager windowManager;
	
	/**
	 * Gravity is TOP|LEFT, so x and y are the window's offset from the top-left corner; both
	 * showAt and the touch listener change them.
	 */
	WindowManager.LayoutParams layoutParams;
	// whether the float window has been added to the window manager
	private boolean attached = false;
	// whether updateReceiver is registered
	private boolean receiverRegistered = false;
	
	//popup display users clicked menu items
	private PopupWindow menuPopup = null;
	private FloatMenu menuView = null;
	// 菜单是否处于收起状态
	boolean collapsed = true;
	
	/**
	 * dragging is true only from the move that passes the slop until the matching ACTION_UP;
	 * dragStartX/Y hold the window's place when the gesture began.
	 */
	private boolean dragging = false;
	private int dragStartX, dragStartY;
	private int touchSlop;
	/**
	 * Holds the snapped position that saveLastPosition writes to preferences.
	 */
	private Point lastPosition = new Point();
	
	private FloatConfigProvider provider;
	
	private FloatConfig floatConfig;
	
	/**
	 * 悬浮按钮宽度
	 */
	private int bubbleWidth;
	
	/**
	 * 悬浮按钮高度
	 */
	private int bubbleHeight;
	
	// 悬浮按钮
	private FloatButton bubble;
	
	/**
	 * These preference keys are set in showAt, so saveLastPosition depends on showAt having run
	 * first.
	 */
	private String keyX, keyY;

	public void attach(Activity activity ) {
		this.activity = activity;
		// The global context is filled in only when it is unset, so an earlier value is kept.
		if( SdkConfig.context == null )
			SdkConfig.context = activity.getApplicationContext();
		//初始化 windowManager
		windowManager = (WindowManager) activity
				.getSystemService(Activity.WINDOW_SERVICE);
		// FLAG_NOT_FOCUSABLE keeps key input with the activity, and TRANSLUCENT lets the button's
		// transparent parts show what is beneath.
		layoutParams = new WindowManager.LayoutParams( 
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT );
		//show at left top
		layoutParams.gravity = Gravity.TOP
				| Gravity.LEFT;
		provider = new FloatConfigProvider();
		
		floatConfig = provider.getFloatConfig(activity);
		
		// The config gives the slop in dip; it is converted to pixels once here.
		touchSlop = ViewUtils.dipToPx(floatConfig.getTouchSlop());
		
		menuView = new FloatMenu( activity);
		// When the menu asks to close, it runs the same collapse steps as tapping an open button;
		// the null check covers the time before initViews creates the popup.
		menuView.setOnMenuCloseListener(new OnMenuCloseListener(){

			@Override
			public void onClose() {
				if(menuPopup != null){
					collapsed = true;
					menuPopup.dismiss();
					bubble.showBubble();
					bubble.showCollapsed();
					MenuCtrl.refreshMenu("menu", false);
				}
			}
			
		});
		// initViews needs menuView, which createMenuLayout embeds. The receiver is registered
		// last, so the button exists before any broadcast arrives.
		initViews();
		
		registerUpdateReceiver();
	}
	
	private void registerUpdateReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("uc.bubble.update.action");
        // The receiver is tied to this activity, so detach() must unregister it through the same
        // activity.
        activity.registerReceiver(updateReceiver, filter);
        receiverRegistered = true;
	}
	
	/**
	 * Unregisters the receiver while it is registered (attach, or showAt after a hide); hide()
	 * already calls it.
	 */
	public void detach(){
		// Unregistering a receiver that is not registered throws an IllegalArgumentException; the
		// flag keeps that from happening.
		if( receiverRegistered ) activity.unregisterReceiver(updateReceiver);
		receiverRegistered = false;
	}
	
	private BroadcastReceiver updateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	// A broadcast without the extra counts as 0. The badge is re-shown only for a positive
        	// count while collapsed, because the expanded state hides it.
        	int number = intent.getIntExtra("number", 0);
        	Logger.debug(TAG, "receive broadcast", "get broadcast:"+number);
            bubble.setNumber(number);
            if(number > 0 && collapsed){
				bubble.showBubble();
			}
        }
    };
    
	private void initViews(){
		bubbleWidth = ViewUtils.dipToPx(floatConfig.getButtonWidth());
		bubbleHeight = ViewUtils.dipToPx(floatConfig.getButtonHeight());

		LinearLayout.LayoutParams floatbuttonLayoutParams = new LinearLayout.LayoutParams(bubbleWidth, bubbleHeight);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		container = new LinearLayout(activity);
		// The container's params are copied through the MarginLayoutParams constructor.
		container.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) containerParams));
		
		bubble = new FloatButton(activity, floatConfig);
		bubble.setLayoutParams(floatbuttonLayoutParams);
		bubble.setOnTouchListener(touchListener);
		
		container.addView(bubble);
		
		// The button has already been added to the container, so the BubbleView finds that parent
		// and puts a frame holding both the button and the badge in the button's place.
		BubbleView bubbleView = new BubbleView(activity, bubble, floatConfig.getBubbleParams());
		bubble.setBubble(bubbleView);
		
		// The starting count comes from MenuCtrl, and the badge is shown only when it is positive.
		int number = MenuCtrl.getTotalCount("menu");
		bubble.setNumber(number);
		
		if(number > 0)
			bubble.showBubble();
		
		menuContainer = createMenuLayout();
		// The popup wraps the menu layout at its content size; being outside-touchable lets
		// touches outside it reach the screen beneath.
		menuPopup  = new PopupWindow(  menuContainer, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		menuView.initMenu();
		
		menuPopup.setOutsideTouchable(true);
		menuPopup.setTouchable(true);
	}

	View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		// Holds the finger's position inside the button at ACTION_DOWN; event x and y are relative
		// to the view, which moves with the window.
		float[] downPosition = new float[]{0, 0};
		
		// Moves are applied at most once every 25 ms.
		long lastMoveTime = System.currentTimeMillis();
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int eventaction = event.getAction();
			// Outside a drag the window stays put, so the start point re-read here is its place and
			// the slop check measures the finger's whole offset from where it went down.
			if(!dragging){
				dragStartX = layoutParams.x;
				dragStartY = layoutParams.y;
			}
			
			float x = event.getX();
			float y = event.getY();
			
			switch (eventaction) {

			case MotionEvent.ACTION_DOWN: // 按下事件，记录按下时手指在悬浮窗的XY坐标值
				downPosition[0] = x;
				downPosition[1] = y;
				break;
					
			case MotionEvent.ACTION_MOVE: // 移动事件
				long current = System.currentTimeMillis();
				if(current - lastMoveTime > 25){
					lastMoveTime = current;
					// The view moves with the window, so the finger's current spot minus its down
					// spot is this step's movement. For example, down at (10,10) and move at
					// (25,12) shifts the window by (+15,+2); with a slop of 10 px, 15 > 10 starts
					// a drag.
					layoutParams.x += (int) (x - downPosition[0]);
					layoutParams.y += (int) (y - downPosition[1]);
					
					if(!dragging){
						// Until the slop is exceeded the window is not moved, and layoutParams goes
						// back to its place.
						if(Math.abs(layoutParams.x - dragStartX) > touchSlop || Math.abs(layoutParams.y - dragStartY) > touchSlop){
							dragging = true;
							
							// Starting a drag closes any open menu.
							collapsed = true;
							menuPopup.dismiss();
							bubble.showCollapsed();
							
							windowManager.updateViewLayout(container, layoutParams); // 更新view的位置
						}else{
							layoutParams.x = dragStartX;
							layoutParams.y = dragStartY;
						}
					}else{
						windowManager.updateViewLayout(container, layoutParams); // 更新view的位置
					}
				}

				break;
			case MotionEvent.ACTION_UP: // 松开事件
				int newOffsetX = layoutParams.x;
				if( dragging){
					// 拖动结束，吸附到屏幕左右两侧
					if (newOffsetX >= screenWidth / 2 - bubbleWidth / 2) {
						layoutParams.x = screenWidth;
						layoutParams.y += (int) (y - downPosition[1]);
					} else {
						layoutParams.x = 0;
						layoutParams.y += (int) (y - downPosition[1]);
					}

					windowManager.updateViewLayout(container, layoutParams);

					lastPosition.set(layoutParams.x, layoutParams.y);
					saveLastPosition();
					dragging = false;
					
					break;
				}
				
				// A tap picks the menu side from the window's x; after a right snap x equals
				// screenWidth, so the menu opens to the left.
				if( newOffsetX > screenWidth / 2 ) {	//右悬浮
					if( collapsed ) {
						collapsed = false;
						
						menuContainer.setBackgroundDrawable(menuView.getRightBackground());
						menuContainer.setPadding(8, ViewUtils.dipToPx(2), 16, ViewUtils.dipToPx(2));
						
						//get menu with
						int deltaX = bubbleWidth;
						List<MenuItemParams> menuItemsParams = menuView.getMenuParams().getItemParams();
						if( menuItemsParams.size() > 0 ) {
							deltaX += (menuItemsParams.size() -1) * ViewUtils.dipToPx(30);
							deltaX += (menuItemsParams.size() -1) * ViewUtils.dipToPx(menuItemsParams.get(0).getWidth() + menuItemsParams.get(0).getPadding());
							deltaX += 24+ ViewUtils.dipToPx(30 + menuItemsParams.get(0).getWidth() + menuItemsParams.get(0).getPadding()) - bubbleWidth;
							// showAsDropDown places the popup below the anchor, so a y offset of
							// -bubbleHeight lines its top up with the button's top.
							menuPopup.showAsDropDown(bubble, -1 * deltaX, -bubbleHeight );
						}
						bubble.hideBubble();
						bubble.showExpanded();
					}
					else {
						collapsed = true;
						menuPopup.dismiss();
						bubble.showBubble();
						bubble.showCollapsed();
						MenuCtrl.refreshMenu("menu", false);
					}
				} 
				else {	//左悬浮
					if(collapsed) {
						collapsed = false;
						
						menuContainer.setBackgroundDrawable(menuView.getLeftBackground());
						menuContainer.setPadding(16, ViewUtils.dipToPx(2), 8, ViewUtils.dipToPx(2));
						// On the left side the popup starts at the button's right edge.
						menuPopup.showAsDropDown(bubble, bubbleWidth, -bubbleHeight);
						bubble.hideBubble();
						bubble.showExpanded();
					}
					else {
						collapsed = true;
						menuPopup.dismiss();
						bubble.showBubble();
						bubble.showCollapsed();
						MenuCtrl.refreshMenu("menu", false);
					}
				}
				break;
			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the button's own touch handling
			// still runs.
			return false;
		}
	};

	/**
	 * 在指定位置显示悬浮窗，若已保存过上次的位置则优先使用保存的位置
	 * 
	 * @param x 0 <= x <= 100 时按照百分比处理：x >= 50 时靠屏幕右侧，否则靠左侧。<br>
	 *   其他数值时采用配置文件中设置的位置
	 * @param y 0 <= y <= 100 时按照屏幕高度的百分比处理。<br>
	 *   其他数值时采用配置文件中设置的位置
	 * @param visible 是否将悬浮窗添加到窗口中
	 */
	public void showAt( double x , double y, boolean visible ){
		//detach if attached,remove main window and menu before init layout
		if( attached ) windowManager.removeView(container);
		// With visible false the old window is removed and not added again; only the position is
		// worked out.
		attached = visible;
		if( visible && !receiverRegistered ) registerUpdateReceiver();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	
		// 横竖屏分别保存位置
		if( activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
			keyX = activity.getClass().getName() + "LANDSCAPE_X";
			keyY = activity.getClass().getName() + "LANDSCAPE_Y";
		}
		else if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){
			keyX = activity.getClass().getName() + "PORTRAIT_X";
			keyY = activity.getClass().getName() + "PORTRAIT_Y";
		}
		int defaultX = 0;
		int defaultY = 0;
		// For example, x = 75 places the window on the right and x = 30 on the left. An x of -1
		// uses the config, where a default X above 50 means the right side.
		if( x >= 0.0 && x <= 100.0 ){
			if( x >= 50.0 ){
				defaultX = screenWidth ;
			}
		}
		else {
			if( floatConfig.getDefaultX() > 50.0 ){
				defaultX = screenWidth;
			}
		}
		
		if( y >= 0.0 && y <= 100.0 ){
			// For example, y = 25 with a screen height of 1920 gives 480; the cast truncates the
			// product before the integer divide by 100.
			defaultY = (int) ( y * screenHeight )/ 100;
		}
		else {
			defaultY = (int) (floatConfig.getDefaultY() * screenHeight) / 100;
		}
		
		// A saved position, when one exists, overrides the computed defaults.
		layoutParams.x = PrefsUtils.getInt( activity, keyX, defaultX);
		layoutParams.y = PrefsUtils.getInt( activity, keyY, defaultY);
		
		if( visible )
			windowManager.addView( container, layoutParams );
	}
	
	/**
	 * hide popup and float window
	 */
	synchronized public void hide(){
		// The window is removed only while attached; detach() unregisters the receiver only while
		// it is registered, also for a window that was never shown.
		if( attached ){
			windowManager.removeView( container );
			// The menu view is destroyed together with the window; the receiver is then released
			// whether or not the window was showing.
			menuView.destroy();
			attached = false;
		}
		detach();
	}
	
	/**
	 * save last position use shared preference
	 */
	private void saveLastPosition(){
		// The position is saved under the keys for the orientation that showAt last chose.
		PrefsUtils.putInt( activity, keyX, lastPosition.x);
		PrefsUtils.putInt( activity, keyY, lastPosition.y);
	}
	
	/**
	 * new a menu lay out
	 * @return menu layout
	 */
	private LinearLayout createMenuLayout(){
		
		final LinearLayout layout = new LinearLayout( activity );
		LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		layout.setLayoutParams( lLayoutParams );
		
		LinearLayout.LayoutParams lFloatMenuLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		// The menu view goes inside a wrapper whose background and padding the touch listener
		// switches for each side.
		layout.addView( menuView.getView(), lFloatMenuLayoutParams);
		
		return layout;
	}
}
