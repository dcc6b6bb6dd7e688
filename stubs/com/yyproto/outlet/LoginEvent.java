// Stand-in for the protocol SDK's login events (com.yyproto.outlet.LoginEvent): the events the
// media layer reads, each with marshall/unmarshall in the plain layout of SessEvent.
package com.yyproto.outlet;

import java.nio.ByteBuffer;

public class LoginEvent {

    public static class ETWanIPInfoEvent {
        public int mWanip;
        public int mIsp;

        public byte[] marshall() {
            return ByteBuffer.allocate(8).putInt(mWanip).putInt(mIsp).array();
        }

        public void unmarshall(byte[] bytes) {
            ByteBuffer in = ByteBuffer.wrap(bytes);
            mWanip = in.getInt();
            mIsp = in.getInt();
        }
    }

    public static class LoginResEvent {
        public int rescode;
        public int myIp;

        public byte[] marshall() {
            return ByteBuffer.allocate(8).putInt(rescode).putInt(myIp).array();
        }

        public void unmarshall(byte[] bytes) {
            ByteBuffer in = ByteBuffer.wrap(bytes);
            rescode = in.getInt();
            myIp = in.getInt();
        }
    }

    public static class ETSpecApType {
        public int type;

        public byte[] marshall() {
            return ByteBuffer.allocate(4).putInt(type).array();
        }

        public void unmarshal(byte[] bytes) {
            type = ByteBuffer.wrap(bytes).getInt();
        }
    }
}
