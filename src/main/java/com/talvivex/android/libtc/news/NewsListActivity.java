package com.talvivex.android.libtc.news;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.Navigator;
import com.talvivex.android.libtc.common.ResFunc;
import com.talvivex.android.libtc.network.listener.base.BaseJsonTaskListener;
import com.talvivex.android.libtc.network.listener.base.ResponseJson;
import com.talvivex.android.libtc.network.listener.base.FormBody;
import com.talvivex.android.libtc.network.task.JsonTask;
import com.talvivex.android.libtc.network.task.HttpTask;
import com.talvivex.android.libtc.slide.activity.ToolbarActivity;
import com.talvivex.android.libtc.slide.view.ViewFunc;
import com.talvivex.android.libtc.slide.view.list.news.NewsActionListener;
import com.talvivex.android.libtc.slide.view.list.news.NewsHeader;
import com.talvivex.android.libtc.slide.view.list.news.NewsItem;
import com.talvivex.android.libtc.slide.view.list.news.NewsList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListActivity extends ToolbarActivity {
    private NewsList newsList;

    private int page = 0;
    private static final int RATE = 20;

    private void openDetail(String newsId) {
        Navigator.from(this).to(NewsDetailActivity.class, new Navigator.IntentBundleWriter() {
            @Override
            public void write(Bundle bundle) {
                bundle.putString("newsid", newsId);
            }
        }).translationInAnim();
    }

    private void loadList() {
        if (page == 0) {
            newsList.showRefreshing();
        }

        ResFunc resFunc = WebApp.sharedInstance().resFunc();
        String params = resFunc.resString(R.string.news_url_base);
        String url = resFunc.resString(R.string.news_url_news_list, params);

        ResponseJson json = ResponseJson.parse("{\"data\":{\"result\":{\"banner\":[{\"bannertype\":0,\"image\":\"http:\\/\\/api.rkd.reuters.com\\/api\\/topnews\\/topnews-images\\/2016-11-02T074452Z_1_AC0_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\",\"newsid\":\"1\",\"title\":\"中国数据观测：10月投资企稳实体经济向好，CPI或重回“2时代”\"},{\"bannertype\":1,\"image\":\"http:\\/\\/www.baidu.com\\/img\\/bd_logo1.png\",\"title\":\"百度\",\"url\":\"http:\\/\\/www.baidu.com\\/\"}],\"code\":0,\"message\":\"成功\",\"news\":[{\"newsid\":\"1537\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.trkd.thomsonreuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-03T045236Z_1_LF3_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"2016年全球债务达215万亿美元，新兴市场债务大增--IIF\"},{\"newsid\":\"1536\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.trkd.thomsonreuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-03T054453Z_1_EP1_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"澳洲2月贸易顺差扩大，洪灾影响料短暂\"},{\"newsid\":\"1535\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.trkd.thomsonreuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-04T012826Z_1_ZR8_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"韩国现代和起亚汽车在中国减产，因中韩外交关系紧张--消息\"},{\"newsid\":\"1534\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.trkd.thomsonreuters.com\\/api\\/topnews\\/topnews-images\\/2017-03-17T150148Z_1_IB3_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"亚股下跌投资人避险，本周稍晚中美两国领导人会面\"},{\"newsid\":\"1533\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.trkd.thomsonreuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-14T001820Z_1_MM4_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"东芝否认暂停芯片业务出售进程的报导，盘初股价重挫逾8%\"},{\"newsid\":\"1532\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.rkd.reuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-13T125157Z_1_EB1_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"美国劳动力市场持续收紧，通胀保持潜在上升趋势\"},{\"newsid\":\"1531\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.rkd.reuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-13T170349Z_1_ZW8_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"美国部分大型银行季度获利超预期，但贷款增长放缓\"},{\"newsid\":\"1530\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.rkd.reuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-12T081928Z_1_MY4_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"中国央行副行长：重点防范交叉性金融风险，丰富维护金融稳定的工具箱\"},{\"newsid\":\"1529\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.rkd.reuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-05T052439Z_1_WG7_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"中国或避免被美国贴上汇率操纵国标签，但贸易问题躲不过\"},{\"newsid\":\"1528\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.trkd.thomsonreuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-03T231248Z_1_MG4_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"美国3月汽车销量低于预期，表明长期荣景可能不再\"},{\"newsid\":\"1527\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.trkd.thomsonreuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-03T014738Z_1_RY6_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"韩国3月通胀率2.2%创近五年最高，因食品和服务价格上涨\"},{\"newsid\":\"1526\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.trkd.thomsonreuters.com\\/api\\/topnews\\/topnews-images\\/2016-12-09T005247Z_1_SP6_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"日本企业预计未来一年消费者物价上涨0.7%--央行短观调查\"},{\"newsid\":\"1525\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.trkd.thomsonreuters.com\\/api\\/topnews\\/topnews-images\\/2016-04-12T133729Z_1_UG7_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"美国费城联储总裁哈克加入缩表唱和行列，称今年或是适切时机\"},{\"newsid\":\"1524\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.trkd.thomsonreuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-03T151526Z_1_IZ3_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"美国2月工厂活动略微降温，但经济整体趋势仍然强劲\"},{\"newsid\":\"1523\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.trkd.thomsonreuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-03T010612Z_1_GR2_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"美元兑日圆触及一周低点，因避险情绪蔓延\"},{\"newsid\":\"1522\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.trkd.thomsonreuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-03T173524Z_01_GGGRSW03_RTRIDSP_1_SAFRICA-ZUMA.jpg.ashx\"],\"title\":\"标普调降南非评级至垃圾级，祖马撤换戈尔丹将危及政治稳定\"},{\"newsid\":\"1521\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.trkd.thomsonreuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-03T131345Z_1_OW5_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"俄罗斯地铁发生疑似自杀式炸弹袭击，导致11人丧生\"},{\"newsid\":\"1520\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.rkd.reuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-13T034453Z_1_GS2_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"中国央企首季利润增逾两成实现良好开局，但未来效益增速料放缓\"},{\"newsid\":\"1519\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.rkd.reuters.com\\/api\\/topnews\\/topnews-images\\/2017-04-11T013251Z_1_CT0_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"全球市场：股市下滑，美国公债和日圆因地缘政治局势紧张走高\"},{\"newsid\":\"1518\",\"showtype\":\"2\",\"thumbnails\":[\"http:\\/\\/api.rkd.reuters.com\\/api\\/topnews\\/topnews-images\\/2017-01-26T232054Z_1_ZF8_RTRLXPP_1_LYNXPACKAGER.JPG.ashx\"],\"title\":\"中国银监会开展三套利检查摸底多嵌套风险，金融去杠杆势在必行\"}],\"page\":0,\"pagesum\":77}},\"success\":true}");

        JsonTask jsonTask = new JsonTask(url, new BaseJsonTaskListener() {
            @Override
            public void onJsonReceived(HttpTask httpTask, ResponseJson jsonRsp) {
                handleListResponse(jsonRsp);
            }

            @Override
            public void onStringReceived(HttpTask httpTask, String stringRsp) {
                super.onStringReceived(httpTask, stringRsp);
            }

            @Override
            public void onError(HttpTask httpTask) {
                new AlertDialog.Builder(NewsListActivity.this).setMessage(httpTask.getErrorMessage()).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        loadList();
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
            }

            @Override
            public void onComplete(HttpTask httpTask) {
                newsList.setRefreshing(false);
            }
        });

        jsonTask.setRequestBody(new FormBody() {
            @Override
            protected void fillParams(Map<String, String> params) {
                fillRequestParams(params);
            }
        });

        WebApp.sharedInstance().networkClient().execute(jsonTask);
    }

    private void fillRequestParams(Map<String, String> params) {

        NewsItem item = newsList.getDefaultItem();
        String lastNewsId = "";

        boolean isFirstPage = page == 0;
        if (item != null && !isFirstPage) {
            lastNewsId = item.newsId;
        }

        String rate = String.valueOf(RATE);
        String pg = String.valueOf(page);

        ResponseJson json = new ResponseJson();
        json.putSafe("page", (Object) pg);
        json.putSafe("lastnewsid", (Object) lastNewsId);
        json.putSafe("newsnum", (Object) rate);

        params.put("requestJson", json.toString());
    }

    private void handleListResponse(JSONObject jsonRsp) {

        JSONObject data = jsonRsp.optJSONObject("data");
        if (data == null) {
            ErLog.e("news, no return data!");
        } else {

            JSONObject rsp = data.optJSONObject("result");
            if (rsp == null) {
                ErLog.e("news, no return result!");
            } else {
                int code = rsp.optInt("code");
                if (code != 0) {

                    String message = rsp.optString("message");
                    WebApp.sharedInstance().showToast(message);

                    ErLog.e("news, result code is not 0, " + message);
                } else {
                    List<NewsItem> newsItem = NewsItem.parseList(rsp.optJSONArray("news"));

                    List<NewsHeader> headers = null;

                    JSONArray headerData = rsp.optJSONArray("banner");
                    if (headerData != null) {
                        headers = NewsHeader.parseList(headerData);
                        if (headers.size() > 0) {
                            NewsHeader first = headers.get(0);
                            NewsHeader last = headers.get(headers.size() - 1);

                            // append the first banner and prepend the last one
                            headers.add(first);
                            headers.add(0, last);
                        }
                    }

                    boolean isFirstPage = page == 0;

                    if (isFirstPage) {
                        newsList.refreshItems(headers, newsItem);
                    } else {
                        newsList.addItems(newsItem);
                    }
                }
            }
        }
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolBar = (Toolbar) findViewById(R.id.er_toolbar);
        setSupportActionBar(toolBar);
        newsList = ViewFunc.findView(this, R.id.nl_home);
        newsList.setLoadListener(new NewsActionListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadList();
            }

            @Override
            public void onPageSelected(int pos) {
                NewsItem item = newsList.getItem(pos);
                if (item != null) {
                    openDetail(item.newsId);
                }
            }

            @Override
            public void onItemSelected(NewsItem newsItem) {
                ++page;
                loadList();
            }

            @Override public void onHeaderSelected(int pos) {
                NewsHeader header = newsList.getHeader(pos);
                if (header != null) {
                    openDetail(header.id);
                }
            }
        });

        loadList();
    }

    @Override
    protected void onDestroy() {
        newsList.unregisterReceiver2();
        super.onDestroy();
    }

    @Override
    protected String[] permissions() {
        return new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"};
    }

    @Override
    protected String[] permissionRationaleText() {
        return null;
    }

    @Override
    protected void permissionCheckDone() {
        ErLog.d("news, 权限检查结束.");
    }
}
