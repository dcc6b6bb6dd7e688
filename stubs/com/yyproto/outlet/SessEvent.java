// Stand-in for the protocol SDK's session events (com.yyproto.outlet.SessEvent): the events the
// media layer reads, each with marshall/unmarshall in one plain layout (big-endian ints, a boolean
// as one byte, a packet's bytes to the end).
package com.yyproto.outlet;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class SessEvent {

    public static class ETSessProtoPacket {
        public int uri;
        public byte[] data = new byte[0];

        public byte[] marshall() {
            return ByteBuffer.allocate(4 + data.length).putInt(uri).put(data).array();
        }

        public void unmarshall(byte[] bytes) {
            uri = ByteBuffer.wrap(bytes).getInt();
            data = Arrays.copyOfRange(bytes, 4, bytes.length);
        }
    }

    public static class ETChangeFolderRes {
        public int mRes;
        public int mSid;

        public byte[] marshall() {
            return ByteBuffer.allocate(8).putInt(mRes).putInt(mSid).array();
        }

        public void unmarshall(byte[] bytes) {
            ByteBuffer in = ByteBuffer.wrap(bytes);
            mRes = in.getInt();
            mSid = in.getInt();
        }
    }

    public static class ETSessTuoRen {
        public int pid;

        public byte[] marshall() {
            return ByteBuffer.allocate(4).putInt(pid).array();
        }

        public void unmarshall(byte[] bytes) {
            pid = ByteBuffer.wrap(bytes).getInt();
        }
    }

    public static class ETSessJoinRes {
        public boolean mSuccess;
        public int mRootSid;
        public int mSubSid;

        public byte[] marshall() {
            return ByteBuffer.allocate(9).put((byte) (mSuccess ? 1 : 0)).putInt(mRootSid).putInt(mSubSid).array();
        }

        public void unmarshall(byte[] bytes) {
            ByteBuffer in = ByteBuffer.wrap(bytes);
            mSuccess = in.get() != 0;
            mRootSid = in.getInt();
            mSubSid = in.getInt();
        }
    }
}
