/*
 * Control panel that keeps the parent's non-WiFi alert but, once the parent has shown it, replaces
 * the message with a mobile-data usage warning and the confirm label with "continue playing".
 */
package com.meltara.plugin.information.ui.market.detail;

import android.content.Context;
import android.widget.TextView;

import com.meltara.plugin.information.R;

import org.salient.artplayer.ui.ControlPanel;

public class MarketControlPanel extends ControlPanel{
	public MarketControlPanel(Context context) {
		super(context);
	}

	@Override
	public void showWifiAlert() {
		super.showWifiAlert();

		TextView tvAlert = (TextView) findViewById(R.id.tvAlert);
		TextView tvConfirm = (TextView) findViewById(R.id.tvConfirm);

		String newAlert = "正在使用非WIFI网络，请注意流量消耗";
		String newConfirm = "继续播放";

		tvAlert.setText(newAlert);
		tvConfirm.setText(newConfirm);
	}
}
