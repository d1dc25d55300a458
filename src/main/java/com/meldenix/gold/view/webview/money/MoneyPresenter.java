/*
 * Fetches share links and builds the signed customer parameter that is appended to the money page
 * URL, handing results to a MoneyView. Repository calls run on the ExecutorHolder executor and
 * deliver on the main thread. Every subscription goes into one CompositeDisposable that detachView
 * clears, so results arriving after detach are dropped. loadUrl fetches a public key, stores it in
 * memory and in preferences, signs the account id with the current time, and appends the result
 * through CustomerUrlBuilder. The account id is read once at construction, while fetchShareLink
 * reads it again on every call.
 */
package com.meldenix.gold.view.webview.money;

import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.login.biometricAuth.PemUtil;
import com.meltara.plugin.signin.util.SM2Sign;
import com.meltara.plugin.transaction.util.ExecutorHolder;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.data.local.AppPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

public final class MoneyPresenter extends BasePresenter<MoneyView> {

    private MoneyRepository moneyRepository;
    private AppPreferences preferences;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String moneyPublicKey;
    private String accountId;

    public MoneyPresenter(MoneyRepository moneyRepository, AppPreferences preferencesHelper) {
        super();
        this.moneyRepository = moneyRepository;
        this.preferences = preferencesHelper;
        // Seeded from preferences so buildSignedParam has a key before getPublicKey emits;
        // savePublicKey replaces it.
        this.moneyPublicKey = preferences.getMoneyPublicKey();
        accountId = SignInApplication.getInstance().getAppComponent().getDataFetcher().getUserId();
    }

    public final void fetchShareLink(boolean useCache) {
        // Read on each call rather than taken from the accountId field, so the id reflects the
        // user at call time rather than at construction.
        String currentAccountId = SignInApplication.getInstance().getAppComponent().getDataFetcher().getUserId();
        disposables.add(
                moneyRepository.getShareLink(currentAccountId, useCache)
                        .subscribeOn(Schedulers.from(ExecutorHolder.Companion.getExecutor()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<String>() {
                                    public final void accept(String it) {
                                        // The view is null after detach, and the link is then
                                        // dropped without notice.
                                        MoneyView view = MoneyPresenter.this.getView();
                                        if (view != null) view.shareLink(it);
                                    }
                                },
                                new Consumer<Throwable>() {
                                    public final void accept(Throwable throwable) {
                                        throwable.printStackTrace();
                                        MoneyView viewOnError = MoneyPresenter.this.getView();
                                        if (viewOnError != null) viewOnError.onShareFailed();
                                    }
                                }
                        )
        );
    }

    /**
     * Loads {@code url} into the view, appending a signed customer id when an account id is present.
     */
    public final void loadUrl(final String url, boolean needCached) {
        CharSequence accountId_ = accountId;
        // A null or empty account id skips the key fetch and signing, and the view loads the URL
        // with an empty customer_id.
        boolean notCached = accountId_ == null || accountId_.length() == 0;
        if (notCached) {
            // No account id: load without a customer id
            MoneyView viewOnError = MoneyPresenter.this.getView();
            if (viewOnError != null) viewOnError.loadUrl(companion.appendCustomerId(url, ""));
        } else if (needCached) {
            // The key is fetched again on every call; doOnNext stores it before map runs, so
            // buildSignedParam signs with the freshly fetched key.
            disposables.add(moneyRepository.getPublicKey()
                    .doOnNext(new Consumer<String>() {
                        public final void accept(String it) {
                            savePublicKey(it);
                        }
                    }).map((Function<String, String>) new Function<String, String>() {
                        public final String apply(String it) {
                            // The emitted key is ignored here; buildSignedParam reads
                            // moneyPublicKey, which doOnNext has just set in the same chain.
                            return buildSignedParam();
                        }
                    }).subscribeOn(Schedulers.from(ExecutorHolder.Companion.getExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<String>() {
                                public final void accept(String it) {
                                    MoneyView view = MoneyPresenter.this.getView();
                                    if (view != null) view.loadUrl(MoneyPresenter.companion.appendCustomerId(url, it));
                                }
                            },
                            new Consumer<Throwable>() {
                                // Only stream failures, such as the key fetch, reach this handler;
                                // a signing failure is caught in buildSignedParam and yields an
                                // empty string, which then gives a bare customer_id.
                                public final void accept(Throwable it) {
                                    it.printStackTrace();
                                    MoneyView viewOnError = MoneyPresenter.this.getView();
                                    if (viewOnError != null) viewOnError.showNetworkError();
                                }
                            }
                    )
            );
        }
    }

    private void savePublicKey(String key) {
        moneyPublicKey = key;
        preferences.setMoneyPublicKey(key);
    }

    /**
     * Joins the account id, a comma and the current time formatted as yyyy-MM-dd HH:mm:ss, decodes
     * the stored PEM key with PemUtil, and passes both to SM2Sign.CMBSM2Encrypt. Any exception
     * returns an empty string, so the URL is built without encrypt_flag.
     */
    private String buildSignedParam() {
        String result;
        try {
            String accountId_ = accountId;
            String needEncryptString = accountId_ + "," +
                    DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            PemUtil pemUtil = PemUtil.instance;
            String publicKey_ = moneyPublicKey;
            byte[] decryptKey = pemUtil.decodePem(publicKey_);
            result = SM2Sign.CMBSM2Encrypt(decryptKey, needEncryptString);

        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    @Override
    public void detachView() {
        super.detachView();
        // clear, unlike dispose, leaves the container usable, so the presenter can subscribe again
        // after another attachView.
        disposables.clear();
    }

    /**
     * Appends the customer id query parameters to a url; the encrypt flag is added only for a non-empty id.
     */
    public static final class CustomerUrlBuilder {
        private CustomerUrlBuilder() {
        }

        /**
         * For example, ("page", "abc") gives "page?customer_id=abc&encrypt_flag=S", while ("page",
         * "") or a null id gives "page?customer_id=".
         */
        public final String appendCustomerId(String url, String customerId) {
            CharSequence sequence = (CharSequence) customerId;
            boolean result = sequence == null || sequence.length() == 0;
            return (result ? url + "?customer_id=" : url + "?customer_id=" + customerId + "&encrypt_flag=S");
        }
    }

    /**
     * The private constructor makes this the only instance, and it holds no state.
     */
    public static final CustomerUrlBuilder companion = new CustomerUrlBuilder();

}
