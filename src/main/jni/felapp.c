/*
 * felapp: the game's native library (loaded by LoadingActivity).
 * TilePlotter's isometric tile/world conversions, NetworkCenter's request token and
 * LoadingActivity's hand-over of itself.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>

static jobject passedActivity = NULL;

/* The top-left corner of a tile's bounding box; tile (0,0) is the top of the diamond. */
JNIEXPORT jfloat JNICALL Java_com_solbelor_engine_map_tile_TilePlotter_jniconvertToWorldPointX(
		JNIEnv *env, jclass cls, jint mapX, jint mapY, jfloat halfTileWidth, jfloat centerX) {
	return centerX + (mapX - mapY) * halfTileWidth;
}

JNIEXPORT jfloat JNICALL Java_com_solbelor_engine_map_tile_TilePlotter_jniconvertToWorldPointY(
		JNIEnv *env, jclass cls, jint mapX, jint mapY, jfloat halfTileHeight, jfloat originY) {
	return originY + (mapX + mapY) * halfTileHeight;
}

/* The tile under a world point: u across the diamond's axis, v down it, in tile units. */
static void toMap(jfloat worldX, jfloat worldY, jfloat tileHeight, jfloat tileWidth,
		jfloat centerX, jfloat originY, int *mapX, int *mapY) {
	double u = (worldX - centerX - tileWidth / 2.0) / tileWidth;
	double v = (worldY - originY) / tileHeight;
	*mapX = (int) floor(v + u);
	*mapY = (int) floor(v - u);
}

JNIEXPORT jint JNICALL Java_com_solbelor_engine_map_tile_TilePlotter_jniconvertToMapX(
		JNIEnv *env, jclass cls, jfloat worldX, jfloat worldY, jfloat tileHeight,
		jfloat tileWidth, jfloat centerX, jfloat halfTileHeight, jfloat originY) {
	int x, y;
	toMap(worldX, worldY, tileHeight, tileWidth, centerX, originY, &x, &y);
	return x;
}

JNIEXPORT jint JNICALL Java_com_solbelor_engine_map_tile_TilePlotter_jniconvertToMapY(
		JNIEnv *env, jclass cls, jfloat worldX, jfloat worldY, jfloat tileHeight,
		jfloat tileWidth, jfloat centerX, jfloat halfTileHeight, jfloat originY) {
	int x, y;
	toMap(worldX, worldY, tileHeight, tileWidth, centerX, originY, &x, &y);
	return y;
}

/* FNV-1a over the key, a separator and the stamp, as 16 hex digits. */
JNIEXPORT jstring JNICALL Java_com_solbelor_empire_network_NetworkCenter_jniGenerateToken(
		JNIEnv *env, jclass cls, jstring key, jstring stamp) {
	unsigned long long hash = 14695981039346656037ULL;
	jstring parts[2] = { key, stamp };
	char out[17];
	int i;
	for (i = 0; i < 2; i++) {
		const char *s = parts[i] == NULL ? "" : (*env)->GetStringUTFChars(env, parts[i], NULL);
		const char *p;
		for (p = s; *p; p++) {
			hash ^= (unsigned char) *p;
			hash *= 1099511628211ULL;
		}
		hash ^= (unsigned char) ':';
		hash *= 1099511628211ULL;
		if (parts[i] != NULL) {
			(*env)->ReleaseStringUTFChars(env, parts[i], s);
		}
	}
	snprintf(out, sizeof(out), "%016llx", hash);
	return (*env)->NewStringUTF(env, out);
}

/* Keeps a global reference to the activity it is handed, replacing the one before. */
JNIEXPORT void JNICALL Java_com_solbelor_empire_LoadingActivity_jniPassHander(
		JNIEnv *env, jobject self, jobject activity) {
	if (passedActivity != NULL) {
		(*env)->DeleteGlobalRef(env, passedActivity);
	}
	passedActivity = activity == NULL ? NULL : (*env)->NewGlobalRef(env, activity);
}
