#include <jni.h>

// Base URL of the ads-config server; the build hands it in (Maven property ads.base.url).
#ifndef BASE_APP_ADS_URL
#error "BASE_APP_ADS_URL must be defined by the build"
#endif

extern "C" JNIEXPORT jstring JNICALL
Java_com_cyvetia_calendarlive_Constant_baseAppAdsUrl(JNIEnv *env, jclass) {
    return env->NewStringUTF(BASE_APP_ADS_URL);
}
