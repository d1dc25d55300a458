/*
 * Wraps the SensorsDataAPI analytics SDK in static helpers. initSensors configures the shared
 * instance with context, server URL and user id, and every other helper fetches that instance
 * through the no-argument sharedInstance(), so they rely on that setup. The tab and login helpers
 * map an index to a fixed title and screen-name pair and send it through trackViewScreen.
 * trackFragment, startAutoTrack, trackInstallation and trackViewScreen catch and log their
 * exceptions, while registerUserAgent rethrows through sneakyThrow.
 */
package com.meldenix.gold.common.util;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SALog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsHelperKt {

	public static final void initSensors(Context context, String serviceUrl, boolean inDebug, String uid, boolean enableLog) {
		if (inDebug) {
			SensorsDataAPI.sharedInstance(context, serviceUrl, SensorsDataAPI.DebugMode.DEBUG_OFF).identify(uid);
		} else {
			SensorsDataAPI.sharedInstance(context, serviceUrl, SensorsDataAPI.DebugMode.DEBUG_OFF).identify(uid);
		}

		SensorsDataAPI api = SensorsDataAPI.sharedInstance();
		api.enableLog(enableLog);
	}

	public static final void setServerUrl(String url) {
		SensorsDataAPI.sharedInstance().setServerUrl(url);
	}

	public static final void trackFragment(Fragment fragment, String fragmentName) {
		try {
			LogUtil.info("trackFragment title " + fragmentName);
			JSONObject properties = new JSONObject();
			properties.put("$title", fragmentName);
			// The screen name is the fragment's canonical class name, which is null for anonymous
			// or local classes; JSONObject.put then removes the key instead of storing it.
			properties.put("$screen_name", fragment.getClass().getCanonicalName());
			SensorsDataAPI.sharedInstance().track("$AppViewScreen", properties);
		} catch (Exception e) {
			// Errors go to both the app log and the SDK log and are not rethrown.
			LogUtil.error("trackFragment error " + e.getMessage());
			SALog.i("SA.SensorsDataAPI", "trackViewScreen:" + e);
		}

	}

	public static final void startAutoTrack() {
		try {
			// enableAutoTrack receives exactly these four types: start, end, screen view and
			// click.
			List<SensorsDataAPI.AutoTrackEventType> autoTrackEvents = new ArrayList<>();
			autoTrackEvents.add(SensorsDataAPI.AutoTrackEventType.APP_START);
			autoTrackEvents.add(SensorsDataAPI.AutoTrackEventType.APP_END);
			autoTrackEvents.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
			autoTrackEvents.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
			SensorsDataAPI.sharedInstance().enableAutoTrack(autoTrackEvents);
		} catch (Exception e) {
			LogUtil.error("startAutoTrack error " + e.getMessage());
			e.printStackTrace();
		}

	}

	public static final void registerUserAgent(Context context) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("user_agent", UserAgent.getUserAgent(context));
			SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
		} catch (JSONException e) {
			// The JSONException is rethrown unchanged, so unlike the tracking helpers a failure
			// here reaches the caller.
			throw sneakyThrow(e);
		}
	}

	public static final void login(String loginId) {
		SensorsDataAPI.sharedInstance().login(loginId);
	}

	public static final void showWebView(WebView webView) {
		SensorsDataAPI.sharedInstance().showUpWebView(webView, true, false);
	}

	public static final void trackInstallation(Application application) {
		try {
			// The channel comes from the manifest meta-data entry DOWNLOAD_CHANNEL and is sent as
			// a property of the AppInstall event.
			String downloadChannel = SensorsDataUtils.getApplicationMetaData(application, "DOWNLOAD_CHANNEL");
			JSONObject properties = new JSONObject();
			properties.put("DownloadChannel", downloadChannel);
			SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static final void loginWithUid(String uid) {
		SensorsDataAPI.sharedInstance().login(uid);
	}

	public static final void trackViewScreen(String title, String screen_name) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("$title", title).put("$screen_name", screen_name);
			// A null URL is passed, so the screen is identified only by the $title and
			// $screen_name properties.
			SensorsDataAPI.sharedInstance().trackViewScreen(null, properties);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static final void trackTradeTab(int position) {
		// Only 0 and 1 are matched; any other index, such as 2, a negative or a larger value,
		// reports ExchangeFragment.
		switch (position) {
			case 0:
				trackViewScreen("自选", "TradeOptionFragment");
				break;
			case 1:
				trackViewScreen("双向纸黄金", "MetalFragment");
				break;
			default:
				trackViewScreen("双向外汇", "ExchangeFragment");
				break;
		}
	}

	public static final void trackInformationTab(int position) {
		// Every tab reports the same InformationFragment screen name, so only the title tells them
		// apart; index 3 and above, and negatives, share the last title.
		switch (position) {
			case 0:
				trackViewScreen("招财金", "InformationFragment");
				break;
			case 1:
				trackViewScreen("国际原油", "InformationFragment");
				break;
			case 2:
				trackViewScreen("国际商品", "InformationFragment");
				break;
			default:
				trackViewScreen("国内股指", "InformationFragment");
				break;
		}
	}

	public static final void trackNewsTab(int position) {
		// Indices 0 to 5 have their own screens; 6 or any other value, negatives included, falls
		// through to NoviceSchoolFragment.
		switch (position) {
			case 0:
				trackViewScreen("实时快讯", "FastNewsFragment");
				break;
			case 1:
				trackViewScreen("示例金融独家", "ExclusiveFragment");
				break;
			case 2:
				trackViewScreen("分析师看市场", "MarketFragment");
				break;
			case 3:
				trackViewScreen("财经要闻", "NewsFragment");
				break;
			case 4:
				trackViewScreen("财经日历", "CalendarFragment");
				break;
			case 5:
				trackViewScreen("智能解读", "AnalysesDetailFragment");
				break;
			default:
				trackViewScreen("新手学堂", "NoviceSchoolFragment");
				break;
		}
	}

	public static final void trackLoginType(int loginType) {
		// Unlike the tab helpers, an unmatched type tracks nothing, so values outside 0 to 4 are
		// ignored.
		switch (loginType) {
			case 0:
				trackViewScreen("手机银行登录", "MobileBankSignFragment");
				break;
			case 1:
				trackViewScreen("账号密码登录", "AccountPasswordFragment");
				break;
			case 2:
				trackViewScreen("密码登录", "SignUsePasswordFragment");
				break;
			case 3:
				trackViewScreen("指纹登录", "FingerprintLoginFragment");
				break;
			case 4:
				trackViewScreen("手势登录", "PatternLockLoginFragment");
				break;
			default:
				break;
		}
	}

	// Rethrows a checked exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased and never checked, so the original exception escapes as is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(e), since nothing
		// is ever returned.
		throw (T) thrown;
	}
}
