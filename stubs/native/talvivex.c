/*
 * Stand-in for libTalvivex, the chart library's native part that isn't in the sources: the JNI
 * methods of com.talvivex.android.libtc.chartn.ChartNative. A handle holds the prices set by
 * setCalculationDataSource; each generate* computes its indicator over them and writes it into
 * the KChartData.Entry objects of the list, which it returns.
 *   MACD(12,26,9): ema12, ema26, dif = ema12 - ema26, dea = ema9(dif), macd = 2 (dif - dea)
 *   KDJ(9,3,3):    rsv_9 over the last 9 highs/lows, K = 2/3 K' + 1/3 rsv, D = 2/3 D' + 1/3 K, J = 3K - 2D
 *   BOLL(20,2):    boll_ma = mean of the last 20 closes, boll_up/dn = ma +/- 2 standard deviations
 *   RSI(6,12,24):  SMA(max(dC,0), n, 1) / SMA(|dC|, n, 1) * 100
 *   BIAS(6,12,24): (close - MA(n)) / MA(n) * 100
 * Windows shorter than n at the start use the entries there are.
 * Built for the host by the Maven build (see pom.xml) into target/native, on java.library.path of
 * the tests and ./start, where ChartNative's System.loadLibrary("Talvivex") finds it. A JNI library
 * belongs to one class loader: in one JVM only the first Robolectric sandbox (test) that draws a
 * chart can load it, so the chart jobs are one test (LibtcTest).
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <stdint.h>
#include <string.h>

typedef struct {
    int n;
    float *high, *low, *close;
} Prices;

static jobject entry_at(JNIEnv *env, jobject list, jint i) {
    jclass cls = (*env)->FindClass(env, "java/util/List");
    jmethodID get = (*env)->GetMethodID(env, cls, "get", "(I)Ljava/lang/Object;");
    return (*env)->CallObjectMethod(env, list, get, i);
}

static jint size_of(JNIEnv *env, jobject list) {
    jclass cls = (*env)->FindClass(env, "java/util/List");
    jmethodID size = (*env)->GetMethodID(env, cls, "size", "()I");
    return (*env)->CallIntMethod(env, list, size);
}

static float get_f(JNIEnv *env, jobject o, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, o);
    return (*env)->GetFloatField(env, o, (*env)->GetFieldID(env, cls, name, "F"));
}

static void set_f(JNIEnv *env, jobject o, const char *name, double v) {
    jclass cls = (*env)->GetObjectClass(env, o);
    (*env)->SetFloatField(env, o, (*env)->GetFieldID(env, cls, name, "F"), (jfloat) v);
}

/* Writes values[k][i] into the fields names[k] of entry i. */
static jobject write_back(JNIEnv *env, jobject list, int count, const char **names, double **values) {
    jint n = size_of(env, list);
    for (jint i = 0; i < n; i++) {
        jobject e = entry_at(env, list, i);
        for (int k = 0; k < count; k++) {
            set_f(env, e, names[k], values[k][i]);
        }
        (*env)->DeleteLocalRef(env, e);
    }
    return list;
}

static double mean(const float *v, int end, int period) {
    int from = end - period + 1 < 0 ? 0 : end - period + 1;
    double sum = 0;
    for (int i = from; i <= end; i++) sum += v[i];
    return sum / (end - from + 1);
}

JNIEXPORT jlong JNICALL Java_com_talvivex_android_libtc_chartn_ChartNative_getCalculateObject(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(Prices));
}

JNIEXPORT void JNICALL Java_com_talvivex_android_libtc_chartn_ChartNative_setCalculationDataSource(JNIEnv *env, jobject self, jlong handle, jobject list) {
    Prices *p = (Prices *) (intptr_t) handle;
    free(p->high); free(p->low); free(p->close);
    p->n = size_of(env, list);
    p->high = calloc(p->n + 1, sizeof(float));
    p->low = calloc(p->n + 1, sizeof(float));
    p->close = calloc(p->n + 1, sizeof(float));
    for (int i = 0; i < p->n; i++) {
        jobject e = entry_at(env, list, i);
        p->high[i] = get_f(env, e, "high");
        p->low[i] = get_f(env, e, "low");
        p->close[i] = get_f(env, e, "close");
        (*env)->DeleteLocalRef(env, e);
    }
}

#define PRICES Prices *p = (Prices *) (intptr_t) handle; int n = p->n
#define ARRAYS(count) double *v[count]; for (int k = 0; k < count; k++) v[k] = calloc(n + 1, sizeof(double))
#define DONE(count, ...) { const char *names[] = {__VA_ARGS__}; write_back(env, list, count, names, v); \
    for (int k = 0; k < count; k++) { free(v[k]); } return list; }

JNIEXPORT jobject JNICALL Java_com_talvivex_android_libtc_chartn_ChartNative_generateMacd(JNIEnv *env, jobject self, jlong handle, jobject list) {
    PRICES;
    ARRAYS(5);
    for (int i = 0; i < n; i++) {
        double c = p->close[i];
        v[0][i] = i == 0 ? c : v[0][i - 1] + (c - v[0][i - 1]) * 2 / 13;
        v[1][i] = i == 0 ? c : v[1][i - 1] + (c - v[1][i - 1]) * 2 / 27;
        v[2][i] = v[0][i] - v[1][i];
        v[3][i] = i == 0 ? 0 : v[3][i - 1] + (v[2][i] - v[3][i - 1]) * 2 / 10;
        v[4][i] = 2 * (v[2][i] - v[3][i]);
    }
    DONE(5, "ema12", "ema26", "dif", "dea", "macd")
}

JNIEXPORT jobject JNICALL Java_com_talvivex_android_libtc_chartn_ChartNative_generateKdj(JNIEnv *env, jobject self, jlong handle, jobject list) {
    PRICES;
    ARRAYS(4);
    for (int i = 0; i < n; i++) {
        double hi = p->high[i], lo = p->low[i];
        for (int j = i - 8 < 0 ? 0 : i - 8; j <= i; j++) {
            if (p->high[j] > hi) hi = p->high[j];
            if (p->low[j] < lo) lo = p->low[j];
        }
        double rsv = hi > lo ? (p->close[i] - lo) / (hi - lo) * 100 : 50;
        double k = (i == 0 ? 50 : v[0][i - 1]) * 2 / 3 + rsv / 3;
        double d = (i == 0 ? 50 : v[1][i - 1]) * 2 / 3 + k / 3;
        v[0][i] = k; v[1][i] = d; v[2][i] = 3 * k - 2 * d; v[3][i] = rsv;
    }
    DONE(4, "kdj_K", "kdj_D", "kdj_J", "rsv_9")
}

JNIEXPORT jobject JNICALL Java_com_talvivex_android_libtc_chartn_ChartNative_generateBoll(JNIEnv *env, jobject self, jlong handle, jobject list) {
    PRICES;
    ARRAYS(3);
    for (int i = 0; i < n; i++) {
        double ma = mean(p->close, i, 20), var = 0;
        int from = i - 19 < 0 ? 0 : i - 19;
        for (int j = from; j <= i; j++) var += (p->close[j] - ma) * (p->close[j] - ma);
        double sd = sqrt(var / (i - from + 1));
        v[0][i] = ma; v[1][i] = ma + 2 * sd; v[2][i] = ma - 2 * sd;
    }
    DONE(3, "boll_ma", "boll_up", "boll_dn")
}

JNIEXPORT jobject JNICALL Java_com_talvivex_android_libtc_chartn_ChartNative_generateRsi(JNIEnv *env, jobject self, jlong handle, jobject list) {
    PRICES;
    ARRAYS(3);
    const int periods[] = {6, 12, 24};
    for (int k = 0; k < 3; k++) {
        double up = 0, all = 0;
        for (int i = 0; i < n; i++) {
            double d = i == 0 ? 0 : p->close[i] - p->close[i - 1];
            up = (up * (periods[k] - 1) + (d > 0 ? d : 0)) / periods[k];
            all = (all * (periods[k] - 1) + fabs(d)) / periods[k];
            v[k][i] = all > 0 ? up / all * 100 : 0;
        }
    }
    DONE(3, "rsi_6", "rsi_12", "rsi_24")
}

JNIEXPORT jobject JNICALL Java_com_talvivex_android_libtc_chartn_ChartNative_generateBias(JNIEnv *env, jobject self, jlong handle, jobject list) {
    PRICES;
    ARRAYS(3);
    const int periods[] = {6, 12, 24};
    for (int k = 0; k < 3; k++) {
        for (int i = 0; i < n; i++) {
            double ma = mean(p->close, i, periods[k]);
            v[k][i] = ma != 0 ? (p->close[i] - ma) / ma * 100 : 0;
        }
    }
    DONE(3, "bias_6", "bias_12", "bias_24")
}
