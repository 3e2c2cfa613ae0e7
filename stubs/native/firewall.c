/*
 * Stand-in for the app's native packet engine (libFirewall), written from its Java callers.
 * It gives each of the 14 native methods a JNI function, so that System.loadLibrary("Firewall")
 * and every call succeed. It keeps the flags and values it is given; no packets reach it, so the
 * counters are 0, startTunnel returns at once and the sniffer captures nothing.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static int active_network;          /* 1 mobile, 2 wifi */
static int deep_decode_app = -1;    /* appId, or -1 = off */
static int night_mode_enabled;
static int night_mode_from;         /* minutes since midnight */
static int night_mode_until;
static int no_image_enabled;
static unsigned char *no_image_data;
static int no_image_length;
static int throttle;                /* 0 = no throttling */
static int domain_filter_enabled;
static int ip_filter_enabled;
static int tunnel_fd = -1;
static int sniffer_app = -1;        /* appId, 0 = all apps, -1 = not sniffing */
static char *sniffer_path;

/* model.FirewallTrafficStats: bytes since the last reset; none are counted here. */
JNIEXPORT jint JNICALL
Java_com_telletor_firewall_model_FirewallTrafficStats_getDirtyData(JNIEnv *env, jclass cls,
        jint app_id, jint network, jint foreground, jint mode)
{
    return 0;
}

JNIEXPORT void JNICALL
Java_com_telletor_firewall_model_AppList_enableDeepDecode(JNIEnv *env, jobject obj, jint app_id)
{
    deep_decode_app = app_id;
}

JNIEXPORT void JNICALL
Java_com_telletor_firewall_model_NetworkState_setActiveNetwork(JNIEnv *env, jobject obj,
        jint network)
{
    active_network = network;
}

JNIEXPORT void JNICALL
Java_com_telletor_firewall_Settings_enableNightMode(JNIEnv *env, jobject obj, jint enabled,
        jint from_time, jint until_time)
{
    night_mode_enabled = enabled;
    night_mode_from = from_time;
    night_mode_until = until_time;
}

/* The caller keeps its array, so the image is copied; a length of 0 or less means no image. */
JNIEXPORT void JNICALL
Java_com_telletor_firewall_Settings_enableNoImageMode(JNIEnv *env, jobject obj, jint enabled,
        jbyteArray image_data, jint image_length)
{
    int length = image_length;

    free(no_image_data);
    no_image_data = NULL;
    no_image_length = 0;
    no_image_enabled = enabled;
    if (image_data == NULL || length <= 0)
        return;
    if (length > (*env)->GetArrayLength(env, image_data))
        length = (*env)->GetArrayLength(env, image_data);
    no_image_data = malloc(length);
    if (no_image_data == NULL)
        return;
    (*env)->GetByteArrayRegion(env, image_data, 0, length, (jbyte *) no_image_data);
    no_image_length = length;
}

JNIEXPORT void JNICALL
Java_com_telletor_firewall_Settings_setThrottle(JNIEnv *env, jobject obj, jint down)
{
    throttle = down;
}

JNIEXPORT void JNICALL
Java_com_telletor_firewall_model_DomainFilterList_enableDomainFilter(JNIEnv *env, jobject obj,
        jint enabled)
{
    domain_filter_enabled = enabled;
}

JNIEXPORT void JNICALL
Java_com_telletor_firewall_model_IpFilterList_enableIpFilter(JNIEnv *env, jobject obj,
        jint enabled)
{
    ip_filter_enabled = enabled;
}

/* The fd stays the caller's; no packets are read from it, so this returns at once. */
JNIEXPORT void JNICALL
Java_com_telletor_firewall_service_FirewallVpnService_startTunnel(JNIEnv *env, jobject obj,
        jint fd)
{
    tunnel_fd = fd;
}

/* Also called when startTunnel never ran. */
JNIEXPORT void JNICALL
Java_com_telletor_firewall_service_FirewallVpnService_stopTunnel(JNIEnv *env, jobject obj)
{
    tunnel_fd = -1;
}

JNIEXPORT jint JNICALL
Java_com_telletor_firewall_fragment_SnifferFragment_getSnifferPackageCount(JNIEnv *env,
        jobject obj)
{
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_telletor_firewall_fragment_SnifferFragment_getSnifferByteCount(JNIEnv *env, jobject obj)
{
    return 0;
}

JNIEXPORT void JNICALL
Java_com_telletor_firewall_fragment_SnifferFragment_startSniffer(JNIEnv *env, jobject obj,
        jint app_id, jstring path)
{
    const char *chars;

    free(sniffer_path);
    sniffer_path = NULL;
    sniffer_app = app_id;
    if (path == NULL)
        return;
    chars = (*env)->GetStringUTFChars(env, path, NULL);
    if (chars == NULL)
        return;
    sniffer_path = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, path, chars);
}

/* Also called without a start, on every page switch. */
JNIEXPORT void JNICALL
Java_com_telletor_firewall_fragment_SnifferFragment_stopSniffer(JNIEnv *env, jobject obj)
{
    free(sniffer_path);
    sniffer_path = NULL;
    sniffer_app = -1;
}
