/*
 * kptengine.c - plain stand-in for the native word-prediction engine (kptframeworkv2), which
 * cannot be had. It is written from the callers of the Java binding
 * com.priroto.adaptxt.core.coreapi (KPTCore and the KPT*Dispatcher classes): it keeps a small
 * engine state in plain C structures and files, and answers each command from what it was given.
 * This file holds the state, the files and the word logic; kptjni.c holds the JNI natives.
 *
 * Base path
 *   KPTCore.KPTFwkCreate(platform, flow, basePath, locking) creates the engine on basePath (the
 *   directory is made when missing). Creating again, on any path, replaces the previous state.
 *   Everything lasting lives in files under the base path, so a create on the same path sees
 *   what was installed, loaded, added and saved before; a create on a new path starts empty:
 *     kptengine.dat     ids, installed packages and the state of each dictionary component:
 *                         ids <last package id> <last component id> <last language id>
 *                         package <id> <file name>
 *                         dict <component id> <package id> <index in package> <language id>
 *                              <loaded 0/1> <active 0/1> <priority>
 *     packages/<file>   copy of each installed package file
 *     personal.dat      personal dictionary: "max <n>", "next <last id>", then one line per word:
 *                         <id> TAB <frequency> TAB <committed 1, learned 0> TAB <word>
 *     keymaps.dat       saved keymaps: per keymap a line
 *                         keymap <language id> <group> <key count> TAB <language> TAB <script>
 *                                TAB <manufacturer> TAB <device>
 *                       followed by one line per key:
 *                         key <id> <vid> <attr> <x> <y> <height> <width> <n> (<code> <attr>) * n
 *     kptengine.lock    flock()ed while the engine holds the exclusive locking slot
 *   All text files are UTF-8.
 *
 * Package format (a package is one UTF-8 text file whose name ends in .kpk)
 *     package <package name>
 *     dictionary <dictionary file name> <language e.g. en-US> <script e.g. Latn> <version int>
 *                <display name, rest of line>
 *     <word> [<frequency int>]
 *     ...
 *     dictionary <...next dictionary component, optional>
 *   Blank lines and lines starting with # are ignored; a word without frequency has frequency 1;
 *   a file without its package line or without a dictionary is refused (KPT_SC_BADSCHEMA).
 *   KPTCMD_PACKAGE_GETAVAILABLE lists the *.kpk files of KPTParamPackageInfo.getPackageDirPath(),
 *   sorted by file name; the package name it reports is the file name, which is what
 *   KPTCMD_PACKAGE_INSTALL takes in getPkgNameToInstall() (the file is dir + "/" + name), and
 *   KPTCMD_PACKAGE_GETINSTALLED reports the same file name with the package id.
 *   Installing copies the file under the base path, gives the package an id (set back through
 *   setPkgIdInstalled) and each dictionary a component id (type 2, dictionary) and a language id
 *   (shared by dictionaries of the same language and script). An installed dictionary is an
 *   available component, not loaded and not active. KPTCMD_COMPONENTS_LOAD reads its words and
 *   makes it active; KPTCMD_COMPONENTS_UNLOAD drops them. Loaded and active states are kept, so
 *   a later create on the same base path loads them again. KPTCMD_DICT_SETSTATES sets active,
 *   priority and loaded per dictionary; KPTCMD_SUGGS_SELECTDICTIONARIES makes exactly the given
 *   dictionaries active (an empty list none). Uninstalling removes the package, its components
 *   and its copy.
 *
 * Suggestions (KPTCMD_SUGGS_GETSUGGESTIONS)
 *   The current word is the run of word characters (letters, digits, apostrophes) around the
 *   input manager's cursor; the typed part is the part before the cursor. Candidates are the
 *   words of every loaded and active dictionary (of the selected languages, when
 *   KPTCMD_SUGGS_SELECTLANGUAGES selected some) and of the personal dictionary: first the word
 *   itself when known, then the words it begins (unless completion is off), then, when error
 *   correction is on and two or more characters are typed, words one edit away from it
 *   (a changed, added, dropped or swapped character). Matching ignores case. Within each group a
 *   higher frequency ranks first, then the shorter, then the alphabetically first word; words
 *   under the suggestion threshold are left out, and the list is capped at max suggestions.
 *   Case: the stored case is kept with USE_STORED_CAPS, else words are lower case; then
 *   FORCE_LOWER makes them lower case, else FORCE_UPPER upper case, else SENTENCE_CASE (at the
 *   start of a sentence) or CAP_NEXT capitalises the first letter, else USER_CAPS follows the
 *   typed word (its first letter, or all letters when two or more typed are all capitals).
 *   Defaults: 5 suggestions, error correction, completion, stored caps and user caps on.
 *   Proximity and elisions are kept and reported only. Entry ids are 0..count-1 of the set;
 *   entry types: 0 dictionary word, 1 personal word, 2 near spelling. Each call starts a new
 *   suggestion set (1, 2, ...), which KPTCMD_INPUTMGR_INSERTSUGG and SYNCTOSUGG name; inserting
 *   characters or strings flushes it.
 *
 * Learning
 *   With learning enabled (KPT_LEARN_ENABLED, the default), learning a buffer or the input
 *   manager's contents adds each word of two or more letters that no active dictionary holds to
 *   the personal dictionary as a learned (uncommitted) entry, or raises the frequency of a
 *   personal word already there. Multi-part buffers (MULTI_START, MULTI_CONTINUE) hold back a
 *   word cut at the end of a part until the next part; KPTFwkCancelCmd drops it.
 *
 * Status codes are those of KPTTypes; a command before KPTFwkCreate (or after KPTFwkDestroy)
 * answers KPT_SC_INVALIDOPERATION.
 */
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/file.h>
#include <sys/stat.h>
#include <unistd.h>

#include "kptengine.h"

KptEngine g = { .lockFd = -1 };

/* ---------------------------------------------------------------- text */

jchar kpt_lower(jchar c)
{
	if ((c >= 'A' && c <= 'Z') || (c >= 0xC0 && c <= 0xDE && c != 0xD7) ||
			(c >= 0x410 && c <= 0x42F) || (c >= 0x391 && c <= 0x3A9 && c != 0x3A2))
		return c + 32;
	if (c >= 0x400 && c <= 0x40F)
		return c + 80;
	return c;
}

jchar kpt_upper(jchar c)
{
	if ((c >= 'a' && c <= 'z') || (c >= 0xE0 && c <= 0xFE && c != 0xF7) ||
			(c >= 0x430 && c <= 0x44F) || (c >= 0x3B1 && c <= 0x3C9 && c != 0x3C2))
		return c - 32;
	if (c >= 0x450 && c <= 0x45F)
		return c - 80;
	return c;
}

int kpt_is_word_char(jchar c)
{
	if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') ||
			c == '\'' || c == 0x2019)
		return 1;
	return (c >= 0xC0 && c < 0x2000 && c != 0xD7 && c != 0xF7) || (c >= 0x3040 && c < 0xD800);
}

int kpt_utf8_to_u16(const char *in, jchar *out)
{
	const unsigned char *s = (const unsigned char *) in;
	int n = 0;

	while (*s) {
		unsigned int c = *s++;
		int more = 0;
		if (c >= 0xF0) {
			c &= 0x07; more = 3;
		} else if (c >= 0xE0) {
			c &= 0x0F; more = 2;
		} else if (c >= 0xC0) {
			c &= 0x1F; more = 1;
		} else if (c >= 0x80) {
			c = 0xFFFD;
		}
		while (more-- > 0 && (*s & 0xC0) == 0x80)
			c = (c << 6) | (*s++ & 0x3F);
		if (c >= 0x10000) {
			c -= 0x10000;
			out[n++] = (jchar) (0xD800 + (c >> 10));
			out[n++] = (jchar) (0xDC00 + (c & 0x3FF));
		} else {
			out[n++] = (jchar) c;
		}
	}
	return n;
}

char *kpt_u16_to_utf8(const jchar *in, int n)
{
	char *out = malloc(n * 3 + 1);
	int o = 0;

	for (int i = 0; i < n; i++) {
		unsigned int c = in[i];
		if (c >= 0xD800 && c < 0xDC00 && i + 1 < n && in[i + 1] >= 0xDC00 && in[i + 1] < 0xE000)
			c = 0x10000 + ((c - 0xD800) << 10) + (in[++i] - 0xDC00);
		if (c < 0x80) {
			out[o++] = (char) c;
		} else if (c < 0x800) {
			out[o++] = (char) (0xC0 | (c >> 6));
			out[o++] = (char) (0x80 | (c & 0x3F));
		} else if (c < 0x10000) {
			out[o++] = (char) (0xE0 | (c >> 12));
			out[o++] = (char) (0x80 | ((c >> 6) & 0x3F));
			out[o++] = (char) (0x80 | (c & 0x3F));
		} else {
			out[o++] = (char) (0xF0 | (c >> 18));
			out[o++] = (char) (0x80 | ((c >> 12) & 0x3F));
			out[o++] = (char) (0x80 | ((c >> 6) & 0x3F));
			out[o++] = (char) (0x80 | (c & 0x3F));
		}
	}
	out[o] = 0;
	return out;
}

jchar *kpt_u16dup(const jchar *s, int n)
{
	jchar *d = malloc((n + 1) * sizeof(jchar));
	memcpy(d, s, n * sizeof(jchar));
	d[n] = 0;
	return d;
}

int kpt_u16_ieq(const jchar *a, int an, const jchar *b, int bn)
{
	if (an != bn)
		return 0;
	for (int i = 0; i < an; i++)
		if (kpt_lower(a[i]) != kpt_lower(b[i]))
			return 0;
	return 1;
}

static jchar *u16_from_utf8(const char *s, int *n)
{
	jchar *w = malloc((strlen(s) + 1) * sizeof(jchar));
	*n = kpt_utf8_to_u16(s, w);
	return w;
}

/* ---------------------------------------------------------------- files */

static void base_path(char *out, const char *name)
{
	snprintf(out, KPT_PATH_MAX, "%s/%s", g.base, name);
}

static int make_dirs(const char *path)
{
	char tmp[KPT_PATH_MAX];
	struct stat st;

	snprintf(tmp, sizeof tmp, "%s", path);
	for (char *s = tmp + 1; *s; s++) {
		if (*s == '/') {
			*s = 0;
			mkdir(tmp, 0777);
			*s = '/';
		}
	}
	mkdir(tmp, 0777);
	return stat(tmp, &st) == 0 && S_ISDIR(st.st_mode) ? 0 : -1;
}

static char *read_file(const char *path, long *len)
{
	FILE *f = fopen(path, "rb");
	char *data;
	long n;

	if (!f)
		return NULL;
	fseek(f, 0, SEEK_END);
	n = ftell(f);
	fseek(f, 0, SEEK_SET);
	data = malloc(n + 1);
	if (n < 0 || fread(data, 1, n, f) != (size_t) n) {
		free(data);
		fclose(f);
		return NULL;
	}
	fclose(f);
	data[n] = 0;
	if (len)
		*len = n;
	return data;
}

/* Splits s at the next tab, returning the field. */
static char *next_field(char **s)
{
	char *f = *s, *t = strchr(f, '\t');

	if (t) {
		*t = 0;
		*s = t + 1;
	} else {
		*s = f + strlen(f);
	}
	return f;
}

static void chomp(char *s)
{
	size_t l = strlen(s);

	while (l && (s[l - 1] == '\n' || s[l - 1] == '\r' || s[l - 1] == ' ' || s[l - 1] == '\t'))
		s[--l] = 0;
}

/* ---------------------------------------------------------------- packages and dictionaries */

static void free_words(KptWord *w, int n)
{
	for (int i = 0; i < n; i++)
		free(w[i].w);
	free(w);
}

void kpt_free_package(KptPkgFile *p)
{
	for (int i = 0; i < p->ndicts; i++)
		free_words(p->dicts[i].words, p->dicts[i].nwords);
	free(p->dicts);
	memset(p, 0, sizeof *p);
}

int kpt_read_package(const char *path, KptPkgFile *out, int withWords)
{
	char *data, *save = NULL, *line;
	int status = KPT_SC_SUCCESS;

	memset(out, 0, sizeof *out);
	data = read_file(path, NULL);
	if (!data)
		return access(path, F_OK) ? KPT_SC_NOTFOUND : KPT_SC_READFAILED;
	for (line = strtok_r(data, "\n", &save); line; line = strtok_r(NULL, "\n", &save)) {
		chomp(line);
		while (*line == ' ' || *line == '\t')
			line++;
		if (!*line || *line == '#')
			continue;
		if (!strncmp(line, "package ", 8)) {
			snprintf(out->name, sizeof out->name, "%s", line + 8 + strspn(line + 8, " \t"));
			continue;
		}
		if (!strncmp(line, "dictionary ", 11)) {
			KptDict d;
			int off = 0;
			memset(&d, 0, sizeof d);
			if (sscanf(line + 11, "%255s %63s %31s %d %n", d.file, d.lang, d.script, &d.version, &off) < 4) {
				status = KPT_SC_BADSCHEMA;
				break;
			}
			snprintf(d.disp, sizeof d.disp, "%s", off && line[11 + off] ? line + 11 + off : d.file);
			d.index = out->ndicts;
			out->dicts = realloc(out->dicts, (out->ndicts + 1) * sizeof(KptDict));
			out->dicts[out->ndicts++] = d;
			continue;
		}
		if (!out->ndicts) {
			status = KPT_SC_BADSCHEMA;
			break;
		}
		if (withWords) {
			KptDict *d = &out->dicts[out->ndicts - 1];
			char *sp = line + strcspn(line, " \t");
			int freq = 1;
			if (*sp) {
				*sp++ = 0;
				freq = atoi(sp);
			}
			d->words = realloc(d->words, (d->nwords + 1) * sizeof(KptWord));
			d->words[d->nwords].w = u16_from_utf8(line, &d->words[d->nwords].n);
			d->words[d->nwords].freq = freq < 0 ? 0 : freq;
			d->nwords++;
		}
	}
	free(data);
	if (status == KPT_SC_SUCCESS && (!out->name[0] || !out->ndicts))
		status = KPT_SC_BADSCHEMA;
	if (status != KPT_SC_SUCCESS)
		kpt_free_package(out);
	return status;
}

static KptPkg *find_pkg(int id)
{
	for (int i = 0; i < g.npkgs; i++)
		if (g.pkgs[i].id == id)
			return &g.pkgs[i];
	return NULL;
}

KptDict *kpt_find_dict(int compId)
{
	for (int i = 0; i < g.ndicts; i++)
		if (g.dicts[i].compId == compId)
			return &g.dicts[i];
	return NULL;
}

static void copy_meta(KptDict *d, const KptDict *from)
{
	memcpy(d->file, from->file, sizeof d->file);
	memcpy(d->lang, from->lang, sizeof d->lang);
	memcpy(d->script, from->script, sizeof d->script);
	memcpy(d->disp, from->disp, sizeof d->disp);
	d->version = from->version;
}

static void pkg_path(char *out, const KptPkg *p)
{
	snprintf(out, KPT_PATH_MAX, "%s/packages/%s", g.base, p->file);
}

int kpt_load_dict(KptDict *d)
{
	char path[KPT_PATH_MAX];
	KptPkgFile pf;
	KptPkg *p = find_pkg(d->pkgId);
	int st;

	if (d->loaded)
		return KPT_SC_SUCCESS;
	if (!p)
		return KPT_SC_NOTFOUND;
	pkg_path(path, p);
	st = kpt_read_package(path, &pf, 1);
	if (st != KPT_SC_SUCCESS)
		return st;
	if (d->index >= pf.ndicts) {
		kpt_free_package(&pf);
		return KPT_SC_BADSCHEMA;
	}
	d->words = pf.dicts[d->index].words;
	d->nwords = pf.dicts[d->index].nwords;
	pf.dicts[d->index].words = NULL;
	pf.dicts[d->index].nwords = 0;
	kpt_free_package(&pf);
	d->loaded = 1;
	return KPT_SC_SUCCESS;
}

void kpt_unload_dict(KptDict *d)
{
	free_words(d->words, d->nwords);
	d->words = NULL;
	d->nwords = 0;
	d->loaded = 0;
}

int kpt_lang_id_for(const char *lang, const char *script)
{
	for (int i = 0; i < g.ndicts; i++)
		if (!strcmp(g.dicts[i].lang, lang) && !strcmp(g.dicts[i].script, script))
			return g.dicts[i].langId;
	return ++g.nextLangId;
}

int kpt_save_state(void)
{
	char path[KPT_PATH_MAX];
	FILE *f;

	base_path(path, "kptengine.dat");
	f = fopen(path, "w");
	if (!f)
		return KPT_SC_WRITEFAILED;
	fprintf(f, "ids %d %d %d\n", g.nextPkgId, g.nextCompId, g.nextLangId);
	for (int i = 0; i < g.npkgs; i++)
		fprintf(f, "package %d %s\n", g.pkgs[i].id, g.pkgs[i].file);
	for (int i = 0; i < g.ndicts; i++) {
		KptDict *d = &g.dicts[i];
		fprintf(f, "dict %d %d %d %d %d %d %d\n", d->compId, d->pkgId, d->index, d->langId,
				d->loaded, d->active, d->priority);
	}
	return fclose(f) == 0 ? KPT_SC_SUCCESS : KPT_SC_WRITEFAILED;
}

static void load_state(void)
{
	char path[KPT_PATH_MAX], line[KPT_PATH_MAX];
	FILE *f;

	base_path(path, "kptengine.dat");
	f = fopen(path, "r");
	if (!f)
		return;
	while (fgets(line, sizeof line, f)) {
		int off = 0;
		chomp(line);
		if (!strncmp(line, "ids ", 4)) {
			sscanf(line + 4, "%d %d %d", &g.nextPkgId, &g.nextCompId, &g.nextLangId);
		} else if (!strncmp(line, "package ", 8)) {
			KptPkg p;
			memset(&p, 0, sizeof p);
			if (sscanf(line + 8, "%d %n", &p.id, &off) < 1 || !off)
				continue;
			snprintf(p.file, sizeof p.file, "%s", line + 8 + off);
			g.pkgs = realloc(g.pkgs, (g.npkgs + 1) * sizeof(KptPkg));
			g.pkgs[g.npkgs++] = p;
		} else if (!strncmp(line, "dict ", 5)) {
			KptDict d;
			memset(&d, 0, sizeof d);
			if (sscanf(line + 5, "%d %d %d %d %d %d %d", &d.compId, &d.pkgId, &d.index, &d.langId,
					&d.loaded, &d.active, &d.priority) < 7)
				continue;
			g.dicts = realloc(g.dicts, (g.ndicts + 1) * sizeof(KptDict));
			g.dicts[g.ndicts++] = d;
		}
	}
	fclose(f);

	/* Dictionary details come from the installed package copies; loaded ones are read again. */
	for (int i = 0; i < g.npkgs; i++) {
		KptPkgFile pf;
		pkg_path(path, &g.pkgs[i]);
		if (kpt_read_package(path, &pf, 0) != KPT_SC_SUCCESS)
			continue;
		for (int j = 0; j < g.ndicts; j++)
			if (g.dicts[j].pkgId == g.pkgs[i].id && g.dicts[j].index < pf.ndicts)
				copy_meta(&g.dicts[j], &pf.dicts[g.dicts[j].index]);
		kpt_free_package(&pf);
	}
	for (int j = 0; j < g.ndicts; j++) {
		if (g.dicts[j].loaded) {
			g.dicts[j].loaded = 0;
			kpt_load_dict(&g.dicts[j]);
		}
	}
}

int kpt_install(const char *dir, const char *file, int *pkgId)
{
	char src[KPT_PATH_MAX], dst[KPT_PATH_MAX];
	KptPkgFile pf;
	KptPkg p;
	char *data;
	long len;
	FILE *f;
	int st;

	if (!dir || !file || !*file || strchr(file, '/'))
		return KPT_SC_INVALIDARGUMENT;
	for (int i = 0; i < g.npkgs; i++)
		if (!strcmp(g.pkgs[i].file, file))
			return KPT_SC_ALREADYEXISTS;
	snprintf(src, sizeof src, "%s/%s", dir, file);
	st = kpt_read_package(src, &pf, 0);
	if (st != KPT_SC_SUCCESS)
		return st;

	base_path(dst, "packages");
	data = read_file(src, &len);
	if (make_dirs(dst) || !data) {
		free(data);
		kpt_free_package(&pf);
		return KPT_SC_WRITEFAILED;
	}
	snprintf(dst, sizeof dst, "%s/packages/%s", g.base, file);
	f = fopen(dst, "wb");
	st = f && fwrite(data, 1, len, f) == (size_t) len ? KPT_SC_SUCCESS : KPT_SC_WRITEFAILED;
	if (f && fclose(f))
		st = KPT_SC_WRITEFAILED;
	free(data);
	if (st != KPT_SC_SUCCESS) {
		kpt_free_package(&pf);
		return st;
	}

	memset(&p, 0, sizeof p);
	p.id = ++g.nextPkgId;
	snprintf(p.file, sizeof p.file, "%s", file);
	g.pkgs = realloc(g.pkgs, (g.npkgs + 1) * sizeof(KptPkg));
	g.pkgs[g.npkgs++] = p;
	for (int i = 0; i < pf.ndicts; i++) {
		KptDict d;
		memset(&d, 0, sizeof d);
		copy_meta(&d, &pf.dicts[i]);
		d.compId = ++g.nextCompId;
		d.pkgId = p.id;
		d.index = i;
		d.langId = kpt_lang_id_for(d.lang, d.script);
		g.dicts = realloc(g.dicts, (g.ndicts + 1) * sizeof(KptDict));
		g.dicts[g.ndicts++] = d;
	}
	kpt_free_package(&pf);
	*pkgId = p.id;
	return kpt_save_state();
}

int kpt_uninstall(int pkgId)
{
	char path[KPT_PATH_MAX];
	KptPkg *p = find_pkg(pkgId);

	if (!p)
		return KPT_SC_NOTFOUND;
	for (int i = 0; i < g.ndicts; ) {
		if (g.dicts[i].pkgId == pkgId) {
			kpt_unload_dict(&g.dicts[i]);
			memmove(&g.dicts[i], &g.dicts[i + 1], (g.ndicts - i - 1) * sizeof(KptDict));
			g.ndicts--;
		} else {
			i++;
		}
	}
	pkg_path(path, p);
	unlink(path);
	memmove(p, p + 1, (g.npkgs - (p - g.pkgs) - 1) * sizeof(KptPkg));
	g.npkgs--;
	return kpt_save_state();
}

/* ---------------------------------------------------------------- personal dictionary */

int kpt_pers_find(const jchar *w, int n)
{
	for (int i = 0; i < g.npers; i++)
		if (kpt_u16_ieq(g.pers[i].w, g.pers[i].n, w, n))
			return i;
	return -1;
}

int kpt_pers_add(const jchar *w, int n, int committed)
{
	int i;

	if (n <= 0)
		return KPT_SC_INVALIDARGUMENT;
	i = kpt_pers_find(w, n);
	if (i >= 0) {
		g.pers[i].freq++;
		if (committed)
			g.pers[i].committed = 1;
		return KPT_SC_SUCCESS;
	}
	if (g.npers >= g.maxEntries)
		return KPT_SC_BUFFERFULL;
	g.pers = realloc(g.pers, (g.npers + 1) * sizeof(KptPersonal));
	g.pers[g.npers].id = ++g.nextPersId;
	g.pers[g.npers].freq = 1;
	g.pers[g.npers].committed = committed;
	g.pers[g.npers].w = kpt_u16dup(w, n);
	g.pers[g.npers].n = n;
	g.npers++;
	return KPT_SC_SUCCESS;
}

void kpt_pers_remove_at(int i)
{
	free(g.pers[i].w);
	memmove(&g.pers[i], &g.pers[i + 1], (g.npers - i - 1) * sizeof(KptPersonal));
	g.npers--;
}

int kpt_save_personal(void)
{
	char path[KPT_PATH_MAX];
	FILE *f;

	base_path(path, "personal.dat");
	f = fopen(path, "w");
	if (!f)
		return KPT_SC_WRITEFAILED;
	fprintf(f, "max %d\nnext %d\n", g.maxEntries, g.nextPersId);
	for (int i = 0; i < g.npers; i++) {
		char *w = kpt_u16_to_utf8(g.pers[i].w, g.pers[i].n);
		fprintf(f, "%d\t%d\t%d\t%s\n", g.pers[i].id, g.pers[i].freq, g.pers[i].committed, w);
		free(w);
	}
	return fclose(f) == 0 ? KPT_SC_SUCCESS : KPT_SC_WRITEFAILED;
}

static void load_personal(void)
{
	char path[KPT_PATH_MAX], line[KPT_PATH_MAX];
	FILE *f;

	base_path(path, "personal.dat");
	f = fopen(path, "r");
	if (!f)
		return;
	while (fgets(line, sizeof line, f)) {
		char *s = line;
		KptPersonal e;
		chomp(line);
		if (!strncmp(line, "max ", 4)) {
			g.maxEntries = atoi(line + 4);
		} else if (!strncmp(line, "next ", 5)) {
			g.nextPersId = atoi(line + 5);
		} else if (*line) {
			e.id = atoi(next_field(&s));
			e.freq = atoi(next_field(&s));
			e.committed = atoi(next_field(&s));
			e.w = u16_from_utf8(s, &e.n);
			g.pers = realloc(g.pers, (g.npers + 1) * sizeof(KptPersonal));
			g.pers[g.npers++] = e;
		}
	}
	fclose(f);
}

/* ---------------------------------------------------------------- keymaps */

void kpt_keymap_free(KptKeymap *k)
{
	for (int i = 0; i < k->nkeys; i++) {
		free(k->keys[i].codes);
		free(k->keys[i].attrs);
	}
	free(k->keys);
	k->keys = NULL;
	k->nkeys = 0;
}

void kpt_keymap_copy(KptKeymap *dst, const KptKeymap *src)
{
	*dst = *src;
	dst->keys = calloc(src->nkeys ? src->nkeys : 1, sizeof(KptKey));
	for (int i = 0; i < src->nkeys; i++) {
		dst->keys[i] = src->keys[i];
		dst->keys[i].codes = malloc((src->keys[i].n + 1) * sizeof(jchar));
		dst->keys[i].attrs = malloc((src->keys[i].n + 1) * sizeof(int));
		memcpy(dst->keys[i].codes, src->keys[i].codes, src->keys[i].n * sizeof(jchar));
		memcpy(dst->keys[i].attrs, src->keys[i].attrs, src->keys[i].n * sizeof(int));
	}
}

int kpt_save_keymaps(void)
{
	char path[KPT_PATH_MAX];
	FILE *f;

	base_path(path, "keymaps.dat");
	f = fopen(path, "w");
	if (!f)
		return KPT_SC_WRITEFAILED;
	for (int i = 0; i < g.nsaved; i++) {
		KptKeymap *k = &g.saved[i];
		fprintf(f, "keymap %d %d %d\t%s\t%s\t%s\t%s\n", k->langId, k->group, k->nkeys, k->lang,
				k->script, k->manuf, k->device);
		for (int j = 0; j < k->nkeys; j++) {
			KptKey *key = &k->keys[j];
			fprintf(f, "key %d %d %d %d %d %d %d %d", key->id, key->vid, key->attr, key->x, key->y, key->h, key->w, key->n);
			for (int c = 0; c < key->n; c++)
				fprintf(f, " %d %d", key->codes[c], key->attrs[c]);
			fprintf(f, "\n");
		}
	}
	return fclose(f) == 0 ? KPT_SC_SUCCESS : KPT_SC_WRITEFAILED;
}

static void load_keymaps(void)
{
	char path[KPT_PATH_MAX];
	char *data, *save = NULL, *line;
	KptKeymap *k = NULL;

	base_path(path, "keymaps.dat");
	data = read_file(path, NULL);
	if (!data)
		return;
	for (line = strtok_r(data, "\n", &save); line; line = strtok_r(NULL, "\n", &save)) {
		if (!strncmp(line, "keymap ", 7)) {
			char *s = strchr(line, '\t');
			g.saved = realloc(g.saved, (g.nsaved + 1) * sizeof(KptKeymap));
			k = &g.saved[g.nsaved++];
			memset(k, 0, sizeof *k);
			sscanf(line + 7, "%d %d", &k->langId, &k->group);
			k->keys = NULL;
			if (!s)
				continue;
			s++;
			snprintf(k->lang, sizeof k->lang, "%s", next_field(&s));
			snprintf(k->script, sizeof k->script, "%s", next_field(&s));
			snprintf(k->manuf, sizeof k->manuf, "%s", next_field(&s));
			snprintf(k->device, sizeof k->device, "%s", next_field(&s));
		} else if (k && !strncmp(line, "key ", 4)) {
			KptKey key;
			char *s = line + 4;
			int off = 0;
			memset(&key, 0, sizeof key);
			if (sscanf(s, "%d %d %d %d %d %d %d %d%n", &key.id, &key.vid, &key.attr, &key.x, &key.y, &key.h,
					&key.w, &key.n, &off) < 8 || key.n < 0)
				continue;
			s += off;
			key.codes = calloc(key.n + 1, sizeof(jchar));
			key.attrs = calloc(key.n + 1, sizeof(int));
			for (int c = 0; c < key.n; c++) {
				int code = 0, attr = 0;
				sscanf(s, "%d %d%n", &code, &attr, &off);
				s += off;
				key.codes[c] = (jchar) code;
				key.attrs[c] = attr;
			}
			k->keys = realloc(k->keys, (k->nkeys + 1) * sizeof(KptKey));
			k->keys[k->nkeys++] = key;
		}
	}
	free(data);
}

/* ---------------------------------------------------------------- framework */

int kpt_lock_exclusive(int on)
{
	char path[KPT_PATH_MAX];
	int fd;

	if (!on) {
		if (g.lockFd >= 0) {
			flock(g.lockFd, LOCK_UN);
			close(g.lockFd);
			g.lockFd = -1;
		}
		return KPT_SC_SUCCESS;
	}
	if (g.lockFd >= 0)
		return KPT_SC_SUCCESS;
	base_path(path, "kptengine.lock");
	fd = open(path, O_RDWR | O_CREAT, 0666);
	if (fd < 0)
		return KPT_SC_LOCKFAILED;
	if (flock(fd, LOCK_EX | LOCK_NB)) {
		close(fd);
		return KPT_SC_LOCKFAILED;
	}
	g.lockFd = fd;
	return KPT_SC_SUCCESS;
}

int kpt_lock_probe(void)
{
	char path[KPT_PATH_MAX];
	int fd, busy;

	if (g.lockFd >= 0)
		return 0;
	base_path(path, "kptengine.lock");
	fd = open(path, O_RDWR | O_CREAT, 0666);
	if (fd < 0)
		return 1;
	busy = flock(fd, LOCK_EX | LOCK_NB) != 0;
	close(fd);
	return busy;
}

void kpt_destroy(void)
{
	kpt_lock_exclusive(0);
	for (int i = 0; i < g.ndicts; i++)
		kpt_unload_dict(&g.dicts[i]);
	free(g.dicts);
	free(g.pkgs);
	free(g.text);
	free(g.attrs);
	free(g.ids);
	free(g.langs);
	for (int i = 0; i < g.nsuggs; i++)
		free(g.suggs[i].w);
	free(g.suggs);
	for (int i = 0; i < g.npers; i++)
		free(g.pers[i].w);
	free(g.pers);
	for (int v = 0; v < 8; v++) {
		for (int i = 0; i < g.views[v].n; i++)
			free(g.views[v].w[i]);
		free(g.views[v].w);
		free(g.views[v].len);
	}
	for (int i = 0; i < g.nsaved; i++)
		kpt_keymap_free(&g.saved[i]);
	free(g.saved);
	for (int i = 0; i < g.nopen; i++)
		kpt_keymap_free(&g.open[i]);
	free(g.open);
	free(g.pend);
	memset(&g, 0, sizeof g);
	g.lockFd = -1;
}

int kpt_create(const char *base, int locking)
{
	int st;

	if (!base || !*base)
		return KPT_SC_INVALIDARGUMENT;
	if (strlen(base) >= KPT_PATH_MAX - KPT_NAME_MAX - 16 || make_dirs(base))
		return KPT_SC_PATHERROR;
	kpt_destroy();
	snprintf(g.base, sizeof g.base, "%s", base);
	g.maxSuggs = 5;
	g.correction = g.completion = g.storedCaps = g.userCaps = 1;
	g.maxEntries = 1000;
	g.learnOptions = 1;
	g.created = 1;
	load_state();
	load_personal();
	load_keymaps();
	if (locking && (st = kpt_lock_exclusive(1)) != KPT_SC_SUCCESS) {
		kpt_destroy();
		return st;
	}
	return KPT_SC_SUCCESS;
}

/* ---------------------------------------------------------------- input manager */

void kpt_im_splice(int at, int del, const jchar *ins, const int *insIds, int n)
{
	int tail = g.len - at - del;

	if (g.len - del + n > g.cap || !g.text) {
		g.cap = (g.len - del + n) * 2 + 16;
		g.text = realloc(g.text, g.cap * sizeof(jchar));
		g.attrs = realloc(g.attrs, g.cap * sizeof(int));
		g.ids = realloc(g.ids, g.cap * sizeof(int));
	}
	memmove(g.text + at + n, g.text + at + del, tail * sizeof(jchar));
	memmove(g.attrs + at + n, g.attrs + at + del, tail * sizeof(int));
	memmove(g.ids + at + n, g.ids + at + del, tail * sizeof(int));
	for (int i = 0; i < n; i++) {
		g.text[at + i] = ins[i];
		g.attrs[at + i] = kpt_lower(ins[i]) != ins[i] ? 2 : 0;   /* KPT_CHARACTER_UPPER */
		g.ids[at + i] = insIds ? insIds[i] : 0;
	}
	g.len += n - del;
}

void kpt_im_word(int *start, int *end)
{
	int s = g.cursor, e = g.cursor;

	while (s > 0 && kpt_is_word_char(g.text[s - 1]))
		s--;
	while (e < g.len && kpt_is_word_char(g.text[e]))
		e++;
	*start = s;
	*end = e;
}

/* ---------------------------------------------------------------- suggestions */

typedef struct {
	const jchar *w;
	int n;
	int type;
	int freq;
	int rank;      /* 0 the word itself, 1 completion, 2 near spelling */
} Cand;

static int cand_cmp(const void *pa, const void *pb)
{
	const Cand *a = pa, *b = pb;

	if (a->rank != b->rank)
		return a->rank - b->rank;
	if (a->freq != b->freq)
		return b->freq - a->freq;
	if (a->n != b->n)
		return a->n - b->n;
	for (int i = 0; i < a->n; i++)
		if (a->w[i] != b->w[i])
			return a->w[i] - b->w[i];
	return 0;
}

#define LEQ(x, y) (kpt_lower(x) == kpt_lower(y))

/* 1 when a and b are one edit apart (changed, added, dropped or swapped character). */
static int one_edit(const jchar *a, int an, const jchar *b, int bn)
{
	int i = 0;

	if (an == bn) {
		while (i < an && LEQ(a[i], b[i]))
			i++;
		if (i == an)
			return 0;
		if (i + 1 < an && LEQ(a[i], b[i + 1]) && LEQ(a[i + 1], b[i]))
			return kpt_u16_ieq(a + i + 2, an - i - 2, b + i + 2, bn - i - 2);
		return kpt_u16_ieq(a + i + 1, an - i - 1, b + i + 1, bn - i - 1);
	}
	if (an == bn + 1 || bn == an + 1) {
		if (an < bn) {
			const jchar *t = a; int tn = an;
			a = b; an = bn; b = t; bn = tn;
		}
		while (i < bn && LEQ(a[i], b[i]))
			i++;
		return kpt_u16_ieq(a + i + 1, an - i - 1, b + i, bn - i);
	}
	return 0;
}

static int lang_selected(int langId)
{
	if (!g.nlangs)
		return 1;
	for (int i = 0; i < g.nlangs; i++)
		if (g.langs[i] == langId)
			return 1;
	return 0;
}

static void consider(Cand **c, int *nc, int *cap, const jchar *w, int n, int type, int freq,
		const jchar *typed, int tn)
{
	int rank;

	if (freq < g.threshold)
		return;
	if (n >= tn && kpt_u16_ieq(w, tn, typed, tn))
		rank = n == tn ? 0 : 1;
	else if (g.correction && tn >= 2 && one_edit(w, n, typed, tn))
		rank = 2;
	else
		return;
	if (rank == 1 && !g.completion)
		return;
	if (*nc == *cap) {
		*cap = *cap * 2 + 64;
		*c = realloc(*c, *cap * sizeof(Cand));
	}
	(*c)[*nc].w = w;
	(*c)[*nc].n = n;
	(*c)[*nc].type = rank == 2 ? KPT_SUGG_TYPE_CORRECTION : type;
	(*c)[*nc].freq = freq;
	(*c)[(*nc)++].rank = rank;
}

static int at_sentence_start(int pos)
{
	while (pos > 0 && (g.text[pos - 1] == ' ' || g.text[pos - 1] == '\t'))
		pos--;
	return pos == 0 || g.text[pos - 1] == '.' || g.text[pos - 1] == '!' ||
			g.text[pos - 1] == '?' || g.text[pos - 1] == '\n';
}

static void apply_case(jchar *w, int n, const jchar *typed, int tn, int sentenceStart)
{
	int upper = 0, lower = 0;

	if (!g.storedCaps || g.forceLower) {
		for (int i = 0; i < n; i++)
			w[i] = kpt_lower(w[i]);
	}
	if (g.forceLower)
		return;
	if (g.forceUpper) {
		for (int i = 0; i < n; i++)
			w[i] = kpt_upper(w[i]);
	} else if ((g.sentenceCase && sentenceStart) || g.capNext) {
		w[0] = kpt_upper(w[0]);
	} else if (g.userCaps && tn > 0 && kpt_lower(typed[0]) != typed[0]) {
		for (int i = 0; i < tn; i++) {
			upper += kpt_lower(typed[i]) != typed[i];
			lower += kpt_upper(typed[i]) != typed[i];
		}
		for (int i = 0; i < (upper > 1 && !lower ? n : 1); i++)
			w[i] = kpt_upper(w[i]);
	}
}

int kpt_suggest(void)
{
	Cand *c = NULL;
	int nc = 0, cap = 0, ws, we, tn;
	const jchar *typed;

	for (int i = 0; i < g.nsuggs; i++)
		free(g.suggs[i].w);
	g.nsuggs = 0;
	g.suggSet++;
	kpt_im_word(&ws, &we);
	typed = g.text + ws;
	tn = g.cursor - ws;
	if (tn <= 0)
		return KPT_SC_SUCCESS;

	for (int d = 0; d < g.ndicts; d++) {
		KptDict *k = &g.dicts[d];
		if (!k->loaded || !k->active || !lang_selected(k->langId))
			continue;
		for (int i = 0; i < k->nwords; i++)
			consider(&c, &nc, &cap, k->words[i].w, k->words[i].n, KPT_SUGG_TYPE_DICTIONARY,
					k->words[i].freq, typed, tn);
	}
	for (int i = 0; i < g.npers; i++)
		consider(&c, &nc, &cap, g.pers[i].w, g.pers[i].n, KPT_SUGG_TYPE_PERSONAL, g.pers[i].freq,
				typed, tn);
	if (nc)
		qsort(c, nc, sizeof(Cand), cand_cmp);

	g.suggs = realloc(g.suggs, (g.maxSuggs > 0 ? g.maxSuggs : 1) * sizeof(KptSugg));
	for (int i = 0; i < nc && g.nsuggs < g.maxSuggs; i++) {
		int dup = 0;
		for (int j = 0; j < g.nsuggs && !dup; j++)
			dup = kpt_u16_ieq(g.suggs[j].w, g.suggs[j].n, c[i].w, c[i].n);
		if (dup || !c[i].n)
			continue;
		KptSugg *s = &g.suggs[g.nsuggs++];
		s->w = kpt_u16dup(c[i].w, c[i].n);
		s->n = c[i].n;
		s->type = c[i].type;
		s->freq = c[i].freq;
		apply_case(s->w, s->n, typed, tn, at_sentence_start(ws));
	}
	free(c);
	return KPT_SC_SUCCESS;
}

/* ---------------------------------------------------------------- learning */

static int in_active_dict(const jchar *w, int n)
{
	for (int d = 0; d < g.ndicts; d++) {
		KptDict *k = &g.dicts[d];
		if (!k->loaded || !k->active)
			continue;
		for (int i = 0; i < k->nwords; i++)
			if (kpt_u16_ieq(k->words[i].w, k->words[i].n, w, n))
				return 1;
	}
	return 0;
}

static void learn_word(const jchar *w, int n)
{
	while (n && (*w == '\'' || *w == 0x2019)) {
		w++;
		n--;
	}
	while (n && (w[n - 1] == '\'' || w[n - 1] == 0x2019))
		n--;
	if (n < 2)
		return;
	for (int i = 0; i < n; i++)
		if (w[i] >= '0' && w[i] <= '9')
			return;
	if (!in_active_dict(w, n))
		kpt_pers_add(w, n, 0);
}

void kpt_learn_text(const jchar *t, int n)
{
	int i = 0;

	while (i < n) {
		int s;
		while (i < n && !kpt_is_word_char(t[i]))
			i++;
		s = i;
		while (i < n && kpt_is_word_char(t[i]))
			i++;
		if (i > s)
			learn_word(t + s, i - s);
	}
}
