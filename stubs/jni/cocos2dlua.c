/*
 * Stand-in for the game's native library (the Cocos2d-x engine and the game's C++ side are not part
 * of this project). Each native method of the Java side prints its name and arguments on one line
 * and returns a default.
 */
#include <jni.h>
#include <stdio.h>

static void print_str(JNIEnv *env, jstring s) {
    const char *utf;
    if (s == NULL) { printf("null"); return; }
    utf = (*env)->GetStringUTFChars(env, s, NULL);
    if (utf == NULL) return;
    printf("\"%s\"", utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
}

static void begin(const char *name) { printf("native: %s(", name); }
static void sep(void) { printf(", "); }
static void end(void) { printf(")\n"); fflush(stdout); }

#define PF(name) Java_com_nortator_chinachess_PlatformFunction_##name

/* org.cocos2dx.lua.AppActivity */
JNIEXPORT jboolean JNICALL Java_org_cocos2dx_lua_AppActivity_nativeIsLandScape(JNIEnv *env, jclass c) {
    begin("nativeIsLandScape"); end(); return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_org_cocos2dx_lua_AppActivity_nativeIsDebug(JNIEnv *env, jclass c) {
    begin("nativeIsDebug"); end(); return JNI_FALSE;
}

/* com.nortator.chinachess.PlatformFunction */
#define STRING_GETTER(name) \
    JNIEXPORT jstring JNICALL PF(name)(JNIEnv *env, jclass c) { \
        begin(#name); end(); return (*env)->NewStringUTF(env, ""); }
STRING_GETTER(getUdeskAppKey)
STRING_GETTER(getUdeskAppId)
STRING_GETTER(getUdeskDomain)
STRING_GETTER(getAppChannelGroup)

#define VOID_NOARG(name) \
    JNIEXPORT void JNICALL PF(name)(JNIEnv *env, jclass c) { begin(#name); end(); }
VOID_NOARG(onClosePageView)
VOID_NOARG(doPageViewGetMusicSwitch)
VOID_NOARG(doPageViewGetSoundEffectSwitch)

#define VOID_STR(name) \
    JNIEXPORT void JNICALL PF(name)(JNIEnv *env, jclass c, jstring a) { \
        begin(#name); print_str(env, a); end(); }
VOID_STR(doPageViewInterceptUrl)
VOID_STR(doAttachLogin)
VOID_STR(doGetMainGameInfo)
VOID_STR(doGetDeviceInfo)
VOID_STR(doGetCoinInfo)
VOID_STR(doGetPayInfo)

JNIEXPORT void JNICALL PF(doReportEvent)(JNIEnv *env, jclass c, jstring jsInfo, jstring appKey,
        jstring evtGroup, jstring evtKey, jint appId, jstring callId) {
    begin("doReportEvent"); print_str(env, jsInfo); sep(); print_str(env, appKey); sep();
    print_str(env, evtGroup); sep(); print_str(env, evtKey); sep(); printf("%d", (int) appId); sep();
    print_str(env, callId); end();
}
JNIEXPORT void JNICALL PF(doBuyCoin)(JNIEnv *env, jclass c, jint payType, jstring goodsId, jint coinType,
        jstring callId) {
    begin("doBuyCoin"); printf("%d", (int) payType); sep(); print_str(env, goodsId); sep();
    printf("%d", (int) coinType); sep(); print_str(env, callId); end();
}
JNIEXPORT void JNICALL PF(doPageViewShareImage)(JNIEnv *env, jclass c, jint platformType, jint imageType,
        jstring imageUrl, jstring callId) {
    begin("doPageViewShareImage"); printf("%d", (int) platformType); sep(); printf("%d", (int) imageType); sep();
    print_str(env, imageUrl); sep(); print_str(env, callId); end();
}
