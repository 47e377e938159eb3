/*
 * Stand-in for the native library source100 behind cc.qx.melretor.jni.Source, which hides the
 * real server addresses. This one decodes nothing: each address method answers the system
 * property melretor.server (the stand-in server's base URL, see stubs/backend) followed by that
 * server's path for the method, "/" + the method's name. getVerifystring answers a hex FNV-1a
 * digest of its two arguments. Built by gcc during the Maven build (see pom.xml).
 */
#include <jni.h>
#include <inttypes.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jstring address(JNIEnv *env, const char *path)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;)Ljava/lang/String;");
	jstring base = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
			(*env)->NewStringUTF(env, "melretor.server"));
	const char *b = base != NULL ? (*env)->GetStringUTFChars(env, base, NULL) : "";
	char *url = malloc(strlen(b) + strlen(path) + 1);
	strcpy(url, b);
	strcat(url, path);
	if (base != NULL)
		(*env)->ReleaseStringUTFChars(env, base, b);
	jstring result = (*env)->NewStringUTF(env, url);
	free(url);
	return result;
}

static uint64_t fnv1a(uint64_t hash, JNIEnv *env, jstring s)
{
	if (s == NULL)
		return hash;
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	for (const unsigned char *p = (const unsigned char *) c; *p; p++)
		hash = (hash ^ *p) * 1099511628211ULL;
	(*env)->ReleaseStringUTFChars(env, s, c);
	return hash;
}

JNIEXPORT jstring JNICALL Java_cc_qx_melretor_jni_Source_getVerifystring(JNIEnv *env, jclass cls,
		jstring first, jstring second)
{
	uint64_t hash = fnv1a(14695981039346656037ULL, env, first);
	hash = (hash ^ '|') * 1099511628211ULL;
	hash = fnv1a(hash, env, second);
	char hex[17];
	snprintf(hex, sizeof hex, "%016" PRIx64, hash);
	return (*env)->NewStringUTF(env, hex);
}

#define ADDRESS(name) \
	JNIEXPORT jstring JNICALL Java_cc_qx_melretor_jni_Source_##name(JNIEnv *env, jclass cls) \
	{ \
		return address(env, "/" #name); \
	}

ADDRESS(roadRoadstatus)
ADDRESS(roadGdroads)
ADDRESS(roadRoadinter)
ADDRESS(userAnonymous)
ADDRESS(userFavroad)
ADDRESS(userFavpoint)
ADDRESS(roadAlias)
ADDRESS(bicycle)
ADDRESS(wzParams)
ADDRESS(wzQuery)
