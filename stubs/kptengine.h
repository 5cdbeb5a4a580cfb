/*
 * kptengine.h - plain stand-in for the native word-prediction engine (kptframeworkv2), which
 * cannot be had. Written from the callers of the Java binding com.priroto.adaptxt.core.coreapi
 * (KPTCore and the KPT*Dispatcher classes); it is not the engine and holds no part of it.
 *
 * This header holds the engine state shared by kptengine.c (state, files, text, suggestions)
 * and kptjni.c (the JNI natives and the reply buffers). The file formats and the behaviour the
 * binding's users rely on are described at the top of kptengine.c.
 */
#ifndef KPTENGINE_H
#define KPTENGINE_H

#include <jni.h>

/* Status codes of KPTTypes.KPTStatusCode (the low 16 bits of a result). */
#define KPT_SC_SUCCESS            0
#define KPT_SC_ERROR              1
#define KPT_SC_NOTFOUND           2
#define KPT_SC_OUTOFRANGE         4
#define KPT_SC_INVALIDARGUMENT    5
#define KPT_SC_NOTIMPLEMENTED     6
#define KPT_SC_INVALIDOPERATION   7
#define KPT_SC_BADSCHEMA          8
#define KPT_SC_OUTOFMEMORY        10
#define KPT_SC_DELETEFAILED       13
#define KPT_SC_INVALIDPOINTER     15
#define KPT_SC_ALREADYEXISTS      16
#define KPT_SC_BUFFERFULL         18
#define KPT_SC_TIMEOUT            22
#define KPT_SC_LOCKFAILED         23
#define KPT_SC_UNLOCKFAILED       24
#define KPT_SC_READFAILED         25
#define KPT_SC_WRITEFAILED        26
#define KPT_SC_INVALIDHANDLE      31
#define KPT_SC_NOTOPEN            35
#define KPT_SC_OPENFAILED         36
#define KPT_SC_PATHERROR          43

/* Suggestion types written in each suggestion entry. */
#define KPT_SUGG_TYPE_DICTIONARY  0
#define KPT_SUGG_TYPE_PERSONAL    1
#define KPT_SUGG_TYPE_CORRECTION  2

#define KPT_PATH_MAX   1024
#define KPT_NAME_MAX   256

/* A word with its frequency; the text is UTF-16 as Java holds it. */
typedef struct {
	jchar *w;
	int n;
	int freq;
} KptWord;

/* One dictionary component of an installed package. */
typedef struct {
	int compId;
	int pkgId;
	int index;                 /* which dictionary of the package file it is */
	int langId;
	int version;
	int priority;
	int loaded;
	int active;
	char file[KPT_NAME_MAX];   /* dictionary file name, UTF-8 */
	char lang[64];
	char script[32];
	char disp[KPT_NAME_MAX];   /* display name, UTF-8 */
	KptWord *words;            /* only while loaded */
	int nwords;
} KptDict;

typedef struct {
	int id;
	char file[KPT_NAME_MAX];   /* the .kpk file name, as listed and installed */
} KptPkg;

/* A package file as read from disk. */
typedef struct {
	char name[KPT_NAME_MAX];
	int ndicts;
	KptDict *dicts;            /* compId, pkgId and state left 0 */
} KptPkgFile;

typedef struct {
	int id;
	int freq;
	int committed;             /* 1 added by the user, 0 learned */
	jchar *w;
	int n;
} KptPersonal;

typedef struct {
	int id, vid, attr, x, y, h, w, n;
	jchar *codes;
	int *attrs;
} KptKey;

typedef struct {
	int langId, group;
	char lang[64], script[32], manuf[KPT_NAME_MAX], device[KPT_NAME_MAX];
	int nkeys;
	KptKey *keys;
	int active;
} KptKeymap;

typedef struct {
	jchar *w;
	int n;
	int type;
	int freq;
} KptSugg;

typedef struct {
	int created;
	char base[KPT_PATH_MAX];
	int lockFd;                /* exclusive slot held when >= 0 */

	/* packages and dictionaries */
	int nextPkgId, nextCompId, nextLangId;
	KptPkg *pkgs; int npkgs;
	KptDict *dicts; int ndicts;

	/* input manager */
	jchar *text; int *attrs; int *ids; int len, cap, cursor;
	int mergeCRLF;

	/* suggestions */
	int maxSuggs, elisions, threshold;
	int proximity, correction, completion, storedCaps;
	int forceLower, forceUpper, sentenceCase, userCaps, capNext;
	int *langs; int nlangs;
	KptSugg *suggs; int nsuggs; int suggSet;

	/* personal dictionary */
	KptPersonal *pers; int npers; int nextPersId; int maxEntries;
	struct { int used; int n; jchar **w; int *len; } views[8];

	/* keymaps */
	KptKeymap *saved; int nsaved;
	KptKeymap *open; int nopen;

	/* learning */
	int learnOptions;
	jchar *pend; int npend;
} KptEngine;

extern KptEngine g;

/* text */
jchar kpt_lower(jchar c);
jchar kpt_upper(jchar c);
int kpt_is_word_char(jchar c);
int kpt_utf8_to_u16(const char *in, jchar *out);           /* out needs strlen(in)+1 */
char *kpt_u16_to_utf8(const jchar *in, int n);             /* malloc'ed */
jchar *kpt_u16dup(const jchar *s, int n);
int kpt_u16_ieq(const jchar *a, int an, const jchar *b, int bn);

/* framework */
int kpt_create(const char *base, int locking);
void kpt_destroy(void);
int kpt_lock_exclusive(int on);
int kpt_lock_probe(void);

/* packages and dictionaries */
int kpt_read_package(const char *path, KptPkgFile *out, int withWords);
void kpt_free_package(KptPkgFile *p);
int kpt_install(const char *dir, const char *file, int *pkgId);
int kpt_uninstall(int pkgId);
KptDict *kpt_find_dict(int compId);
int kpt_load_dict(KptDict *d);
void kpt_unload_dict(KptDict *d);
int kpt_lang_id_for(const char *lang, const char *script);
int kpt_save_state(void);

/* input manager */
void kpt_im_splice(int at, int del, const jchar *ins, const int *insIds, int n);
void kpt_im_word(int *start, int *end);

/* suggestions */
int kpt_suggest(void);

/* personal dictionary */
int kpt_pers_find(const jchar *w, int n);
int kpt_pers_add(const jchar *w, int n, int committed);
void kpt_pers_remove_at(int i);
int kpt_save_personal(void);

/* keymaps */
int kpt_save_keymaps(void);
void kpt_keymap_copy(KptKeymap *dst, const KptKeymap *src);
void kpt_keymap_free(KptKeymap *k);

/* learning */
void kpt_learn_text(const jchar *t, int n);

#endif
