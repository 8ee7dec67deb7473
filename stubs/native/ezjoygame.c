/* Stand-in for the game's native library (libezjoygame): the natives that the Java side calls,
 * answered plainly as the game would. The game itself, its renderer and its servers are not
 * rebuilt; what the game would act on is printed to standard output. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *what, jstring first, jstring second)
{
	char line[512];
	const char *a = (*env)->GetStringUTFChars(env, first, NULL);
	int n = snprintf(line, sizeof line, "%s %s", what, a);
	(*env)->ReleaseStringUTFChars(env, first, a);
	if (second && n < (int)sizeof line) {
		const char *b = (*env)->GetStringUTFChars(env, second, NULL);
		snprintf(line + n, sizeof line - n, " %s", b);
		(*env)->ReleaseStringUTFChars(env, second, b);
	}
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* The player's ID: a 64-bit FNV-1a hash of the device id, none for a device without one. */
JNIEXPORT jstring JNICALL Java_com_valberia_helper_EzAppUtils_getGameClientLocalID(JNIEnv *env, jclass utils)
{
	jmethodID getIMEI = (*env)->GetStaticMethodID(env, utils, "getIMEI", "()Ljava/lang/String;");
	jstring udid = (*env)->CallStaticObjectMethod(env, utils, getIMEI);
	const char *device = (*env)->GetStringUTFChars(env, udid, NULL);
	unsigned long long hash = 0xcbf29ce484222325ULL;
	char id[17] = "";
	for (const char *c = device; *c; c++)
		hash = (hash ^ (unsigned char)*c) * 0x100000001b3ULL;
	if (*device)
		snprintf(id, sizeof id, "%016llx", hash);
	(*env)->ReleaseStringUTFChars(env, udid, device);
	return (*env)->NewStringUTF(env, id);
}

JNIEXPORT void JNICALL Java_com_valberia_helper_EzAppUtils_onGiftCardKey(JNIEnv *env, jclass utils, jstring key)
{
	say(env, "onGiftCardKey", key, NULL);
	(*env)->CallStaticVoidMethod(env, utils, (*env)->GetStaticMethodID(env, utils, "onGiftCardWorkDone", "()V"));
}

JNIEXPORT void JNICALL Java_com_valberia_helper_EzAppUtils_onIAPPaied(JNIEnv *env, jclass utils, jstring product, jstring orderId)
{
	say(env, "onIAPPaied granted", product, orderId);
	(*env)->CallStaticVoidMethod(env, utils, (*env)->GetStaticMethodID(env, utils, "onIAPShip",
			"(Ljava/lang/String;Ljava/lang/String;)V"), product, orderId);
}

JNIEXPORT void JNICALL Java_com_valberia_helper_EzAppUtils_onIAPShipped(JNIEnv *env, jclass utils, jstring product, jstring orderId)
{
	say(env, "onIAPShipped", product, orderId);
}

JNIEXPORT void JNICALL Java_com_valberia_helper_EzAppUtils_onRewardVideoDone__Ljava_lang_String_2(JNIEnv *env, jclass utils, jstring placement)
{
	say(env, "onRewardVideoDone", placement, NULL);
}

JNIEXPORT void JNICALL Java_com_valberia_helper_EzAppUtils_onRewardVideoClosed(JNIEnv *env, jclass utils, jstring placement)
{
	say(env, "onRewardVideoClosed", placement, NULL);
}
