package cn.uc.gamesdk.view.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.ctrl.BusinessLauncher;
import cn.uc.gamesdk.ctrl.MenuCtrl;
import cn.uc.gamesdk.ctrl.config.FloatConfigProvider;
import cn.uc.gamesdk.model.floating.params.FloatConfig;
import cn.uc.gamesdk.model.floating.params.MenuItemParams;
import cn.uc.gamesdk.view.ViewUtils;

/**
 * 悬浮菜单：一行菜单项，点击某项收起菜单并打开它的业务（界面关闭时回调浮标的侦听器）
 */
public class FloatMenu {
	private static final int BACKGROUND_COLOR = 0xCC333333;
	private static final float CORNER_RADIUS = 8;

	private Activity activity;
	private FloatConfig config;
	private LinearLayout layout;
	private OnMenuCloseListener closeListener;

	public FloatMenu(Activity activity) {
		this.activity = activity;
		config = new FloatConfigProvider().getFloatConfig(activity);
		layout = new LinearLayout(activity);
	}

	public void setOnMenuCloseListener(OnMenuCloseListener listener) {
		closeListener = listener;
	}

	public void initMenu() {
		for (final MenuItemParams item : config.getItemParams()) {
			TextView view = new TextView(activity);
			view.setText(item.getName());
			view.setTextColor(Color.WHITE);
			view.setGravity(Gravity.CENTER);
			int padding = ViewUtils.dipToPx(item.getPadding());
			view.setPadding(padding, padding, padding, padding);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeListener.onClose();
					MenuCtrl.setShown("menu", true);
					BusinessLauncher.launch(item.getName(), "", "", "");
				}
			});
			layout.addView(view, new LinearLayout.LayoutParams(ViewUtils.dipToPx(item.getWidth()), LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	public View getView() {
		return layout;
	}

	public FloatConfig getMenuParams() {
		return config;
	}

	// 菜单在按钮右侧展开
	public Drawable getLeftBackground() {
		return ViewUtils.roundRect(BACKGROUND_COLOR, CORNER_RADIUS);
	}

	// 菜单在按钮左侧展开
	public Drawable getRightBackground() {
		return getLeftBackground();
	}

	public void destroy() {
		layout.removeAllViews();
	}
}
