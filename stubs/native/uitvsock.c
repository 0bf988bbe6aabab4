/*
 * Stand-in for the vendor's native library libuitvsock, which can't be had: the native side of
 * com.jaldelio.playProxy.utils.NativeSocketDrm, with the members that class calls.
 * MCPlay opens the address that setMCUrl gave ("udp://ip:port"; a multicast ip is joined on the interface that
 * setMCNetworkDevice names, else on the system's choice) and receives its datagrams on a thread of its own.
 * getMCSamples hands over the bytes received since the last call. getMCInfo tells, as JSON: the speed of the last
 * second (bits/s); the MPEG-TS packets lost by their continuity counters, as a share of the last second's, the
 * highest such share and the share over the whole play; the delay from MCPlay to the first datagram (ms); errors
 * (ErrorType 1 with ErrorNo 1: the address could not be opened, 2: packets lost in the last second, 3: receiving
 * failed); whether the PAT or the PMT changed (their CRC). It plays clear streams only: the FCC address, key URL,
 * user agent, URL fragment and client certificate of the vendor's encrypted streams are taken and not used.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <net/if.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

#define CAPACITY (8 * 1024 * 1024) /* the size of the buffer that NativeSocketDrm fetches into */
#define METHOD(type, name) JNIEXPORT type JNICALL Java_com_jaldelio_playProxy_utils_NativeSocketDrm_##name

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_t receiver;
static volatile int running;
static int sock = -1;
static char url[256], device[IF_NAMESIZE];
static unsigned char data[CAPACITY];
static int length; /* bytes not fetched yet */
static long long start_ms, window_ms, window_bytes, window_packets, window_lost, packets, lost, pat_crc, pmt_crc;
static int speed, delay, error_type, error_no, pat_changed, pmt_changed, pmt_pid;
static double current_rate, max_rate;
static signed char counters[8192];

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
}

/* A PAT or PMT section that starts in this packet: a CRC other than the last one of its table is a change. */
static void section(const unsigned char *p, const unsigned char *end, int pid) {
    if (p >= end) return;
    p += 1 + p[0]; /* past the pointer field */
    if (p + 3 > end) return;
    const unsigned char *crc = p + 3 + (((p[1] & 0x0f) << 8) | p[2]) - 4;
    if (crc < p + 8 || crc + 4 > end) return;
    long long value = (long long) crc[0] << 24 | crc[1] << 16 | crc[2] << 8 | crc[3];
    if (pid == 0) {
        pat_changed |= pat_crc >= 0 && value != pat_crc;
        pat_crc = value;
        for (const unsigned char *e = p + 8; e + 4 <= crc; e += 4) {
            if (e[0] || e[1]) { pmt_pid = (e[2] & 0x1f) << 8 | e[3]; break; } /* the first program's PMT */
        }
    } else {
        pmt_changed |= pmt_crc >= 0 && value != pmt_crc;
        pmt_crc = value;
    }
}

static void packet(const unsigned char *p) {
    int pid = (p[1] & 0x1f) << 8 | p[2], control = p[3] >> 4 & 3, counter = p[3] & 0x0f;
    if (!(control & 1) || pid == 0x1fff) return; /* no payload: the counter stays */
    window_packets++;
    packets++;
    if (counters[pid] >= 0 && counter != counters[pid]) { /* the same counter again is a duplicate */
        int gap = (counter - counters[pid] - 1) & 0x0f;
        window_lost += gap;
        lost += gap;
    }
    counters[pid] = (signed char) counter;
    if ((p[1] & 0x40) && (pid == 0 || pid == pmt_pid)) section(p + 4 + (control & 2 ? 1 + p[4] : 0), p + 188, pid);
}

static void *receive(void *unused) {
    static unsigned char buffer[65536];
    for (int failed = 0; running && !failed; ) {
        ssize_t n = recv(sock, buffer, sizeof buffer, 0);
        failed = n < 0 && errno != EAGAIN && errno != EWOULDBLOCK && errno != EINTR;
        pthread_mutex_lock(&lock);
        if (failed) {
            error_type = 1;
            error_no = 3;
        }
        if (n > 0) {
            if (delay < 0) delay = (int) (now_ms() - start_ms);
            if (length + n <= CAPACITY) {
                memcpy(data + length, buffer, n);
                length += n;
            }
            window_bytes += n;
            for (ssize_t i = 0; i + 188 <= n; i += 188) {
                if (buffer[i] == 0x47) packet(buffer + i);
            }
        }
        pthread_mutex_unlock(&lock);
    }
    return NULL;
}

static void stop(void) {
    if (running) {
        running = 0;
        pthread_join(receiver, NULL);
    }
    if (sock >= 0) close(sock); /* which leaves a joined group */
    sock = -1;
}

static void copy(JNIEnv *env, jstring value, char *to, size_t size) {
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(to, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

METHOD(void, setMCUrl)(JNIEnv *env, jobject self, jstring value) { copy(env, value, url, sizeof url); }

METHOD(void, setMCNetworkDevice)(JNIEnv *env, jobject self, jstring value) { copy(env, value, device, sizeof device); }

METHOD(void, setMCFCCUrl)(JNIEnv *env, jobject self, jstring value) {}
METHOD(void, setMCKeyUrl)(JNIEnv *env, jobject self, jstring value) {}
METHOD(void, setMCUserAgent)(JNIEnv *env, jobject self, jstring value) {}
METHOD(void, setMCUrlFragment)(JNIEnv *env, jobject self, jstring value) {}
METHOD(void, setMCUserCertFilePath)(JNIEnv *env, jobject self, jstring value) {}
METHOD(void, setMCUserKeyFilePath)(JNIEnv *env, jobject self, jstring value) {}

METHOD(jboolean, MCPlay)(JNIEnv *env, jobject self) {
    stop();
    pthread_mutex_lock(&lock);
    length = speed = error_type = error_no = pat_changed = pmt_changed = 0;
    window_bytes = window_packets = window_lost = packets = lost = 0;
    current_rate = max_rate = 0;
    delay = pmt_pid = -1;
    pat_crc = pmt_crc = -1;
    memset(counters, -1, sizeof counters);
    start_ms = window_ms = now_ms();
    pthread_mutex_unlock(&lock);

    char ip[64];
    int port, on = 1, size = 4 << 20;
    struct sockaddr_in address = {.sin_family = AF_INET};
    struct timeval timeout = {0, 100000}; /* so that the receiving thread sees MCStop */
    if (sscanf(url, "udp://%63[^:]:%d", ip, &port) == 2 && inet_pton(AF_INET, ip, &address.sin_addr) == 1
            && (sock = socket(AF_INET, SOCK_DGRAM, 0)) >= 0) {
        address.sin_port = htons(port);
        setsockopt(sock, SOL_SOCKET, SO_REUSEADDR, &on, sizeof on);
        setsockopt(sock, SOL_SOCKET, SO_RCVBUF, &size, sizeof size);
        setsockopt(sock, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof timeout);
        struct ip_mreqn group = {.imr_multiaddr = address.sin_addr, .imr_ifindex = device[0] ? if_nametoindex(device) : 0};
        if (bind(sock, (struct sockaddr *) &address, sizeof address) == 0
                && (!IN_MULTICAST(ntohl(address.sin_addr.s_addr))
                    || setsockopt(sock, IPPROTO_IP, IP_ADD_MEMBERSHIP, &group, sizeof group) == 0)) {
            running = 1;
            if (pthread_create(&receiver, NULL, receive, NULL) == 0) return JNI_TRUE;
            running = 0;
        }
    }
    stop();
    error_type = error_no = 1;
    return JNI_FALSE;
}

METHOD(void, MCStop)(JNIEnv *env, jobject self) { stop(); }

METHOD(jint, getMCSamples)(JNIEnv *env, jobject self, jbyteArray buffer) {
    pthread_mutex_lock(&lock);
    int size = length < (*env)->GetArrayLength(env, buffer) ? length : (*env)->GetArrayLength(env, buffer);
    (*env)->SetByteArrayRegion(env, buffer, 0, size, (const jbyte *) data);
    memmove(data, data + size, length - size);
    length -= size;
    pthread_mutex_unlock(&lock);
    return size;
}

/* A share as a JSON number, whatever the C locale's decimal point. */
static const char *share(double value, char *to) {
    long micros = (long) (value * 1000000 + 0.5);
    sprintf(to, "%ld.%06ld", micros / 1000000, micros % 1000000);
    return to;
}

METHOD(jstring, getMCInfo)(JNIEnv *env, jobject self) {
    char json[512], a[32], b[32], c[32];
    pthread_mutex_lock(&lock);
    long long now = now_ms();
    if (now - window_ms >= 1000) {
        speed = (int) (window_bytes * 8000 / (now - window_ms));
        current_rate = window_lost ? (double) window_lost / (window_packets + window_lost) : 0;
        if (current_rate > max_rate) max_rate = current_rate;
        if (error_type == 0 || error_no == 2) {
            error_type = window_lost ? 1 : 0;
            error_no = window_lost ? 2 : 0;
        }
        window_ms = now;
        window_bytes = window_packets = window_lost = 0;
    }
    snprintf(json, sizeof json, "{\"DownloadSpeed\":%d,\"CurrentLostRate\":%s,\"MaxLostRate\":%s,\"AvgLostRate\":%s,"
             "\"MCDelayTime\":%d,\"LiveServerTime\":0,\"ErrorType\":%d,\"ErrorNo\":%d,\"FCCEnabled\":0,"
             "\"PATChanged\":%d,\"PMTChanged\":%d}", speed, share(current_rate, a), share(max_rate, b),
             share(lost ? (double) lost / (packets + lost) : 0, c), delay, error_type, error_no, pat_changed, pmt_changed);
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, json);
}
