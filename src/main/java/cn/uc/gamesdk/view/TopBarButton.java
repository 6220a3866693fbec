package cn.uc.gamesdk.view;

import android.content.Context;
import android.widget.Button;

import org.json.JSONObject;

/** SKELETON (issue 6) */
public class TopBarButton extends Button {
	public TopBarButton(Context context) {
		super(context);
	}

	public void setContentHeight(int height) {
	}

	public void applyConfig(JSONObject config) {
	}

	public String getAction() {
		return null;
	}

	public boolean isVisibleByConfig() {
		return true;
	}
}
