/*
 * Stand-in for the bank card terminal's (EDC) vendor libraries: lib/libecr_edc_package.so (terminal type 1,
 * edc.libecr, HNB) and lib/libcbaecr.so (terminal type 2, edc.ecr, Com Bank). No terminal is attached; the
 * stand-in presents one test card (VISA 4111 1111 1111 1111) and answers at once.
 *   Initialize / Ecr_Initialize : 1 (port open)
 *   ReqBin   : "00" with the test card's BIN, last digits, type and name
 *   DoSale   : amount (12 digits, cents) above zero -> "00", an invoice number counting up (kept in
 *              <library>.invoice beside the library), approval code and reference derived from the sale;
 *              amount zero -> "05" (do not honour) and an amount above the test card's limit of
 *              100000.00 -> "51" (insufficient funds); edc.libecr reports both as BALANCENOTNGH
 *   Close    : nothing to close
 * Built by stubs/edc/build.sh: -DEDC_TYPE1 gives the edc.libecr symbols, -DEDC_TYPE2 the edc.ecr ones.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <dlfcn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define TEST_BIN   "411111"
#define TEST_LAST  "1111"
#define TEST_TYPE  "VISA"
#define TEST_NAME  "TEST CARD"
#define TEST_LIMIT 10000000UL /* cents */

#ifdef EDC_TYPE1
#define DATA_CLASS "edc/Data"
#define BATCH_FIELD "BatchNumver"
#define HOST "HNB"
#define TERMINAL "HNB00001"
#else
#define DATA_CLASS "edc/ecrData"
#define BATCH_FIELD "BatchNumber"
#define HOST "COMBANK"
#define TERMINAL "CBA00001"
#endif

static void set_str(JNIEnv *env, jobject obj, const char *name, const char *value)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID fid = (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;");
    if (fid == NULL)
        return; /* NoSuchFieldError is pending and reaches the caller */
    (*env)->SetObjectField(env, obj, fid, (*env)->NewStringUTF(env, value));
}

/* A result object with the terminal's fixed fields and the test card filled in. */
static jobject new_result(JNIEnv *env, const char *code, const char *amount)
{
    jclass cls = (*env)->FindClass(env, DATA_CLASS);
    if (cls == NULL)
        return NULL;
    jobject obj = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    if (obj == NULL)
        return NULL;
    set_str(env, obj, "ResponeseCode", code);
    set_str(env, obj, "InvoiceNumber", "");
    set_str(env, obj, BATCH_FIELD, "000001");
    set_str(env, obj, "TerminalID", TERMINAL);
    set_str(env, obj, "MerchanID", "000000000000001");
    set_str(env, obj, "HostName", HOST);
    set_str(env, obj, "ApproveCode", "");
    set_str(env, obj, "ReferanceNumber", "");
    set_str(env, obj, "CardNumberBin", TEST_BIN);
    set_str(env, obj, "CardNumberLast", TEST_LAST);
    set_str(env, obj, "CardType", TEST_TYPE);
    set_str(env, obj, "CardName", TEST_NAME);
    set_str(env, obj, "Amount", amount);
    set_str(env, obj, "ErrorCode", "");
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, "inTimeOut", "I"), 0);
    return obj;
}

/* Next invoice number, kept in a file beside this library (in memory if that cannot be written). */
static long next_invoice(void)
{
    static long mem = 0;
    long n = mem;
    char path[4096];
    Dl_info info;
    FILE *f;

    if (dladdr((void *)next_invoice, &info) && info.dli_fname
            && snprintf(path, sizeof path, "%s.invoice", info.dli_fname) < (int)sizeof path) {
        if ((f = fopen(path, "r")) != NULL) {
            if (fscanf(f, "%ld", &n) != 1)
                n = mem;
            fclose(f);
        }
        n = n % 999999 + 1;
        if ((f = fopen(path, "w")) != NULL) {
            fprintf(f, "%ld\n", n);
            fclose(f);
        }
    } else {
        n = n % 999999 + 1;
    }
    mem = n;
    return n;
}

static jobject req_bin(JNIEnv *env)
{
    return new_result(env, "00", "");
}

static jobject do_sale(JNIEnv *env, jstring jamount)
{
    const char *s = (*env)->GetStringUTFChars(env, jamount, NULL);
    char amount[32], inv[16], app[16], ref[16];
    unsigned long cents, h;
    jobject obj;
    time_t t = time(NULL);
    struct tm tm;
    const char *p;

    snprintf(amount, sizeof amount, "%s", s ? s : "");
    (*env)->ReleaseStringUTFChars(env, jamount, s);
    cents = strtoul(amount, NULL, 10);
    if (cents == 0)
        return new_result(env, "05", amount);
    if (cents > TEST_LIMIT)
        return new_result(env, "51", amount);

    long n = next_invoice();
    localtime_r(&t, &tm);
    snprintf(inv, sizeof inv, "%06ld", n);
    /* approval code: a hash of terminal, invoice and amount; reference: day of year, hour, invoice */
    h = 5381;
    for (p = TERMINAL; *p; p++)
        h = h * 33 + (unsigned char)*p;
    h = h * 33 + (unsigned long)n;
    h = h * 33 + cents;
    snprintf(app, sizeof app, "%06lu", h % 1000000);
    snprintf(ref, sizeof ref, "%03d%02d%s%s", tm.tm_yday + 1, tm.tm_hour, TEST_LAST, inv + 3);

    obj = new_result(env, "00", amount);
    if (obj == NULL)
        return NULL;
    set_str(env, obj, "InvoiceNumber", inv);
    set_str(env, obj, "ApproveCode", app);
    set_str(env, obj, "ReferanceNumber", ref);
    return obj;
}

#ifdef EDC_TYPE1

JNIEXPORT jint JNICALL Java_edc_libecr_Ecr_1Initialize(JNIEnv *env, jobject self)
{
    return 1;
}

JNIEXPORT jobject JNICALL Java_edc_libecr_ReqBin(JNIEnv *env, jclass cls, jint timeout)
{
    return req_bin(env);
}

JNIEXPORT jobject JNICALL Java_edc_libecr_DoSale(JNIEnv *env, jclass cls, jint transType, jstring amount)
{
    return do_sale(env, amount);
}

#else

JNIEXPORT jint JNICALL Java_edc_ecr_Initialize(JNIEnv *env, jclass cls)
{
    return 1;
}

JNIEXPORT void JNICALL Java_edc_ecr_Close(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jobject JNICALL Java_edc_ecr_ReqBin(JNIEnv *env, jclass cls, jint timeout)
{
    return req_bin(env);
}

JNIEXPORT jobject JNICALL Java_edc_ecr_DoSale(JNIEnv *env, jclass cls, jint transType, jstring amount)
{
    return do_sale(env, amount);
}

#endif
