package cn.uc.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.widget.Button;

import org.json.JSONObject;

/** 顶栏按钮：圆角色块底，按界面配置（text、visible、btnAction）显示 */
public class TopBarButton extends Button {
	private final GradientDrawable shape = new GradientDrawable();
	private int height;
	private String action;
	private boolean visibleByConfig = true;

	public TopBarButton(Context context) {
		super(context);
		shape.setColor(Color.parseColor("#4A4A4A"));
		shape.setCornerRadius(ViewUtils.dipToPx(4));
		setBackgroundDrawable(shape);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setPadding(ViewUtils.dipToPx(10), 0, ViewUtils.dipToPx(10), 0);
	}

	@Override
	public void setHeight(int pixels) {
		super.setHeight(pixels);
		height = pixels;
	}

	/** 色块只占按钮中间 height 高，按钮（点击区域）仍是 setHeight 的高度 */
	public void setContentHeight(int contentHeight) {
		int inset = Math.max(0, (height - contentHeight) / 2);
		setBackgroundDrawable(new InsetDrawable(shape, 0, inset, 0, inset));
	}

	public void applyConfig(JSONObject config) {
		if (config.has("text")) {
			setText(config.optString("text"));
		}
		if (config.has("visible")) {
			visibleByConfig = config.optBoolean("visible");
			setVisibility(visibleByConfig ? VISIBLE : INVISIBLE);
		}
		if (config.has("btnAction")) {
			action = config.optString("btnAction");
		}
	}

	/** 配置的按钮动作，未配置时为null */
	public String getAction() {
		return action;
	}

	public boolean isVisibleByConfig() {
		return visibleByConfig;
	}
}
