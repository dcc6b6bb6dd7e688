/*
 * Stand-in for the native media engine (libmediacodec, libmediatrans) and the ITNA library
 * (libipl, libandroiditnaso) that the Java layer loads. It is a plain device, not an engine: it
 * keeps the state it is told (sessions, prepare, mic, voice, streams, views, config values, video
 * live) and answers from it; it moves no audio or video. build.sh compiles this one file once per
 * library, each with only its part: mediacodec holds the engine, androiditnaso the ITNA call, and
 * mediatrans and ipl are empty (their work is folded into the others here).
 *
 * MediaInvoke's invoke data and the engine's events (ChannelSession.handleMediaEvent) share one
 * layout: big-endian ints (4 bytes) and longs (8 bytes), booleans as an int 0/1, byte and int
 * arrays as a 4-byte count followed by the items.
 */
#include <jni.h>
#include <stddef.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#ifdef LIB_mediacodec

/* MediaInvoke's event types, in the order of its factories */
enum {
    CREATE = 1, PREPARE, UNPREPARE, RELEASE, UPDATE_LBS_WAN_IP, UPDATE_WIFI, SET_VIDEO_CONFIG,
    SET_AUDIO_CONFIG, SET_COMMON_CONFIG, GET_COMMON_CONFIG, OPEN_VIDEO_STREAM, CLOSE_VIDEO_STREAM,
    ADD_VIDEO_VIEW, ADD_RENDER_FRAME_BUFFER, REMOVE_RENDER_FRAME_BUFFER, REMOVE_VIDEO_VIEW, OPEN_MIC,
    CHANGE_SUB_CHANNEL, CLOSE_MIC, IS_MIC_OPENED, SWITCH_CHANNEL_VOICE, IS_CHANNEL_VOICE_ENABLED,
    NOTIFY_PLAY_STATUS, NETWORK_STATE_CHANGE, VIDEO_LIVE_OPEN, VIDEO_LIVE_START, VIDEO_LIVE_STOP,
    VIDEO_LIVE_CLOSE, SET_CAMERA_TOUCH_MODE, CHANGE_CODE_RATE, SERVICE_LINK_CONNECTED,
    PROTO_LINK_CONNECTED, SERVICE_TYPE, SIGNAL_2_MEDIA, SET_VIDEO_WATER_MARK, START_VIDEO_RECORD,
    STOP_VIDEO_RECORD, SWITCH_CAMERA
};

/* Engine events: the message codes the media layer hands on (102 stream, 103 video render state,
 * 104 downlink loss, 105 video live, 202 speaker, 203 mic, 204 a member's volume) */
enum {
    EVT_STREAM = 102, EVT_VIDEO_RENDER = 103, EVT_DOWNLINK_LOSS = 104, EVT_LIVE_BROADCAST = 105,
    EVT_SPEAKER = 202, EVT_MIC_STATE = 203, EVT_VOLUME = 204
};
/* The channel's signals (SIGNAL_2_MEDIA), by the packet's uri: a stream's end, the speaker, a
 * member's volume, a video's downlink loss; any other uri (513 by custom) announces a new stream */
enum { SIGNAL_STREAM_END = 514, SIGNAL_SPEAKER = 515, SIGNAL_VOLUME = 516, SIGNAL_DOWNLINK_LOSS = 517 };
/* StreamInfo states */
enum { STREAM_NEW = 1, STREAM_STARTED = 2, STREAM_STOPPED = 3 };

#define MAX_ITEMS 16
#define MAX_CONFIG 64
#define VOLUME_MAX 100

typedef struct { jlong group, id; int publish, open, play; } Stream;

typedef struct {
    int prepared, uid, sid, subsid, cookie, local_ip, local_isp, nappids, net_type;
    int mic, voice, camera, torch, live, quality, record, coderate, rate_app, net, wifi, lbs_ip;
    int wan_ip, service, service_type, audio_rate, dtx, video_ratio, video_resolution, video_rate;
    int play, signals, water_mark;
    int nconf, keys[MAX_CONFIG], values[MAX_CONFIG];
    int nstreams, nviews, nbuffers;
    Stream streams[MAX_ITEMS];
    jlong views[MAX_ITEMS], buffers[MAX_ITEMS];
} Session;

/* Device-wide state: the audio device and the library itself */
static struct { int library, api, foreground, audio_objects, loudspeaker, volume; } dev;
static Session *current; /* the session created last, for EngineProbe */

typedef struct { const unsigned char *p; int len, pos; } In;

static int get32(In *in)
{
    unsigned v = 0;
    for (int i = 0; i < 4; i++)
        v = (v << 8) | (in->pos < in->len ? in->p[in->pos++] : 0);
    return (int) v;
}

static jlong get64(In *in)
{
    unsigned long long hi = (unsigned) get32(in);
    return (jlong) ((hi << 32) | (unsigned) get32(in));
}

static int get_bytes(In *in, const unsigned char **bytes)
{
    int n = get32(in);
    if (n < 0 || n > in->len - in->pos)
        n = 0;
    *bytes = in->p + in->pos;
    in->pos += n;
    return n;
}

static int put32(unsigned char *b, int at, int v)
{
    for (int i = 0; i < 4; i++)
        b[at + i] = (unsigned char) ((unsigned) v >> (24 - 8 * i));
    return at + 4;
}

static int put64(unsigned char *b, int at, jlong v)
{
    at = put32(b, at, (int) ((unsigned long long) v >> 32));
    return put32(b, at, (int) v);
}

/* Reports an event to the Java session: self.handleMediaEvent(type, data) */
static void emit(JNIEnv *env, jobject self, int type, const unsigned char *b, int len)
{
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID mid = (*env)->GetMethodID(env, cls, "handleMediaEvent", "(I[B)V");
    jbyteArray data = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, data, 0, len, (const jbyte *) b);
    (*env)->CallVoidMethod(env, self, mid, type, data);
    (*env)->DeleteLocalRef(env, data);
    (*env)->DeleteLocalRef(env, cls);
}

static void emit_ints(JNIEnv *env, jobject self, int type, int n, int a, int b, int c)
{
    unsigned char buf[12];
    int at = put32(buf, 0, a);
    if (n > 1)
        at = put32(buf, at, b);
    if (n > 2)
        at = put32(buf, at, c);
    emit(env, self, type, buf, at);
}

static void emit_stream(JNIEnv *env, jobject self, Stream *st, int state)
{
    unsigned char buf[24];
    int at = put64(buf, 0, st->group);
    at = put64(buf, at, st->id);
    at = put32(buf, at, st->publish);
    emit(env, self, EVT_STREAM, buf, put32(buf, at, state));
}

/* A stream's video starts (1) or stops (0) playing: its new state, then the render state */
static void play_video(JNIEnv *env, jobject self, Stream *st, int open)
{
    st->open = open;
    emit_stream(env, self, st, open ? STREAM_STARTED : STREAM_STOPPED);
    emit_ints(env, self, EVT_VIDEO_RENDER, 1, open, 0, 0);
}

static Stream *find_stream(Session *s, jlong id, int add)
{
    for (int i = 0; i < s->nstreams; i++)
        if (s->streams[i].id == id)
            return &s->streams[i];
    if (!add || s->nstreams == MAX_ITEMS)
        return NULL;
    Stream *st = &s->streams[s->nstreams++];
    memset(st, 0, sizeof *st);
    st->id = id;
    return st;
}

/* Adds (add=1) or removes (add=0) a handle; 1 when the list changed */
static int track(jlong *list, int *n, jlong handle, int add)
{
    for (int i = 0; i < *n; i++) {
        if (list[i] == handle) {
            if (add)
                return 0;
            list[i] = list[--*n];
            return 1;
        }
    }
    if (!add || *n == MAX_ITEMS)
        return 0;
    list[(*n)++] = handle;
    return 1;
}

static jlong invoke(JNIEnv *env, jobject self, Session *s, int type, In *in)
{
    const unsigned char *bytes;
    Stream *st;
    int i, key, value;
    jlong group, id;

    switch (type) {
    case PREPARE:
        s->uid = get32(in);
        s->sid = get32(in);
        s->subsid = get32(in);
        s->local_ip = get32(in);
        s->local_isp = get32(in);
        s->cookie = get_bytes(in, &bytes);
        s->nappids = get32(in);
        in->pos += 4 * s->nappids;
        s->net_type = get32(in);
        s->prepared = s->cookie > 0; /* the cookie is the ticket into the channel */
        return s->prepared;
    case UNPREPARE: /* leaving the channel ends the mic and the streams */
        s->prepared = s->mic = s->nstreams = 0;
        return 1;
    case RELEASE:
        if (current == s)
            current = NULL;
        free(s);
        return 1;
    case UPDATE_LBS_WAN_IP:
        get32(in);
        s->lbs_ip = get32(in);
        return 1;
    case UPDATE_WIFI:
        s->wifi = get32(in);
        return 1;
    case SET_VIDEO_CONFIG:
        s->video_ratio = get32(in);
        s->video_resolution = get32(in);
        s->video_rate = get32(in);
        return 1;
    case SET_AUDIO_CONFIG:
        s->audio_rate = get32(in);
        s->dtx = get32(in);
        return 1;
    case SET_COMMON_CONFIG:
    case GET_COMMON_CONFIG:
        key = get32(in);
        value = get32(in); /* the value to set, or the answer when the key was never set */
        for (i = 0; i < s->nconf && s->keys[i] != key; i++)
            ;
        if (type == GET_COMMON_CONFIG)
            return i < s->nconf ? s->values[i] : value;
        if (i == MAX_CONFIG)
            return 0;
        s->nconf += i == s->nconf;
        s->keys[i] = key;
        s->values[i] = value;
        return 1;
    case OPEN_VIDEO_STREAM:
        group = get64(in);
        id = get64(in);
        if (!s->prepared || !(st = find_stream(s, id, 1)))
            return 0;
        st->group = group;
        if (!st->open)
            play_video(env, self, st, 1);
        return 1;
    case CLOSE_VIDEO_STREAM:
        get64(in);
        st = find_stream(s, get64(in), 0);
        if (!st || !st->open)
            return 0;
        play_video(env, self, st, 0);
        return 1;
    case ADD_VIDEO_VIEW:
    case REMOVE_VIDEO_VIEW:
        return track(s->views, &s->nviews, get64(in), type == ADD_VIDEO_VIEW);
    case ADD_RENDER_FRAME_BUFFER:
    case REMOVE_RENDER_FRAME_BUFFER:
        return track(s->buffers, &s->nbuffers, get64(in), type == ADD_RENDER_FRAME_BUFFER);
    case OPEN_MIC:
    case CLOSE_MIC:
        if (type == OPEN_MIC && !s->prepared)
            return 0;
        s->mic = type == OPEN_MIC;
        emit_ints(env, self, EVT_MIC_STATE, 1, s->mic, 0, 0);
        return 1;
    case IS_MIC_OPENED:
        return s->mic;
    case CHANGE_SUB_CHANNEL:
        if (!s->prepared)
            return 0;
        s->subsid = get32(in);
        return 1;
    case SWITCH_CHANNEL_VOICE:
        s->voice = get32(in);
        return 1;
    case IS_CHANNEL_VOICE_ENABLED:
        return s->voice;
    case NOTIFY_PLAY_STATUS:
        get64(in);
        st = find_stream(s, get64(in), 0);
        if (!st || !st->open)
            return 0;
        st->play = s->play = get32(in);
        return 1;
    case NETWORK_STATE_CHANGE:
        s->net = get32(in);
        return 1;
    case VIDEO_LIVE_OPEN:
        s->quality = get32(in);
        s->live = 1;
        return 1;
    case VIDEO_LIVE_START:
    case VIDEO_LIVE_STOP:
        if (type == VIDEO_LIVE_START ? !s->live || !s->prepared : s->live != 2)
            return 0;
        s->live = type == VIDEO_LIVE_START ? 2 : 1;
        emit_ints(env, self, EVT_LIVE_BROADCAST, 3, get32(in), s->uid, s->live == 2);
        return 1;
    case VIDEO_LIVE_CLOSE:
        s->live = 0;
        return 1;
    case SET_CAMERA_TOUCH_MODE:
        s->torch = get32(in);
        return s->live != 0;
    case CHANGE_CODE_RATE:
        s->rate_app = get32(in);
        s->coderate = get32(in);
        return 1;
    case SERVICE_LINK_CONNECTED:
        s->service = 1;
        return 1;
    case PROTO_LINK_CONNECTED:
        s->wan_ip = get32(in);
        return 1;
    case SERVICE_TYPE:
        s->service_type = get32(in);
        return 1;
    case SIGNAL_2_MEDIA: { /* a channel signal: its uri, then its data */
        int uri = get32(in);
        s->signals++;
        In packet = { NULL, get_bytes(in, &bytes), 0 };
        packet.p = bytes;
        if (!s->prepared)
            return 1;
        if (uri == SIGNAL_SPEAKER) { /* uid (4), speaking state (4) */
            if (packet.len >= 8) {
                value = get32(&packet);
                emit_ints(env, self, EVT_SPEAKER, 2, value, get32(&packet), 0);
            }
            return 1;
        }
        if (uri == SIGNAL_VOLUME || uri == SIGNAL_DOWNLINK_LOSS) {
            /* volume: uid (4), volume (4); loss: app id (4), uid (4), loss rate (a 4-byte float) */
            int n = uri == SIGNAL_VOLUME ? 2 : 3;
            if (packet.len >= 4 * n) {
                key = get32(&packet);
                value = get32(&packet);
                emit_ints(env, self, uri == SIGNAL_VOLUME ? EVT_VOLUME : EVT_DOWNLINK_LOSS, n, key, value,
                          get32(&packet));
            }
            return 1;
        }
        if (uri == SIGNAL_STREAM_END) { /* group (8), stream id (8): reported stopped, then dropped */
            if (packet.len < 16)
                return 1;
            get64(&packet);
            if ((st = find_stream(s, get64(&packet), 0))) {
                emit_stream(env, self, st, STREAM_STOPPED);
                if (st->open) /* its video stops playing */
                    emit_ints(env, self, EVT_VIDEO_RENDER, 1, 0, 0, 0);
                *st = s->streams[--s->nstreams];
            }
            return 1;
        }
        if (packet.len < 20) /* a new stream: group (8), stream id (8), publish id (4) */
            return 1;
        group = get64(&packet);
        if ((st = find_stream(s, get64(&packet), 1))) {
            st->group = group;
            st->publish = get32(&packet);
            emit_stream(env, self, st, STREAM_NEW);
        }
        return 1;
    }
    case SET_VIDEO_WATER_MARK:
        s->water_mark = get_bytes(in, &bytes);
        return 1;
    case START_VIDEO_RECORD: /* the server records; the path names the recording there */
        if (!s->prepared)
            return 0;
        s->record = get32(in);
        return 1;
    case STOP_VIDEO_RECORD:
        if (s->record == 0 || s->record != get32(in))
            return 0;
        s->record = 0;
        return 1;
    case SWITCH_CAMERA: /* true: the front camera (index 0) */
        s->camera = get32(in) ? 0 : 1;
        return 1;
    }
    return 0;
}

JNIEXPORT jlong JNICALL
Java_com_duowan_mobile_mediaproxy_ChannelSession_HandleInvokeEvent(JNIEnv *env, jobject self,
        jlong context, jint type, jbyteArray data)
{
    Session *s = (Session *) (intptr_t) context;
    if (type == CREATE) {
        s = calloc(1, sizeof *s);
        s->voice = 1;
        current = s;
        return (jlong) (intptr_t) s;
    }
    if (s == NULL)
        return 0;
    jsize len = data ? (*env)->GetArrayLength(env, data) : 0;
    unsigned char *buf = malloc(len + 1);
    if (len > 0)
        (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) buf);
    In in = { buf, len, 0 };
    jlong res = invoke(env, self, s, type, &in);
    free(buf);
    return res;
}

JNIEXPORT jboolean JNICALL
Java_com_duowan_mobile_mediaproxy_ChannelSession_NativeSetLoudspeakerStatus(JNIEnv *env,
        jobject self, jboolean enable)
{
    dev.loudspeaker = enable;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL
Java_com_duowan_mobile_mediaproxy_ChannelSession_NativeGetSpeakerVolumeRange(JNIEnv *env,
        jobject self)
{
    return VOLUME_MAX;
}

JNIEXPORT jboolean JNICALL
Java_com_duowan_mobile_mediaproxy_ChannelSession_NativeSetSpeakerVolume(JNIEnv *env, jobject self,
        jint volume)
{
    if (volume < 0 || volume > VOLUME_MAX)
        return JNI_FALSE;
    dev.volume = volume;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_duowan_mobile_mediaproxy_ChannelSession_NativeSetAndroidAudioDeviceObjects(JNIEnv *env,
        jobject self, jobject context)
{
    dev.audio_objects = context != NULL;
    return JNI_TRUE;
}

JNIEXPORT jlong JNICALL
Java_com_duowan_mobile_mediaproxy_MediaInterface_InitMediaLibrary(JNIEnv *env, jobject self,
        jint apiVersion, jbyteArray libPath, jbyteArray logPath)
{
    dev.api = apiVersion;
    dev.library++;
    return (jlong) (intptr_t) &dev;
}

JNIEXPORT jint JNICALL
Java_com_duowan_mobile_mediaproxy_MediaInterface_DeinitMediaLibrary(JNIEnv *env, jobject self)
{
    if (dev.library == 0)
        return -1;
    dev.library--;
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_duowan_mobile_mediaproxy_MediaInterface_HandleAppBecomeForeground(JNIEnv *env,
        jobject self)
{
    dev.foreground = 1;
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_duowan_mobile_mediaproxy_MediaInterface_HandleAppGotoBackground(JNIEnv *env, jobject self)
{
    dev.foreground = 0;
    return 0;
}

/* The native load tests: 0 means the library is there and answers */
JNIEXPORT jint JNICALL
Java_com_duowan_mobile_mediaproxy_RenderFrameBuffer_LoadTest(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_duowan_mobile_mediaproxy_YVideoView_LoadTest(JNIEnv *env, jclass cls)
{
    return 0;
}

/* Test-only view of the state by name (the tests' EngineProbe); -1 for an unknown name */
#define FIELD(x) { #x, offsetof(Session, x) }
static const struct { const char *name; size_t offset; } fields[] = {
    FIELD(prepared), FIELD(uid), FIELD(sid), FIELD(subsid), FIELD(cookie), FIELD(mic), FIELD(voice),
    FIELD(camera), FIELD(live), FIELD(quality), FIELD(record), FIELD(coderate), FIELD(rate_app),
    FIELD(play), FIELD(net), FIELD(wifi), FIELD(lbs_ip), FIELD(nviews), FIELD(nbuffers), FIELD(signals)
};

JNIEXPORT jint JNICALL
Java_com_duowan_mobile_mediaproxy_EngineProbe_get(JNIEnv *env, jclass cls, jstring name)
{
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    int v = -1;
    if (strcmp(n, "loudspeaker") == 0)
        v = dev.loudspeaker;
    else if (strcmp(n, "library") == 0)
        v = dev.library;
    else if (strcmp(n, "session") == 0)
        v = current != NULL;
    for (size_t i = 0; current && i < sizeof fields / sizeof fields[0]; i++)
        if (strcmp(n, fields[i].name) == 0)
            v = *(int *) ((char *) current + fields[i].offset);
    (*env)->ReleaseStringUTFChars(env, name, n);
    return v;
}

#endif

#ifdef LIB_androiditnaso
/* DwItna.JavaItnaExec: the device answers each request with its data, unchanged */
JNIEXPORT jbyteArray JNICALL
Java_com_dw_android_itna_DwItna_JavaItnaExec(JNIEnv *env, jclass cls, jobject context,
        jbyteArray data)
{
    if (data == NULL)
        return NULL;
    jsize len = (*env)->GetArrayLength(env, data);
    jbyteArray out = (*env)->NewByteArray(env, len);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, len, bytes);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return out;
}
#endif
