/*
 * kptjni.c - plain stand-in for the native word-prediction engine (kptframeworkv2), which
 * cannot be had: the JNI natives of KPTCore and KPTDispatcherNative, written from the binding's
 * callers. Each native reads its arguments, runs the command on the state of kptengine.c (whose
 * top describes the behaviour and the files) and answers a KPTTypes status, fills the passed
 * objects through their Java setters, or returns a direct ByteBuffer in exactly the
 * little-endian layout the calling dispatcher decodes: the status first and, on success, the
 * buffer's id last. Buffers stay owned here until KPTRunCmdMemoryFreeNative(id) or
 * KPTFwkReleaseAllocNative frees them.
 */
#include <dirent.h>
#include <errno.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include "kptengine.h"

#define CORE(name) JNICALL Java_com_priroto_adaptxt_core_coreapi_KPTCore_##name
#define DISP(name) JNICALL Java_com_priroto_adaptxt_core_coreapi_KPTDispatcherNative_##name
#define PKG "com/priroto/adaptxt/core/coreapi/"
#define NEED_ENGINE() do { if (!g.created) return KPT_SC_INVALIDOPERATION; } while (0)
#define NEED_ENGINE_BUF() do { if (!g.created) return out_status(env, KPT_SC_INVALIDOPERATION); } while (0)

/* ---------------------------------------------------------------- reply buffers */

typedef struct {
	unsigned char *p;
	int len, cap;
} Out;

typedef struct {
	int id;
	void *p;
} Alloc;

static Alloc *sAllocs;
static int sNumAllocs, sLastAllocId;

static void out_need(Out *o, int n)
{
	if (o->len + n > o->cap) {
		o->cap = (o->len + n) * 2 + 64;
		o->p = realloc(o->p, o->cap);
	}
}

static void out_int(Out *o, int v)
{
	unsigned int u = (unsigned int) v;

	out_need(o, 4);
	o->p[o->len++] = u & 0xFF;
	o->p[o->len++] = (u >> 8) & 0xFF;
	o->p[o->len++] = (u >> 16) & 0xFF;
	o->p[o->len++] = (u >> 24) & 0xFF;
}

static void out_byte(Out *o, int v)
{
	out_need(o, 1);
	o->p[o->len++] = (unsigned char) v;
}

static void out_char(Out *o, jchar c)
{
	out_need(o, 2);
	o->p[o->len++] = c & 0xFF;
	o->p[o->len++] = (c >> 8) & 0xFF;
}

/* int byte count, then the UTF-8 bytes */
static void out_str8(Out *o, const char *s)
{
	int n = (int) strlen(s);

	out_int(o, n);
	out_need(o, n);
	memcpy(o->p + o->len, s, n);
	o->len += n;
}

/* int char count, then the UTF-16 chars */
static void out_str16(Out *o, const jchar *s, int n)
{
	out_int(o, n);
	for (int i = 0; i < n; i++)
		out_char(o, s[i]);
}

static void out_utf8_as16(Out *o, const char *s)
{
	jchar *w = malloc((strlen(s) + 1) * sizeof(jchar));
	int n = kpt_utf8_to_u16(s, w);

	out_str16(o, w, n);
	free(w);
}

static jobject out_keep(JNIEnv *env, Out *o, int withId)
{
	int id = ++sLastAllocId;

	if (withId)
		out_int(o, id);
	sAllocs = realloc(sAllocs, (sNumAllocs + 1) * sizeof(Alloc));
	sAllocs[sNumAllocs].id = id;
	sAllocs[sNumAllocs++].p = o->p;
	return (*env)->NewDirectByteBuffer(env, o->p, o->len);
}

/* A finished reply: the buffer id is appended. */
static jobject out_reply(JNIEnv *env, Out *o)
{
	return out_keep(env, o, 1);
}

/* A reply of n records: status, n, the records, the buffer id. */
static jobject out_counted(JNIEnv *env, Out *o, int n, Out *recs)
{
	out_int(o, KPT_SC_SUCCESS);
	out_int(o, n);
	out_need(o, recs->len);
	if (recs->len)
		memcpy(o->p + o->len, recs->p, recs->len);
	o->len += recs->len;
	free(recs->p);
	return out_reply(env, o);
}

/* A failed reply holds only its status; KPTFwkReleaseAllocNative frees it. */
static jobject out_status(JNIEnv *env, int status)
{
	Out o = { 0 };

	out_int(&o, status);
	return out_keep(env, &o, 0);
}

static void free_allocs(void)
{
	for (int i = 0; i < sNumAllocs; i++)
		free(sAllocs[i].p);
	free(sAllocs);
	sAllocs = NULL;
	sNumAllocs = 0;
}

/* ---------------------------------------------------------------- Java access */

static jmethodID method(JNIEnv *env, jobject o, const char *name, const char *sig)
{
	jclass c = (*env)->GetObjectClass(env, o);
	jmethodID m = (*env)->GetMethodID(env, c, name, sig);

	(*env)->DeleteLocalRef(env, c);
	return m;
}

static jint get_int(JNIEnv *env, jobject o, const char *name)
{
	return (*env)->CallIntMethod(env, o, method(env, o, name, "()I"));
}

static jobject get_obj(JNIEnv *env, jobject o, const char *name, const char *sig)
{
	return (*env)->CallObjectMethod(env, o, method(env, o, name, sig));
}

/* A Boolean getter, unboxed. */
static int get_bool(JNIEnv *env, jobject o, const char *name)
{
	jobject b = get_obj(env, o, name, "()Ljava/lang/Boolean;");

	return b && (*env)->CallBooleanMethod(env, b, method(env, b, "booleanValue", "()Z"));
}

static void call(JNIEnv *env, jobject o, const char *name, const char *sig, ...)
{
	va_list ap;

	va_start(ap, sig);
	(*env)->CallVoidMethodV(env, o, method(env, o, name, sig), ap);
	va_end(ap);
}

static jobject boxed(JNIEnv *env, int v)
{
	jclass c = (*env)->FindClass(env, "java/lang/Boolean");
	jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "(Z)Ljava/lang/Boolean;");

	return (*env)->CallStaticObjectMethod(env, c, m, (jboolean) (v != 0));
}

/* malloc'ed UTF-16 copy of a Java string (empty for null). */
static jchar *jstr16(JNIEnv *env, jstring s, int *n)
{
	jchar *w;

	*n = s ? (*env)->GetStringLength(env, s) : 0;
	w = malloc((*n + 1) * sizeof(jchar));
	if (*n)
		(*env)->GetStringRegion(env, s, 0, *n, w);
	w[*n] = 0;
	return w;
}

/* malloc'ed UTF-8 copy of a Java string (empty for null). */
static char *jstr8(JNIEnv *env, jstring s)
{
	int n;
	jchar *w = jstr16(env, s, &n);
	char *r = kpt_u16_to_utf8(w, n);

	free(w);
	return r;
}

/* jstr8 of a local reference, which is then deleted (for loops). */
static char *jstr8_local(JNIEnv *env, jstring s)
{
	char *r = jstr8(env, s);

	if (s)
		(*env)->DeleteLocalRef(env, s);
	return r;
}

static jchar *jstr16_local(JNIEnv *env, jstring s, int *n)
{
	jchar *w = jstr16(env, s, n);

	if (s)
		(*env)->DeleteLocalRef(env, s);
	return w;
}

static jstring new_str8(JNIEnv *env, const char *s)
{
	jchar *w = malloc((strlen(s) + 1) * sizeof(jchar));
	int n = kpt_utf8_to_u16(s, w);
	jstring r = (*env)->NewString(env, w, n);

	free(w);
	return r;
}

static jobject new_language(JNIEnv *env, const char *lang, const char *script, int id)
{
	jclass c = (*env)->FindClass(env, PKG "KPTLanguage");
	jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(ILjava/lang/String;Ljava/lang/String;)V");
	jobject l = (*env)->NewObject(env, c, m, 1, new_str8(env, lang), new_str8(env, script));

	call(env, l, "setId", "(I)V", id);
	return l;
}

static jintArray new_ints(JNIEnv *env, const int *v, int n)
{
	jintArray a = (*env)->NewIntArray(env, n);

	(*env)->SetIntArrayRegion(env, a, 0, n, (const jint *) v);
	return a;
}

static int array_len(JNIEnv *env, jarray a, int count)
{
	int n = a ? (*env)->GetArrayLength(env, a) : 0;

	return count < n ? (count < 0 ? 0 : count) : n;
}

/* A copy of the array's first n ints, with room for one more; JNI takes no null array, even for none. */
static jint *int_array(JNIEnv *env, jintArray a, int n)
{
	jint *v = calloc(n + 1, sizeof(jint));

	if (n)
		(*env)->GetIntArrayRegion(env, a, 0, n, v);
	return v;
}

/* ---------------------------------------------------------------- KPTCore */

static pthread_mutex_t sFwkLock;
static pthread_once_t sFwkLockOnce = PTHREAD_ONCE_INIT;

static void init_fwk_lock(void)
{
	pthread_mutexattr_t a;

	pthread_mutexattr_init(&a);
	pthread_mutexattr_settype(&a, PTHREAD_MUTEX_ERRORCHECK);
	pthread_mutex_init(&sFwkLock, &a);
	pthread_mutexattr_destroy(&a);
}

JNIEXPORT jint CORE(KPTFwkCreateNative)(JNIEnv *env, jobject self, jobject items)
{
	jclass c;
	jfieldID f;
	jstring jbase;
	char *base;
	int locking, st;
	size_t l;

	if (!items)
		return KPT_SC_INVALIDARGUMENT;
	jbase = get_obj(env, items, "getbasePath", "()Ljava/lang/String;");
	if (!jbase)
		return KPT_SC_INVALIDARGUMENT;
	c = (*env)->GetObjectClass(env, items);
	f = (*env)->GetFieldID(env, c, "mIsLockingEnabled", "Z");
	locking = f && (*env)->GetBooleanField(env, items, f);
	base = jstr8(env, jbase);
	l = strlen(base);
	while (l > 1 && base[l - 1] == '/')
		base[--l] = 0;
	st = kpt_create(base, locking);
	free(base);
	return st;
}

JNIEXPORT jint CORE(KPTFwkGetVersionNative)(JNIEnv *env, jobject self, jshortArray v)
{
	static const jshort version[4] = { 2, 0, 0, 1 };

	if (!v)
		return KPT_SC_INVALIDARGUMENT;
	(*env)->SetShortArrayRegion(env, v, 0, array_len(env, v, 4), version);
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint CORE(KPTFwkGetLockNative)(JNIEnv *env, jobject self, jint timeoutMs)
{
	struct timespec ts;
	int r;

	pthread_once(&sFwkLockOnce, init_fwk_lock);
	if (timeoutMs < 0) {
		r = pthread_mutex_lock(&sFwkLock);
	} else {
		clock_gettime(CLOCK_REALTIME, &ts);
		ts.tv_sec += timeoutMs / 1000;
		ts.tv_nsec += (long) (timeoutMs % 1000) * 1000000L;
		if (ts.tv_nsec >= 1000000000L) {
			ts.tv_sec++;
			ts.tv_nsec -= 1000000000L;
		}
		r = pthread_mutex_timedlock(&sFwkLock, &ts);
	}
	return r == 0 ? KPT_SC_SUCCESS : r == ETIMEDOUT ? KPT_SC_TIMEOUT : KPT_SC_LOCKFAILED;
}

JNIEXPORT jint CORE(KPTFwkReleaseLockNative)(JNIEnv *env, jobject self)
{
	pthread_once(&sFwkLockOnce, init_fwk_lock);
	return pthread_mutex_unlock(&sFwkLock) == 0 ? KPT_SC_SUCCESS : KPT_SC_UNLOCKFAILED;
}

/* The only command that outlives its call is a multi-part learning buffer: drop its rest. */
JNIEXPORT jint CORE(KPTFwkCancelCmdNative)(JNIEnv *env, jobject self)
{
	NEED_ENGINE();
	g.npend = 0;
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint CORE(KPTFwkDestroyNative)(JNIEnv *env, jobject self)
{
	NEED_ENGINE();
	kpt_destroy();
	free_allocs();
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint CORE(KPTFwkReleaseAllocNative)(JNIEnv *env, jobject self)
{
	free_allocs();
	return KPT_SC_SUCCESS;
}

/* ---------------------------------------------------------------- memory */

JNIEXPORT jint DISP(KPTRunCmdMemoryFreeNative)(JNIEnv *env, jobject self, jint id)
{
	for (int i = 0; i < sNumAllocs; i++) {
		if (sAllocs[i].id == id) {
			free(sAllocs[i].p);
			sAllocs[i] = sAllocs[--sNumAllocs];
			return KPT_SC_SUCCESS;
		}
	}
	return KPT_SC_INVALIDPOINTER;
}

/* ---------------------------------------------------------------- configuration */

/* Locking on: this engine holds the exclusive slot (kptengine.lock). In valid: it cannot take
 * the slot because another engine on the base path holds it. */
static void fill_locking(JNIEnv *env, jobject setting)
{
	call(env, setting, "setLockingInValid", "(Ljava/lang/Boolean;)V", boxed(env, kpt_lock_probe()));
	call(env, setting, "setLockingOn", "(Ljava/lang/Boolean;)V", boxed(env, g.lockFd >= 0));
}

JNIEXPORT jint DISP(KPTRunCmdConfigurationGetLockingStateNative)(JNIEnv *env, jobject self, jobject setting)
{
	NEED_ENGINE();
	fill_locking(env, setting);
	return KPT_SC_SUCCESS;
}

/* Takes or leaves the exclusive slot, then reports the resulting state in setting. */
JNIEXPORT jint DISP(KPTRunCmdConfigurationSetLockingStateNative)(JNIEnv *env, jobject self,
		jboolean lockingInValid, jboolean lockingOn, jobject setting)
{
	int st;

	NEED_ENGINE();
	st = kpt_lock_exclusive(lockingOn);
	fill_locking(env, setting);
	return st;
}

/* ---------------------------------------------------------------- dictionaries and components */

/* The dictionary block shared by the component, dictionary and package lists. */
static void out_dict(Out *o, const KptDict *d)
{
	out_int(o, 0xF);            /* info mask: file name, display name, language, version */
	out_str8(o, d->file);
	out_utf8_as16(o, d->disp);
	out_int(o, d->langId);
	out_str8(o, d->lang);
	out_str8(o, d->script);
	out_int(o, d->version);
	out_int(o, 0x7);            /* state mask: active, priority, loaded */
	out_int(o, d->compId);
	out_byte(o, d->active);
	out_int(o, d->priority);
	out_byte(o, d->loaded);
}

static jobject components(JNIEnv *env, int loadedOnly)
{
	Out o = { 0 };
	int n = 0;

	NEED_ENGINE_BUF();
	for (int i = 0; i < g.ndicts; i++)
		n += !loadedOnly || g.dicts[i].loaded;
	out_int(&o, KPT_SC_SUCCESS);
	out_int(&o, n);
	for (int i = 0; i < g.ndicts; i++) {
		KptDict *d = &g.dicts[i];
		if (loadedOnly && !d->loaded)
			continue;
		out_int(&o, d->compId);
		out_int(&o, 2);         /* KPT_COMPONENT_TYPE_DICTIONARY */
		out_int(&o, d->version);
		out_byte(&o, d->loaded);
		out_byte(&o, d->active);
		out_byte(&o, 1);        /* dictionary details follow */
		out_int(&o, 0);
		out_dict(&o, d);
	}
	return out_reply(env, &o);
}

JNIEXPORT jobject DISP(KPTRunCmdComponentsGetAvailableNative)(JNIEnv *env, jobject self)
{
	return components(env, 0);
}

JNIEXPORT jobject DISP(KPTRunCmdComponentsGetLoadedNative)(JNIEnv *env, jobject self)
{
	return components(env, 1);
}

JNIEXPORT jint DISP(KPTRunCmdComponentsLoadNative)(JNIEnv *env, jobject self, jint compId)
{
	KptDict *d;
	int st;

	NEED_ENGINE();
	d = kpt_find_dict(compId);
	if (!d)
		return KPT_SC_NOTFOUND;
	st = kpt_load_dict(d);
	if (st != KPT_SC_SUCCESS)
		return st;
	d->active = 1;
	return kpt_save_state();
}

JNIEXPORT jint DISP(KPTRunCmdComponentsUnLoadNative)(JNIEnv *env, jobject self, jint compId)
{
	KptDict *d;

	NEED_ENGINE();
	d = kpt_find_dict(compId);
	if (!d)
		return KPT_SC_NOTFOUND;
	kpt_unload_dict(d);
	return kpt_save_state();
}

/* A null filter matches all; "en" also matches "en-US"; a null or empty script matches any. */
static int lang_matches(JNIEnv *env, jobject filter, const KptDict *d)
{
	char *l, *s;
	size_t n;
	int ok = 1;

	if (!filter)
		return 1;
	l = jstr8_local(env, get_obj(env, filter, "getLanguage", "()Ljava/lang/String;"));
	s = jstr8_local(env, get_obj(env, filter, "getScript", "()Ljava/lang/String;"));
	n = strlen(l);
	if (n && strcmp(d->lang, l) && (strncmp(d->lang, l, n) || d->lang[n] != '-'))
		ok = 0;
	if (*s && strcmp(d->script, s))
		ok = 0;
	free(l);
	free(s);
	return ok;
}

JNIEXPORT jobject DISP(KPTRunCmdDictionaryGetListNative)(JNIEnv *env, jobject self, jobject filter)
{
	Out o = { 0 }, recs = { 0 };
	int n = 0;

	NEED_ENGINE_BUF();
	for (int i = 0; i < g.ndicts; i++) {
		if (lang_matches(env, filter, &g.dicts[i])) {
			out_dict(&recs, &g.dicts[i]);
			n++;
		}
	}
	return out_counted(env, &o, n, &recs);
}

JNIEXPORT jobject DISP(KPTRunCmdDictionaryGetLangListNative)(JNIEnv *env, jobject self, jobject filter)
{
	Out o = { 0 }, recs = { 0 };
	int n = 0;

	NEED_ENGINE_BUF();
	for (int i = 0; i < g.ndicts; i++) {
		int seen = 0;
		for (int j = 0; j < i && !seen; j++)
			seen = g.dicts[j].langId == g.dicts[i].langId && lang_matches(env, filter, &g.dicts[j]);
		if (seen || !lang_matches(env, filter, &g.dicts[i]))
			continue;
		out_int(&recs, g.dicts[i].langId);
		out_str8(&recs, g.dicts[i].lang);
		out_str8(&recs, g.dicts[i].script);
		n++;
	}
	return out_counted(env, &o, n, &recs);
}

JNIEXPORT jint DISP(KPTRunCmdDictionaryGetStateNative)(JNIEnv *env, jobject self, jobject dict)
{
	KptDict *d;

	NEED_ENGINE();
	d = kpt_find_dict(get_int(env, dict, "getComponentId"));
	if (!d)
		return KPT_SC_NOTFOUND;
	call(env, dict, "setDictState", "(IIZIZ)V", 0x7, d->compId, (jboolean) d->active, d->priority,
			(jboolean) d->loaded);
	call(env, dict, "setDictInfo", "(ILjava/lang/String;Ljava/lang/String;L" PKG "KPTLanguage;I)V",
			0xF, new_str8(env, d->file), new_str8(env, d->disp),
			new_language(env, d->lang, d->script, d->langId), d->version);
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdDictionarySetStatesNative)(JNIEnv *env, jobject self, jint count,
		jintArray jmasks, jintArray jids, jbooleanArray jactive, jintArray jprio, jbooleanArray jloaded)
{
	int n = array_len(env, jids, count), st = KPT_SC_SUCCESS;
	jint *masks, *ids, *prio;
	jboolean *active, *loaded;

	NEED_ENGINE();
	if (array_len(env, jmasks, n) < n || array_len(env, jactive, n) < n ||
			array_len(env, jprio, n) < n || array_len(env, jloaded, n) < n)
		return KPT_SC_INVALIDARGUMENT;
	masks = int_array(env, jmasks, n);
	ids = int_array(env, jids, n);
	prio = int_array(env, jprio, n);
	active = calloc(n + 1, sizeof(jboolean));
	loaded = calloc(n + 1, sizeof(jboolean));
	if (n) {
		(*env)->GetBooleanArrayRegion(env, jactive, 0, n, active);
		(*env)->GetBooleanArrayRegion(env, jloaded, 0, n, loaded);
	}
	for (int i = 0; i < n; i++)
		if (!kpt_find_dict(ids[i]))
			st = KPT_SC_NOTFOUND;
	for (int i = 0; i < n && st == KPT_SC_SUCCESS; i++) {
		KptDict *d = kpt_find_dict(ids[i]);
		if (masks[i] & 0x1)
			d->active = active[i];
		if (masks[i] & 0x2)
			d->priority = prio[i];
		if ((masks[i] & 0x4) && loaded[i])
			st = kpt_load_dict(d);
		else if (masks[i] & 0x4)
			kpt_unload_dict(d);
	}
	free(masks);
	free(ids);
	free(prio);
	free(active);
	free(loaded);
	return st == KPT_SC_SUCCESS ? kpt_save_state() : st;
}

/* ---------------------------------------------------------------- input manager */

static void flush_suggestions(void)
{
	for (int i = 0; i < g.nsuggs; i++)
		free(g.suggs[i].w);
	g.nsuggs = 0;
}

JNIEXPORT jint DISP(KPTRunCmdInputMgrInsertCharNative)(JNIEnv *env, jobject self, jchar c,
		jint attributes, jint id)
{
	NEED_ENGINE();
	kpt_im_splice(g.cursor, 0, &c, &id, 1);
	g.cursor++;
	flush_suggestions();
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdInputMgrInsertStringNative)(JNIEnv *env, jobject self, jstring str,
		jint len, jintArray jids, jint attributes, jint removeBefore, jint removeAfter)
{
	int n, m = 0, at;
	jchar *w;
	int *ids = NULL;

	NEED_ENGINE();
	if (removeBefore < 0 || removeAfter < 0)
		return KPT_SC_INVALIDARGUMENT;
	if (removeBefore > g.cursor)
		removeBefore = g.cursor;
	if (removeAfter > g.len - g.cursor)
		removeAfter = g.len - g.cursor;
	w = jstr16(env, str, &n);
	if (len < n)
		n = len < 0 ? 0 : len;
	if (array_len(env, jids, n) == n && n) {
		ids = malloc(n * sizeof(int));
		(*env)->GetIntArrayRegion(env, jids, 0, n, (jint *) ids);
	}
	for (int i = 0; i < n; i++) {
		if (g.mergeCRLF && w[i] == '\r' && i + 1 < n && w[i + 1] == '\n')
			continue;
		if (ids)
			ids[m] = ids[i];
		w[m++] = w[i];
	}
	at = g.cursor - removeBefore;
	kpt_im_splice(at, removeBefore + removeAfter, w, ids, m);
	g.cursor = at + m;
	free(w);
	free(ids);
	flush_suggestions();
	return KPT_SC_SUCCESS;
}

/* Replaces the current word with suggestion id of the current set; the removed counts are
 * returned through before/after and the inserted text through ins/insLen. */
static int use_suggestion(int set, int id, int space, int *before, int *after, jchar **ins, int *insLen)
{
	int ws, we, n;
	jchar *w;

	if (set != g.suggSet || id < 0 || id >= g.nsuggs)
		return KPT_SC_NOTFOUND;
	kpt_im_word(&ws, &we);
	n = g.suggs[id].n;
	w = malloc((n + 2) * sizeof(jchar));
	memcpy(w, g.suggs[id].w, n * sizeof(jchar));
	if (space)
		w[n++] = ' ';
	*before = g.cursor - ws;
	*after = we - g.cursor;
	kpt_im_splice(ws, we - ws, w, NULL, n);
	g.cursor = ws + n;
	*ins = w;
	*insLen = n;
	return KPT_SC_SUCCESS;
}

JNIEXPORT jobject DISP(KPTRunCmdInputMgrInsertSuggestionNative)(JNIEnv *env, jobject self, jint set,
		jint id, jboolean appendSpace)
{
	Out o = { 0 };
	int before, after, n, st;
	jchar *w;

	NEED_ENGINE_BUF();
	st = use_suggestion(set, id, appendSpace, &before, &after, &w, &n);
	if (st != KPT_SC_SUCCESS)
		return out_status(env, st);
	out_int(&o, KPT_SC_SUCCESS);
	out_int(&o, 1);             /* one modification: remove before/after, insert the text */
	out_int(&o, before);
	out_int(&o, after);
	out_str16(&o, w, n);
	free(w);
	return out_reply(env, &o);
}

JNIEXPORT jint DISP(KPTRunCmdInputMgrSyncToSuggestionNative)(JNIEnv *env, jobject self, jint set, jint id)
{
	int before, after, n, st;
	jchar *w = NULL;

	NEED_ENGINE();
	st = use_suggestion(set, id, 0, &before, &after, &w, &n);
	free(w);
	return st;
}

JNIEXPORT jint DISP(KPTRunCmdInputMgrRemoveNative)(JNIEnv *env, jobject self, jint before, jint after)
{
	NEED_ENGINE();
	if (before < 0 || after < 0)
		return KPT_SC_INVALIDARGUMENT;
	if (before > g.cursor)
		before = g.cursor;
	if (after > g.len - g.cursor)
		after = g.len - g.cursor;
	kpt_im_splice(g.cursor - before, before + after, NULL, NULL, 0);
	g.cursor -= before;
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdInputMgrResetNative)(JNIEnv *env, jobject self)
{
	NEED_ENGINE();
	g.len = g.cursor = 0;
	flush_suggestions();
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdInputMgrResetStrNative)(JNIEnv *env, jobject self, jint options, jstring text)
{
	int n;
	jchar *w;

	NEED_ENGINE();
	w = jstr16(env, text, &n);
	g.len = 0;
	kpt_im_splice(0, 0, w, NULL, n);
	g.cursor = n;
	free(w);
	flush_suggestions();
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdInputMgrReplaceNative)(JNIEnv *env, jobject self, jint first, jint last,
		jstring text, jint len)
{
	int n;
	jchar *w;

	NEED_ENGINE();
	if (first < 0 || first > last || last > g.len)
		return KPT_SC_OUTOFRANGE;
	w = jstr16(env, text, &n);
	if (len < n)
		n = len < 0 ? 0 : len;
	kpt_im_splice(first, last - first, w, NULL, n);
	if (g.cursor >= last)
		g.cursor += n - (last - first);
	else if (g.cursor > first)
		g.cursor = first + n;
	free(w);
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdInputMgrGetCurrentWordNative)(JNIEnv *env, jobject self, jobject comp)
{
	int ws, we;
	jstring word;
	jintArray ids;

	NEED_ENGINE();
	kpt_im_word(&ws, &we);
	word = (*env)->NewString(env, g.text + ws, we - ws);
	ids = new_ints(env, g.ids + ws, we - ws);
	call(env, comp, "setCompositionInfo", "(ILjava/lang/String;[I[IILjava/lang/String;I)V",
			0xF, word, ids, new_ints(env, g.attrs + ws, we - ws), we - ws, word, we - ws);
	call(env, comp, "setCurrentWord", "(ILjava/lang/String;ILjava/lang/String;II)V", 0x7,
			(*env)->NewString(env, g.text + ws, g.cursor - ws), g.cursor - ws,
			(*env)->NewString(env, g.text + g.cursor, we - g.cursor), we - g.cursor, ws);
	return KPT_SC_SUCCESS;
}

/* Sets the attributes of count characters of the current word from offset; a character takes
 * the case its KPT_CHARACTER_UPPER bit says. */
JNIEXPORT jint DISP(KPTRunCmdInputMgrUpdateCurrentWordNative)(JNIEnv *env, jobject self,
		jintArray jattrs, jint offset, jint count)
{
	int ws, we;
	jint *a;

	NEED_ENGINE();
	kpt_im_word(&ws, &we);
	if (offset < 0 || count < 0 || offset + count > we - ws)
		return KPT_SC_OUTOFRANGE;
	if (array_len(env, jattrs, count) < count)
		return KPT_SC_INVALIDARGUMENT;
	a = int_array(env, jattrs, count);
	for (int i = 0; i < count; i++) {
		int p = ws + offset + i;
		g.attrs[p] = a[i];
		g.text[p] = (a[i] & 2) ? kpt_upper(g.text[p]) : kpt_lower(g.text[p]);
	}
	free(a);
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdInputMgrGetCursorNative)(JNIEnv *env, jobject self, jobject cursor)
{
	NEED_ENGINE();
	call(env, cursor, "setCursorPos", "(I)V", g.cursor);
	call(env, cursor, "setTotalLength", "(I)V", g.len);
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdInputMgrMoveCursorNative)(JNIEnv *env, jobject self, jint movement, jint offset)
{
	int pos;

	NEED_ENGINE();
	if (movement == 0)          /* KPT_SEEK_START */
		pos = offset;
	else if (movement == 1)     /* KPT_SEEK_END */
		pos = g.len + offset;
	else if (movement == 2)     /* KPT_SEEK_RELATIVE */
		pos = g.cursor + offset;
	else
		return KPT_SC_INVALIDARGUMENT;
	if (pos < 0 || pos > g.len)
		return KPT_SC_OUTOFRANGE;
	g.cursor = pos;
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdInputMgrGetConfigNative)(JNIEnv *env, jobject self, jobject config)
{
	NEED_ENGINE();
	call(env, config, "setFieldMask", "(I)V", 0x1);
	call(env, config, "setMergeCRLFOn", "(Ljava/lang/Boolean;)V", boxed(env, g.mergeCRLF));
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdInputMgrSetConfigNative)(JNIEnv *env, jobject self, jobject config, jobject error)
{
	NEED_ENGINE();
	if (get_int(env, config, "getFieldMask") & 0x1)
		g.mergeCRLF = get_bool(env, config, "getMergeCRLFOn");
	return KPT_SC_SUCCESS;
}

/* Insertion point for the getOptions() flags (end of text 1, start of sentence 2; the later of
 * both), the cursor and length, and state 1 when the cursor is at a word. */
JNIEXPORT jint DISP(KPTRunCmdInputMgrGetIPInfoNative)(JNIEnv *env, jobject self, jobject cursor)
{
	int options, point = g.cursor, ws, we;

	NEED_ENGINE();
	options = get_int(env, cursor, "getOptions");
	if (options & 0x2) {
		point = g.cursor;
		while (point > 0 && !strchr(".!?\n", g.text[point - 1] < 128 ? g.text[point - 1] : 'x'))
			point--;
		while (point < g.cursor && g.text[point] == ' ')
			point++;
	}
	if (options & 0x1)
		point = g.len;
	kpt_im_word(&ws, &we);
	call(env, cursor, "setOffset", "(I)V", point);
	call(env, cursor, "setCursorPos", "(I)V", g.cursor);
	call(env, cursor, "setTotalLength", "(I)V", g.len);
	call(env, cursor, "setState", "(I)V", ws < we ? 1 : 0);
	return KPT_SC_SUCCESS;
}

/* ---------------------------------------------------------------- keymaps */

static void copy_jstr(JNIEnv *env, jstring s, char *out, size_t size)
{
	char *u = jstr8_local(env, s);

	snprintf(out, size, "%s", u);
	free(u);
}

/* The identity of a keymap from a KPTParamKeymapId and its language. */
static void keymap_ident(JNIEnv *env, jobject id, jobject lang, KptKeymap *k)
{
	memset(k, 0, sizeof *k);
	k->langId = get_int(env, id, "getLanguageId");
	k->group = get_int(env, id, "getGroup");
	copy_jstr(env, get_obj(env, id, "getManufacturer", "()Ljava/lang/String;"), k->manuf, sizeof k->manuf);
	copy_jstr(env, get_obj(env, id, "getDevice", "()Ljava/lang/String;"), k->device, sizeof k->device);
	if (lang) {
		copy_jstr(env, get_obj(env, lang, "getLanguage", "()Ljava/lang/String;"), k->lang, sizeof k->lang);
		copy_jstr(env, get_obj(env, lang, "getScript", "()Ljava/lang/String;"), k->script, sizeof k->script);
	}
}

static int same_keymap(const KptKeymap *a, const KptKeymap *b)
{
	return a->group == b->group && !strcmp(a->lang, b->lang) && !strcmp(a->script, b->script) &&
			!strcmp(a->manuf, b->manuf) && !strcmp(a->device, b->device);
}

static int find_keymap(const KptKeymap *list, int n, const KptKeymap *k)
{
	for (int i = 0; i < n; i++)
		if (same_keymap(&list[i], k))
			return i;
	return -1;
}

static void remove_keymap(KptKeymap *list, int *n, int i)
{
	kpt_keymap_free(&list[i]);
	memmove(&list[i], &list[i + 1], (*n - i - 1) * sizeof(KptKeymap));
	(*n)--;
}

/* id record: language id, language, script, manufacturer, device (group first or last) */
static void out_keymap_id(Out *o, const KptKeymap *k, int groupFirst)
{
	if (groupFirst)
		out_int(o, k->group);
	out_int(o, k->langId);
	out_str8(o, k->lang);
	out_str8(o, k->script);
	out_str8(o, k->manuf);
	out_str8(o, k->device);
	if (!groupFirst)
		out_int(o, k->group);
}

static jobject keymap_list(JNIEnv *env, const KptKeymap *list, int n, int activeOnly)
{
	Out o = { 0 };
	int count = 0;

	NEED_ENGINE_BUF();
	for (int i = 0; i < n; i++)
		count += !activeOnly || list[i].active;
	out_int(&o, KPT_SC_SUCCESS);
	out_int(&o, count);
	for (int i = 0; i < n; i++)
		if (!activeOnly || list[i].active)
			out_keymap_id(&o, &list[i], activeOnly);
	return out_reply(env, &o);
}

JNIEXPORT jobject DISP(KPTRunCmdKeyMapGetOpenNative)(JNIEnv *env, jobject self)
{
	return keymap_list(env, g.open, g.nopen, 0);
}

JNIEXPORT jobject DISP(KPTRunCmdKeyMapGetAvailableNative)(JNIEnv *env, jobject self)
{
	return keymap_list(env, g.saved, g.nsaved, 0);
}

JNIEXPORT jobject DISP(KPTRunCmdKeyMapGetActiveNative)(JNIEnv *env, jobject self)
{
	return keymap_list(env, g.open, g.nopen, 1);
}

/* The given open keymaps become the active ones. */
JNIEXPORT jint DISP(KPTRunCmdKeyMapSetActiveNative)(JNIEnv *env, jobject self, jint count,
		jintArray langIds, jobjectArray langs, jobjectArray scripts, jobjectArray manufs,
		jobjectArray devices, jintArray groups)
{
	int n = array_len(env, langs, count);
	int *pick;
	jint *gr;

	NEED_ENGINE();
	if (array_len(env, scripts, n) < n || array_len(env, manufs, n) < n ||
			array_len(env, devices, n) < n || array_len(env, groups, n) < n)
		return KPT_SC_INVALIDARGUMENT;
	pick = calloc(g.nopen + 1, sizeof(int));
	gr = int_array(env, groups, n);
	for (int i = 0; i < n; i++) {
		KptKeymap k;
		int at;
		memset(&k, 0, sizeof k);
		k.group = gr[i];
		copy_jstr(env, (*env)->GetObjectArrayElement(env, langs, i), k.lang, sizeof k.lang);
		copy_jstr(env, (*env)->GetObjectArrayElement(env, scripts, i), k.script, sizeof k.script);
		copy_jstr(env, (*env)->GetObjectArrayElement(env, manufs, i), k.manuf, sizeof k.manuf);
		copy_jstr(env, (*env)->GetObjectArrayElement(env, devices, i), k.device, sizeof k.device);
		at = find_keymap(g.open, g.nopen, &k);
		if (at < 0) {
			free(pick);
			free(gr);
			return KPT_SC_NOTOPEN;
		}
		pick[at] = 1;
	}
	for (int i = 0; i < g.nopen; i++)
		g.open[i].active = pick[i];
	free(pick);
	free(gr);
	return KPT_SC_SUCCESS;
}

/* Opens a saved keymap, or a new empty one when isCreateIfRequiredOpen(). */
JNIEXPORT jint DISP(KPTRunCmdKeyMapOpenNative)(JNIEnv *env, jobject self, jobject id, jobject lang, jobject ops)
{
	KptKeymap k;
	int at, created = 0;

	NEED_ENGINE();
	keymap_ident(env, id, lang, &k);
	if (find_keymap(g.open, g.nopen, &k) >= 0)
		return KPT_SC_ALREADYEXISTS;
	at = find_keymap(g.saved, g.nsaved, &k);
	if (at < 0 && !(*env)->CallBooleanMethod(env, ops, method(env, ops, "isCreateIfRequiredOpen", "()Z")))
		return KPT_SC_NOTFOUND;
	g.open = realloc(g.open, (g.nopen + 1) * sizeof(KptKeymap));
	if (at >= 0) {
		kpt_keymap_copy(&g.open[g.nopen], &g.saved[at]);
		g.open[g.nopen].active = 0;
	} else {
		g.open[g.nopen] = k;
		created = 1;
	}
	g.nopen++;
	call(env, ops, "setCreatedOpen", "(Z)V", (jboolean) created);
	return KPT_SC_SUCCESS;
}

static int open_index(JNIEnv *env, jobject id, jobject lang)
{
	KptKeymap k;

	keymap_ident(env, id, lang, &k);
	return find_keymap(g.open, g.nopen, &k);
}

static int open_index_str(JNIEnv *env, jobject id, jstring lang, jstring script, KptKeymap *k)
{
	keymap_ident(env, id, NULL, k);
	copy_jstr(env, lang, k->lang, sizeof k->lang);
	copy_jstr(env, script, k->script, sizeof k->script);
	return find_keymap(g.open, g.nopen, k);
}

JNIEXPORT jint DISP(KPTRunCmdKeyMapCloseNative)(JNIEnv *env, jobject self, jobject id, jstring lang, jstring script)
{
	KptKeymap k;
	int at;

	NEED_ENGINE();
	at = open_index_str(env, id, lang, script, &k);
	if (at < 0)
		return KPT_SC_NOTOPEN;
	remove_keymap(g.open, &g.nopen, at);
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdKeyMapSaveNative)(JNIEnv *env, jobject self, jobject id, jobject lang)
{
	int at, s;

	NEED_ENGINE();
	at = open_index(env, id, lang);
	if (at < 0)
		return KPT_SC_NOTOPEN;
	s = find_keymap(g.saved, g.nsaved, &g.open[at]);
	if (s < 0) {
		g.saved = realloc(g.saved, (g.nsaved + 1) * sizeof(KptKeymap));
		s = g.nsaved++;
	} else {
		kpt_keymap_free(&g.saved[s]);
	}
	kpt_keymap_copy(&g.saved[s], &g.open[at]);
	g.saved[s].active = 0;
	return kpt_save_keymaps();
}

/* Deletes a saved keymap, closing it too when open. */
JNIEXPORT jint DISP(KPTRunCmdKeyMapDeleteNative)(JNIEnv *env, jobject self, jobject id, jstring lang, jstring script)
{
	KptKeymap k;
	int at, s;

	NEED_ENGINE();
	at = open_index_str(env, id, lang, script, &k);
	s = find_keymap(g.saved, g.nsaved, &k);
	if (s < 0)
		return KPT_SC_NOTFOUND;
	if (at >= 0)
		remove_keymap(g.open, &g.nopen, at);
	remove_keymap(g.saved, &g.nsaved, s);
	return kpt_save_keymaps();
}

JNIEXPORT jobject DISP(KPTRunCmdKeyMapGetLayoutNative)(JNIEnv *env, jobject self, jint langId,
		jstring lang, jstring script, jstring manuf, jstring device, jint group)
{
	KptKeymap k, *m;
	Out o = { 0 };
	int at;

	NEED_ENGINE_BUF();
	memset(&k, 0, sizeof k);
	k.group = group;
	copy_jstr(env, lang, k.lang, sizeof k.lang);
	copy_jstr(env, script, k.script, sizeof k.script);
	copy_jstr(env, manuf, k.manuf, sizeof k.manuf);
	copy_jstr(env, device, k.device, sizeof k.device);
	at = find_keymap(g.open, g.nopen, &k);
	if (at < 0)
		return out_status(env, KPT_SC_NOTOPEN);
	m = &g.open[at];
	out_int(&o, KPT_SC_SUCCESS);
	out_int(&o, 1);
	out_keymap_id(&o, m, 1);
	out_int(&o, m->nkeys);
	for (int i = 0; i < m->nkeys; i++) {
		KptKey *key = &m->keys[i];
		out_int(&o, key->id);
		out_int(&o, key->vid);
		out_int(&o, key->attr);
		out_int(&o, key->x);
		out_int(&o, key->y);
		out_int(&o, key->h);
		out_int(&o, key->w);
		out_int(&o, key->n);
		for (int c = 0; c < key->n; c++) {
			out_char(&o, key->codes[c]);
			out_int(&o, key->attrs[c]);
		}
	}
	return out_reply(env, &o);
}

static jint int_field(JNIEnv *env, jobject o, const char *name)
{
	jclass c = (*env)->GetObjectClass(env, o);
	jint v = (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, name, "I"));

	(*env)->DeleteLocalRef(env, c);
	return v;
}

static jobject obj_field(JNIEnv *env, jobject o, const char *name, const char *sig)
{
	jclass c = (*env)->GetObjectClass(env, o);
	jobject v = (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, c, name, sig));

	(*env)->DeleteLocalRef(env, c);
	return v;
}

/* The keys of an open keymap become the given KPTKeymapKey objects. */
JNIEXPORT jint DISP(KPTRunCmdKeyMapSetLayoutNative)(JNIEnv *env, jobject self, jobject id, jobject lang,
		jint count, jobjectArray keys)
{
	KptKeymap *m;
	int at, n;

	NEED_ENGINE();
	if (!id)
		return KPT_SC_INVALIDARGUMENT;
	at = open_index(env, id, lang);
	if (at < 0)
		return KPT_SC_NOTOPEN;
	m = &g.open[at];
	n = array_len(env, keys, count);
	kpt_keymap_free(m);
	m->keys = calloc(n + 1, sizeof(KptKey));
	for (int i = 0; i < n; i++) {
		jobject jkey = (*env)->GetObjectArrayElement(env, keys, i);
		jcharArray codes;
		jintArray attrs;
		KptKey *key = &m->keys[m->nkeys];
		if (!jkey)
			continue;
		key->id = int_field(env, jkey, "mId");
		key->vid = int_field(env, jkey, "mVId");
		key->attr = int_field(env, jkey, "mCombAttributes");
		key->x = int_field(env, jkey, "mX");
		key->y = int_field(env, jkey, "mY");
		key->h = int_field(env, jkey, "mHeight");
		key->w = int_field(env, jkey, "mWidth");
		codes = obj_field(env, jkey, "mCodes", "[C");
		attrs = obj_field(env, jkey, "mAttrs", "[I");
		key->n = array_len(env, attrs, array_len(env, codes, int_field(env, jkey, "mItemCount")));
		key->codes = calloc(key->n + 1, sizeof(jchar));
		key->attrs = calloc(key->n + 1, sizeof(int));
		if (key->n) {
			(*env)->GetCharArrayRegion(env, codes, 0, key->n, key->codes);
			(*env)->GetIntArrayRegion(env, attrs, 0, key->n, (jint *) key->attrs);
		}
		(*env)->DeleteLocalRef(env, codes);
		(*env)->DeleteLocalRef(env, attrs);
		(*env)->DeleteLocalRef(env, jkey);
		m->nkeys++;
	}
	return KPT_SC_SUCCESS;
}

/* Keys of an open keymap whose id (search 1), vid (2) or one of whose codes (3) is value. */
JNIEXPORT jobject DISP(KPTRunCmdKeyMapQueryNative)(JNIEnv *env, jobject self, jobject id, jobject lang,
		jboolean useLayout, jint value, jint search)
{
	Out o = { 0 }, recs = { 0 };
	KptKeymap *m;
	int at, n = 0;

	NEED_ENGINE_BUF();
	if (!id || search < 1 || search > 3)
		return out_status(env, KPT_SC_INVALIDARGUMENT);
	at = open_index(env, id, lang);
	if (at < 0)
		return out_status(env, KPT_SC_NOTOPEN);
	m = &g.open[at];
	for (int i = 0; i < m->nkeys; i++) {
		KptKey *key = &m->keys[i];
		int hit = (search == 1 && key->id == value) || (search == 2 && key->vid == value);
		for (int c = 0; search == 3 && c < key->n; c++)
			hit |= key->codes[c] == value;
		if (!hit)
			continue;
		out_int(&recs, key->id);
		out_int(&recs, key->vid);
		out_int(&recs, key->n);
		for (int c = 0; c < key->n; c++) {
			out_char(&recs, key->codes[c]);
			out_int(&recs, key->attrs[c]);
		}
		out_int(&recs, key->attr);
		out_int(&recs, key->x);
		out_int(&recs, key->y);
		out_int(&recs, key->h);
		out_int(&recs, key->w);
		n++;
	}
	return out_counted(env, &o, n, &recs);
}

/* ---------------------------------------------------------------- learning */

JNIEXPORT jint DISP(KPTRunCmdLearnGetOptionsNative)(JNIEnv *env, jobject self, jobject learning)
{
	NEED_ENGINE();
	call(env, learning, "setOptionsLearning", "(I)V", g.learnOptions);
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdLearnSetOptionsNative)(JNIEnv *env, jobject self, jint options, jobject learning)
{
	NEED_ENGINE();
	if (options != 0 && options != 1)   /* KPT_LEARN_DISABLED, KPT_LEARN_ENABLED */
		return KPT_SC_INVALIDARGUMENT;
	g.learnOptions = options;
	return KPT_SC_SUCCESS;
}

/* Learns the whole text (range 0), the current word (1) or the word before it (2). */
JNIEXPORT jint DISP(KPTRunCmdLearnContentsNative)(JNIEnv *env, jobject self, jint stage, jint range,
		jint progress, jint progressContext)
{
	int ws, we;

	NEED_ENGINE();
	if (range < 0 || range > 2)
		return KPT_SC_INVALIDARGUMENT;
	if (!g.learnOptions)
		return KPT_SC_SUCCESS;
	kpt_im_word(&ws, &we);
	if (range == 0) {
		kpt_learn_text(g.text, g.len);
	} else if (range == 1) {
		kpt_learn_text(g.text + ws, we - ws);
	} else {
		int e = ws, s;
		while (e > 0 && !kpt_is_word_char(g.text[e - 1]))
			e--;
		s = e;
		while (s > 0 && kpt_is_word_char(g.text[s - 1]))
			s--;
		kpt_learn_text(g.text + s, e - s);
	}
	return kpt_save_personal();
}

JNIEXPORT jint DISP(KPTRunCmdLearnBufferNative)(JNIEnv *env, jobject self, jstring buffer, jint size,
		jint stage, jint languageId, jint progress, jint progressContext)
{
	int n, keep = 0, total;
	jchar *w, *t;

	NEED_ENGINE();
	if (stage < 0 || stage > 4)
		return KPT_SC_INVALIDARGUMENT;
	if (stage == 1)             /* KPT_LEARNPHASE_MULTI_START */
		g.npend = 0;
	w = jstr16(env, buffer, &n);
	if (size < n)
		n = size < 0 ? 0 : size;
	total = g.npend + n;
	t = malloc((total + 1) * sizeof(jchar));
	if (g.npend)
		memcpy(t, g.pend, g.npend * sizeof(jchar));
	memcpy(t + g.npend, w, n * sizeof(jchar));
	free(w);
	if (stage == 1 || stage == 2)       /* a word cut at the end waits for the next part */
		while (keep < total && kpt_is_word_char(t[total - keep - 1]))
			keep++;
	if (g.learnOptions)
		kpt_learn_text(t, total - keep);
	free(g.pend);
	g.pend = kpt_u16dup(t + total - keep, keep);
	g.npend = keep;
	free(t);
	return g.learnOptions ? kpt_save_personal() : KPT_SC_SUCCESS;
}

/* ---------------------------------------------------------------- packages */

static int name_cmp(const void *a, const void *b)
{
	return strcmp(*(char * const *) a, *(char * const *) b);
}

static void out_package_dicts(Out *o, const KptDict *dicts, int n)
{
	out_int(o, n);
	for (int j = 0; j < n; j++) {
		out_int(o, dicts[j].compId);
		out_int(o, 2);          /* COMPONENT_TYPE_DICTIONARY */
		out_int(o, dicts[j].version);
		out_str8(o, dicts[j].lang);
		out_str8(o, dicts[j].script);
		out_byte(o, 1);
		out_int(o, 0);
		out_dict(o, &dicts[j]);
	}
}

JNIEXPORT jobject DISP(KPTRunCmdPackageGetAvailableNative)(JNIEnv *env, jobject self, jstring jdir)
{
	Out o = { 0 }, recs = { 0 };
	char *dir, **names = NULL, path[KPT_PATH_MAX];
	int nnames = 0, n = 0;
	struct dirent *e;
	DIR *d;

	NEED_ENGINE_BUF();
	if (!jdir)
		return out_status(env, KPT_SC_INVALIDARGUMENT);
	dir = jstr8(env, jdir);
	d = opendir(dir);
	if (!d) {
		free(dir);
		return out_status(env, KPT_SC_PATHERROR);
	}
	while ((e = readdir(d))) {
		size_t l = strlen(e->d_name);
		if (l > 4 && !strcmp(e->d_name + l - 4, ".kpk")) {
			names = realloc(names, (nnames + 1) * sizeof(char *));
			names[nnames++] = strdup(e->d_name);
		}
	}
	closedir(d);
	if (nnames)
		qsort(names, nnames, sizeof(char *), name_cmp);
	for (int i = 0; i < nnames; i++) {
		KptPkgFile pf;
		snprintf(path, sizeof path, "%s/%s", dir, names[i]);
		if (kpt_read_package(path, &pf, 0) == KPT_SC_SUCCESS) {
			for (int j = 0; j < pf.ndicts; j++) {
				pf.dicts[j].langId = 0;
				for (int k = 0; k < g.ndicts; k++)
					if (!strcmp(g.dicts[k].lang, pf.dicts[j].lang) && !strcmp(g.dicts[k].script, pf.dicts[j].script))
						pf.dicts[j].langId = g.dicts[k].langId;
			}
			out_str8(&recs, names[i]);
			out_package_dicts(&recs, pf.dicts, pf.ndicts);
			kpt_free_package(&pf);
			n++;
		}
		free(names[i]);
	}
	free(names);
	free(dir);
	return out_counted(env, &o, n, &recs);
}

JNIEXPORT jobject DISP(KPTRunCmdPackageGetInstalledNative)(JNIEnv *env, jobject self)
{
	Out o = { 0 };

	NEED_ENGINE_BUF();
	out_int(&o, KPT_SC_SUCCESS);
	out_int(&o, g.npkgs);
	for (int i = 0; i < g.npkgs; i++) {
		KptDict *mine = malloc((g.ndicts + 1) * sizeof(KptDict));
		int n = 0;
		for (int j = 0; j < g.ndicts; j++)
			if (g.dicts[j].pkgId == g.pkgs[i].id)
				mine[n++] = g.dicts[j];
		out_int(&o, g.pkgs[i].id);
		out_str8(&o, g.pkgs[i].file);
		out_package_dicts(&o, mine, n);
		free(mine);
	}
	return out_reply(env, &o);
}

JNIEXPORT jint DISP(KPTRunCmdPackageInstallNative)(JNIEnv *env, jobject self, jobject info)
{
	char *dir, *name;
	int st, id = 0;
	jstring jdir;

	NEED_ENGINE();
	jdir = get_obj(env, info, "getPackageDirPath", "()Ljava/lang/String;");
	dir = jstr8(env, jdir);
	name = jstr8(env, get_obj(env, info, "getPkgNameToInstall", "()Ljava/lang/String;"));
	st = kpt_install(jdir ? dir : NULL, name, &id);
	free(dir);
	free(name);
	if (st == KPT_SC_SUCCESS)
		call(env, info, "setPkgIdInstalled", "(I)V", id);
	return st;
}

JNIEXPORT jint DISP(KPTRunCmdPackageUnInstallNative)(JNIEnv *env, jobject self, jint id)
{
	NEED_ENGINE();
	return kpt_uninstall(id);
}

/* ---------------------------------------------------------------- personal dictionary */

#define PD_VIEWS ((int) (sizeof g.views / sizeof g.views[0]))

static int sViewOption;

static int view_cmp(const void *pa, const void *pb)
{
	const KptPersonal *a = &g.pers[*(const int *) pa], *b = &g.pers[*(const int *) pb];
	int c = 0;

	switch (sViewOption) {
	case 3: c = b->freq - a->freq; break;   /* KPT_PD_VIEW_MOST_FREQUENT_FIRST */
	case 4: c = a->freq - b->freq; break;   /* KPT_PD_VIEW_LEAST_FREQUENT_FIRST */
	case 5: return b->id - a->id;           /* KPT_PD_VIEW_NEWEST_FIRST */
	case 6: return a->id - b->id;           /* KPT_PD_VIEW_OLDEST_FIRST */
	}
	for (int i = 0; !c && i < a->n && i < b->n; i++)
		c = kpt_lower(a->w[i]) - kpt_lower(b->w[i]);
	if (!c)
		c = a->n - b->n;
	return sViewOption == 2 ? -c : c;       /* KPT_PD_VIEW_ALPHA_DESCENDING */
}

/* Filter 1 committed words, 2 learned ones, else all. */
static int filter_ok(int filter, const KptPersonal *e)
{
	return filter == 1 ? e->committed : filter == 2 ? !e->committed : 1;
}

JNIEXPORT jint DISP(KPTRunCmdPersonalOpenViewNative)(JNIEnv *env, jobject self, jobject param)
{
	int v, filter, qn, n = 0, *idx;
	jchar *q;

	NEED_ENGINE();
	for (v = 0; v < PD_VIEWS && g.views[v].used; v++)
		;
	if (v == PD_VIEWS)
		return KPT_SC_BUFFERFULL;
	filter = get_int(env, param, "getFilterState");
	q = jstr16(env, get_obj(env, param, "getQuery", "()Ljava/lang/String;"), &qn);
	idx = malloc((g.npers + 1) * sizeof(int));
	for (int i = 0; i < g.npers; i++)
		if (filter_ok(filter, &g.pers[i]) && g.pers[i].n >= qn && kpt_u16_ieq(g.pers[i].w, qn, q, qn))
			idx[n++] = i;
	sViewOption = get_int(env, param, "getViewOption");
	if (n)
		qsort(idx, n, sizeof(int), view_cmp);
	g.views[v].used = 1;
	g.views[v].n = n;
	g.views[v].w = malloc((n + 1) * sizeof(jchar *));
	g.views[v].len = malloc((n + 1) * sizeof(int));
	for (int i = 0; i < n; i++) {
		g.views[v].w[i] = kpt_u16dup(g.pers[idx[i]].w, g.pers[idx[i]].n);
		g.views[v].len[i] = g.pers[idx[i]].n;
	}
	free(idx);
	free(q);
	call(env, param, "setViewHandle", "(I)V", v + 1);
	call(env, param, "setNumWordsFoundFromOpenView", "(I)V", n);
	return KPT_SC_SUCCESS;
}

JNIEXPORT jobject DISP(KPTRunCmdPersonalViewPageNative)(JNIEnv *env, jobject self, jint handle,
		jint offset, jint num)
{
	Out o = { 0 };
	int v = handle - 1, n;

	NEED_ENGINE_BUF();
	if (v < 0 || v >= PD_VIEWS || !g.views[v].used)
		return out_status(env, KPT_SC_INVALIDHANDLE);
	if (offset < 0 || num < 0)
		return out_status(env, KPT_SC_INVALIDARGUMENT);
	n = offset >= g.views[v].n ? 0 : g.views[v].n - offset;
	if (n > num)
		n = num;
	out_int(&o, KPT_SC_SUCCESS);
	out_int(&o, n);
	for (int i = 0; i < n; i++)
		out_str16(&o, g.views[v].w[offset + i], g.views[v].len[offset + i]);
	return out_reply(env, &o);
}

JNIEXPORT jint DISP(KPTRunCmdPersonalCloseViewNative)(JNIEnv *env, jobject self, jobject param)
{
	int v;

	NEED_ENGINE();
	v = get_int(env, param, "getViewHandle") - 1;
	if (v < 0 || v >= PD_VIEWS || !g.views[v].used)
		return KPT_SC_INVALIDHANDLE;
	for (int i = 0; i < g.views[v].n; i++)
		free(g.views[v].w[i]);
	free(g.views[v].w);
	free(g.views[v].len);
	memset(&g.views[v], 0, sizeof g.views[v]);
	call(env, param, "setViewHandle", "(I)V", 0);
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdPersonalGetEntryCountNative)(JNIEnv *env, jobject self, jobject param)
{
	int filter, n = 0;

	NEED_ENGINE();
	filter = get_int(env, param, "getFilterState");
	for (int i = 0; i < g.npers; i++)
		n += filter_ok(filter, &g.pers[i]);
	call(env, param, "setNumWordsFound", "(I)V", n);
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdPersonalAddWordsNative)(JNIEnv *env, jobject self, jobjectArray words, jint num)
{
	int n = array_len(env, words, num), st = KPT_SC_SUCCESS, r;

	NEED_ENGINE();
	for (int i = 0; i < n; i++) {
		int len;
		jchar *w = jstr16_local(env, (*env)->GetObjectArrayElement(env, words, i), &len);
		r = kpt_pers_add(w, len, 1);
		if (st == KPT_SC_SUCCESS)
			st = r;
		free(w);
	}
	r = kpt_save_personal();
	return st != KPT_SC_SUCCESS ? st : r;
}

static int pers_index_of_id(int id)
{
	for (int i = 0; i < g.npers; i++)
		if (g.pers[i].id == id)
			return i;
	return -1;
}

JNIEXPORT jint DISP(KPTRunCmdPersonalRemoveWordsNative)(JNIEnv *env, jobject self, jobjectArray words,
		jintArray ids, jint tag, jint type, jint count)
{
	int missing = 0, n;

	NEED_ENGINE();
	if (type == 1) {            /* KPT_PD_REMOVE_BY_WORD */
		n = array_len(env, words, count);
		for (int i = 0; i < n; i++) {
			int len, at;
			jchar *w = jstr16_local(env, (*env)->GetObjectArrayElement(env, words, i), &len);
			at = kpt_pers_find(w, len);
			free(w);
			if (at < 0)
				missing = 1;
			else
				kpt_pers_remove_at(at);
		}
	} else if (type == 2) {     /* KPT_PD_REMOVE_BY_ID */
		jint *v;
		n = array_len(env, ids, count);
		v = int_array(env, ids, n);
		for (int i = 0; i < n; i++) {
			int at = pers_index_of_id(v[i]);
			if (at < 0)
				missing = 1;
			else
				kpt_pers_remove_at(at);
		}
		free(v);
	} else if (type == 3) {     /* KPT_PD_REMOVE_BY_TAG: words carry no tags here */
		return KPT_SC_NOTIMPLEMENTED;
	} else {
		return KPT_SC_INVALIDARGUMENT;
	}
	if (kpt_save_personal() != KPT_SC_SUCCESS)
		return KPT_SC_WRITEFAILED;
	return missing ? KPT_SC_NOTFOUND : KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdPersonalRemoveAllNative)(JNIEnv *env, jobject self)
{
	NEED_ENGINE();
	while (g.npers)
		kpt_pers_remove_at(g.npers - 1);
	return kpt_save_personal();
}

JNIEXPORT jint DISP(KPTRunCmdPersonalGetIdForWordNative)(JNIEnv *env, jobject self, jobject param)
{
	int n, at;
	jchar *w;

	NEED_ENGINE();
	w = jstr16(env, get_obj(env, param, "getWord", "()Ljava/lang/String;"), &n);
	at = kpt_pers_find(w, n);
	free(w);
	if (at < 0)
		return KPT_SC_NOTFOUND;
	call(env, param, "setId", "(I)V", g.pers[at].id);
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdPersonalGetWordForIdNative)(JNIEnv *env, jobject self, jobject param)
{
	int at;

	NEED_ENGINE();
	at = pers_index_of_id(get_int(env, param, "getId"));
	if (at < 0)
		return KPT_SC_NOTFOUND;
	call(env, param, "setWord", "(Ljava/lang/String;)V", (*env)->NewString(env, g.pers[at].w, g.pers[at].n));
	return KPT_SC_SUCCESS;
}

/* Format 1 (KPT_PD_FORMAT_WORD_LIST): one UTF-8 word a line. */
JNIEXPORT jint DISP(KPTRunCmdPersonalExportToFileNative)(JNIEnv *env, jobject self, jstring file, jint format)
{
	char *path;
	FILE *f;

	NEED_ENGINE();
	if (format != 1 || !file)
		return KPT_SC_INVALIDARGUMENT;
	path = jstr8(env, file);
	f = fopen(path, "w");
	free(path);
	if (!f)
		return KPT_SC_OPENFAILED;
	for (int i = 0; i < g.npers; i++) {
		char *w = kpt_u16_to_utf8(g.pers[i].w, g.pers[i].n);
		fprintf(f, "%s\n", w);
		free(w);
	}
	return fclose(f) == 0 ? KPT_SC_SUCCESS : KPT_SC_WRITEFAILED;
}

JNIEXPORT jint DISP(KPTRunCmdPersonalImportFromFileNative)(JNIEnv *env, jobject self, jstring file, jint format)
{
	char *path, line[KPT_PATH_MAX];
	int st = KPT_SC_SUCCESS, r;
	FILE *f;

	NEED_ENGINE();
	if (format != 1 || !file)
		return KPT_SC_INVALIDARGUMENT;
	path = jstr8(env, file);
	f = fopen(path, "r");
	free(path);
	if (!f)
		return KPT_SC_NOTFOUND;
	while (fgets(line, sizeof line, f)) {
		char *s = line + strspn(line, " \t");
		size_t l = strlen(s);
		jchar *w;
		int n;
		while (l && (s[l - 1] == '\n' || s[l - 1] == '\r' || s[l - 1] == ' ' || s[l - 1] == '\t'))
			s[--l] = 0;
		if (!l)
			continue;
		w = malloc((l + 1) * sizeof(jchar));
		n = kpt_utf8_to_u16(s, w);
		r = kpt_pers_add(w, n, 1);
		if (st == KPT_SC_SUCCESS)
			st = r;
		free(w);
	}
	fclose(f);
	r = kpt_save_personal();
	return st != KPT_SC_SUCCESS ? st : r;
}

JNIEXPORT jint DISP(KPTRunCmdPersonalGetConfigNative)(JNIEnv *env, jobject self, jobject param)
{
	NEED_ENGINE();
	call(env, param, "setMaxEntries", "(I)V", g.maxEntries);
	return KPT_SC_SUCCESS;
}

JNIEXPORT jint DISP(KPTRunCmdPersonalSetConfigNative)(JNIEnv *env, jobject self, jint maxEntries)
{
	NEED_ENGINE();
	if (maxEntries <= 0)
		return KPT_SC_INVALIDARGUMENT;
	g.maxEntries = maxEntries;
	return kpt_save_personal();
}

/* ---------------------------------------------------------------- suggestions */

/* KPTParamSuggestionConfig masks */
#define SC_MAX_SUGGESTIONS   1
#define SC_MAX_ELISIONS      4
#define SC_THRESHOLD         8
#define SC_PROXIMITY         16
#define SC_ERROR_CORRECTION  32
#define SC_COMPLETION        64
#define SC_USE_STORED_CAPS   128
#define SC_FORCE_LOWER       256
#define SC_FORCE_UPPER       512
#define SC_SENTENCE_CASE     1024
#define SC_USER_CAPS         2048
#define SC_CAP_NEXT          4096
#define SC_ALL               8189

JNIEXPORT jint DISP(KPTRunCmdSuggestionsGetConfigNative)(JNIEnv *env, jobject self, jobject config)
{
	int *comps, n = 0;

	NEED_ENGINE();
	comps = malloc((g.ndicts + 1) * sizeof(int));
	for (int i = 0; i < g.ndicts; i++)
		if (g.dicts[i].active)
			comps[n++] = g.dicts[i].compId;
	call(env, config, "setFiledMask", "(I)V", SC_ALL);
	call(env, config, "setMaxNumSuggestions", "(I)V", g.maxSuggs);
	call(env, config, "setNumElisionCompletions", "(I)V", g.elisions);
	call(env, config, "setSuggestionThreshold", "(I)V", g.threshold);
	call(env, config, "setproximitySuggestionOn", "(Ljava/lang/Boolean;)V", boxed(env, g.proximity));
	call(env, config, "setErrorCorrectionOn", "(Ljava/lang/Boolean;)V", boxed(env, g.correction));
	call(env, config, "setCompletionOn", "(Ljava/lang/Boolean;)V", boxed(env, g.completion));
	call(env, config, "setUseStoredCaps", "(Ljava/lang/Boolean;)V", boxed(env, g.storedCaps));
	call(env, config, "setForceLower", "(Ljava/lang/Boolean;)V", boxed(env, g.forceLower));
	call(env, config, "setForceUpper", "(Ljava/lang/Boolean;)V", boxed(env, g.forceUpper));
	call(env, config, "setUseSentenceCase", "(Ljava/lang/Boolean;)V", boxed(env, g.sentenceCase));
	call(env, config, "setHonourUserCaps", "(Ljava/lang/Boolean;)V", boxed(env, g.userCaps));
	call(env, config, "setCapNext", "(Z)V", (jboolean) g.capNext);
	call(env, config, "setLanguageId", "([I)V", new_ints(env, g.langs, g.nlangs));
	call(env, config, "setNumLanguages", "(I)V", g.nlangs);
	call(env, config, "setComponentId", "([I)V", new_ints(env, comps, n));
	call(env, config, "setNumComponents", "(I)V", n);
	free(comps);
	return KPT_SC_SUCCESS;
}

/* Sets the settings whose bits getFiledMask() holds. */
JNIEXPORT jint DISP(KPTRunCmdSuggestionsSetConfigNative)(JNIEnv *env, jobject self, jobject config, jobject error)
{
	int mask;

	NEED_ENGINE();
	mask = get_int(env, config, "getFiledMask");
	if ((mask & SC_MAX_SUGGESTIONS) && get_int(env, config, "getMaxNumSuggestions") <= 0)
		return KPT_SC_INVALIDARGUMENT;
	if (mask & SC_MAX_SUGGESTIONS)
		g.maxSuggs = get_int(env, config, "getMaxNumSuggestions");
	if (mask & SC_MAX_ELISIONS)
		g.elisions = get_int(env, config, "getNumElisionCompletions");
	if (mask & SC_THRESHOLD)
		g.threshold = get_int(env, config, "getSuggestionThreshold");
	if (mask & SC_PROXIMITY)
		g.proximity = get_bool(env, config, "getproximitySuggestionOn");
	if (mask & SC_ERROR_CORRECTION)
		g.correction = get_bool(env, config, "getErrorCorrectionOn");
	if (mask & SC_COMPLETION)
		g.completion = get_bool(env, config, "getCompletionOn");
	if (mask & SC_USE_STORED_CAPS)
		g.storedCaps = get_bool(env, config, "getUseStoredCaps");
	if (mask & SC_FORCE_LOWER)
		g.forceLower = get_bool(env, config, "getForceLower");
	if (mask & SC_FORCE_UPPER)
		g.forceUpper = get_bool(env, config, "getForceUpper");
	if (mask & SC_SENTENCE_CASE)
		g.sentenceCase = get_bool(env, config, "getUseSentenceCase");
	if (mask & SC_USER_CAPS)
		g.userCaps = get_bool(env, config, "getHonourUserCaps");
	if (mask & SC_CAP_NEXT)
		g.capNext = (*env)->CallBooleanMethod(env, config, method(env, config, "isCapNext", "()Z"));
	return KPT_SC_SUCCESS;
}

/* Suggestions come only from dictionaries of the given languages; none given, from all. */
JNIEXPORT jint DISP(KPTRunCmdSuggestionsSelectLanguagesNative)(JNIEnv *env, jobject self, jintArray ids, jint num)
{
	int n = array_len(env, ids, num);
	jint *v;

	NEED_ENGINE();
	v = int_array(env, ids, n);
	for (int i = 0; i < n; i++) {
		int known = 0;
		for (int j = 0; j < g.ndicts && !known; j++)
			known = g.dicts[j].langId == v[i];
		if (!known) {
			free(v);
			return KPT_SC_NOTFOUND;
		}
	}
	free(g.langs);
	g.langs = (int *) v;
	g.nlangs = n;
	return KPT_SC_SUCCESS;
}

/* Exactly the given dictionaries become active. */
JNIEXPORT jint DISP(KPTRunCmdSuggestionsSelectDictionariesNative)(JNIEnv *env, jobject self, jintArray ids, jint num)
{
	int n = array_len(env, ids, num);
	jint *v;

	NEED_ENGINE();
	v = int_array(env, ids, n);
	for (int i = 0; i < n; i++) {
		if (!kpt_find_dict(v[i])) {
			free(v);
			return KPT_SC_NOTFOUND;
		}
	}
	for (int j = 0; j < g.ndicts; j++) {
		g.dicts[j].active = 0;
		for (int i = 0; i < n; i++)
			if (g.dicts[j].compId == v[i])
				g.dicts[j].active = 1;
	}
	free(v);
	return kpt_save_state();
}

JNIEXPORT jobject DISP(KPTRunCmdSuggestionsGetSuggestionsNative)(JNIEnv *env, jobject self, jint tag)
{
	Out o = { 0 };
	int st;

	NEED_ENGINE_BUF();
	st = kpt_suggest();
	if (st != KPT_SC_SUCCESS)
		return out_status(env, st);
	out_int(&o, KPT_SC_SUCCESS);
	out_int(&o, g.suggSet);
	out_int(&o, g.nsuggs);
	for (int i = 0; i < g.nsuggs; i++) {
		out_int(&o, i);
		out_int(&o, g.suggs[i].type);
		out_int(&o, g.suggs[i].n);
		out_int(&o, g.suggs[i].freq);
		for (int c = 0; c < g.suggs[i].n; c++)
			out_char(&o, g.suggs[i].w[c]);
	}
	return out_reply(env, &o);
}
