/*
 * Stand-in for the game's native part, libtyhd.so (the cocos2d-x game, not in these sources).
 * It implements the natives of com.zaldavo.game.tyhd.tyhd and records each call as the Java system
 * property "tyhd.<native>", holding what it received, where a test can read it.
 */
#include <jni.h>
#include <stdio.h>

static void record(JNIEnv *env, const char *name, const char *value) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID set = (*env)->GetStaticMethodID(env, system, "setProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	(*env)->CallStaticObjectMethod(env, system, set, (*env)->NewStringUTF(env, name),
			(*env)->NewStringUTF(env, value));
}

JNIEXPORT void JNICALL Java_com_zaldavo_game_tyhd_tyhd_envInit(JNIEnv *env, jobject self) {
	record(env, "tyhd.envInit", "called");
}

JNIEXPORT void JNICALL Java_com_zaldavo_game_tyhd_tyhd_tryRecoverSaveFromBackup(JNIEnv *env, jobject self) {
	record(env, "tyhd.tryRecoverSaveFromBackup", "called");
}

JNIEXPORT void JNICALL Java_com_zaldavo_game_tyhd_tyhd_quitGameNow(JNIEnv *env, jobject self) {
	record(env, "tyhd.quitGameNow", "called");
}

JNIEXPORT void JNICALL Java_com_zaldavo_game_tyhd_tyhd_playerNameSet(JNIEnv *env, jobject self, jstring name) {
	const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
	record(env, "tyhd.playerNameSet", chars);
	(*env)->ReleaseStringUTFChars(env, name, chars);
}

/* records "item|price|order|payload" */
JNIEXPORT void JNICALL Java_com_zaldavo_game_tyhd_tyhd_billingNotify(JNIEnv *env, jobject self,
		jstring item, jstring price, jstring order, jstring payload) {
	jstring parts[] = { item, price, order, payload };
	char buffer[1024] = "";
	size_t used = 0;
	for (int i = 0; i < 4 && used < sizeof buffer; i++) {
		const char *chars = (*env)->GetStringUTFChars(env, parts[i], NULL);
		used += snprintf(buffer + used, sizeof buffer - used, i ? "|%s" : "%s", chars);
		(*env)->ReleaseStringUTFChars(env, parts[i], chars);
	}
	record(env, "tyhd.billingNotify", buffer);
}
