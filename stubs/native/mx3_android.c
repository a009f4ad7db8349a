/*
 * Stand-in for the native SDK library libmx3_android. It defines only Api.createApi and hands
 * every argument on to the Java hub com.gl.stub.HubApi, which answers the app in place of the
 * SDK and the devices behind it.
 */
#include <jni.h>

JNIEXPORT jobject JNICALL
Java_com_gl_Api_createApi(JNIEnv *env, jclass apiClass, jstring mutilticastAddress,
                          jobject eventLoop, jobject networkThread, jobject p2pMessageThread,
                          jobject p2pNotifyThread, jstring appId, jshort companyId,
                          jshort appType, jboolean testMode, jboolean inland,
                          jobject companyType)
{
    /* Found through the class loader of com.gl.Api, the class that declares this method. */
    jclass hub = (*env)->FindClass(env, "com/gl/stub/HubApi");
    if (hub == NULL) {
        return NULL; /* NoClassDefFoundError is pending */
    }
    jmethodID create = (*env)->GetStaticMethodID(env, hub, "createApi",
            "(Ljava/lang/String;Lcom/gl/EventLoop;Lcom/gl/ThreadLauncher;"
            "Lcom/gl/ThreadLauncher;Lcom/gl/ThreadLauncher;Ljava/lang/String;SSZZ"
            "Lcom/gl/CompanyType;)Lcom/gl/Api;");
    if (create == NULL) {
        return NULL; /* NoSuchMethodError is pending */
    }
    return (*env)->CallStaticObjectMethod(env, hub, create, mutilticastAddress, eventLoop,
            networkThread, p2pMessageThread, p2pNotifyThread, appId, companyId, appType,
            testMode, inland, companyType);
}
