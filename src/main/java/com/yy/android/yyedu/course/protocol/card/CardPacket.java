/*
 * Encodes and decodes cards. make and chat write a header of type and sender uid followed by ints
 * or UTF-8 text. The constructor reads the same header, so the caller can pull the body with
 * nextInt or text in the documented order. Reading is one pass: every call moves the same buffer
 * forward.
 */
package com.yy.android.yyedu.course.protocol.card;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The classroom's channel data ("cards"), the one place its byte layout is written down. A member
 * sends a card with ISession.sendData under key 1; the channel hands it, as sent, to the other
 * members' handlers as message 10032 (the channel's own answers go to the asking member only).
 * Big-endian: int type, int sender uid (0 for the channel itself), then by type:
 * <pre>
 * CHAT        1  the text, UTF-8, to the end
 * CHAT_LIMIT  2  int uid (0: every member), int 1 limited / 0 not
 * FLOWER_INFO 3  a member's question: nothing; the channel's answer: int the member's flowers
 * FLOWER      4  int receiver uid, int flowers given, int the giver's flowers before giving
 * HAND_UP     5  nothing
 * </pre>
 */
public class CardPacket {
    public static final int CHAT = 1;
    public static final int CHAT_LIMIT = 2;
    public static final int FLOWER_INFO = 3;
    public static final int FLOWER = 4;
    public static final int HAND_UP = 5;

    public final int type;
    public final int uid;
    private final ByteBuffer body;

    public CardPacket(byte[] bytes) {
        // The buffer wraps the array without copying, and its array offset is 0, which text relies
        // on.
        body = ByteBuffer.wrap(bytes);
        // Fewer than 8 bytes makes these reads throw BufferUnderflowException.
        type = body.getInt();
        uid = body.getInt();
    }

    /** The next int of the card's body. */
    public int nextInt() {
        // Advances four bytes per call and throws BufferUnderflowException when fewer than four
        // remain.
        return body.getInt();
    }

    /** The rest of the card's body as text. */
    public String text() {
        // Uses position as an index into the backing array, which is valid because the buffer
        // wraps bytes from index 0.
        return new String(body.array(), body.position(), body.remaining(), StandardCharsets.UTF_8);
    }

    public static byte[] make(int type, int uid, int... values) {
        // Allocates exactly 8 header bytes plus four per value, so FLOWER with three values is 20
        // bytes and the returned array has no spare room.
        ByteBuffer out = ByteBuffer.allocate(8 + 4 * values.length).putInt(type).putInt(uid);
        for (int value : values) {
            out.putInt(value);
        }
        return out.array();
    }

    public static byte[] chat(int uid, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // For example, "hi" becomes 10 bytes: type 1, the uid, then the two text bytes.
        return ByteBuffer.allocate(8 + bytes.length).putInt(CHAT).putInt(uid).put(bytes).array();
    }
}
