// Stand-in for the protocol SDK's service events (com.yyproto.outlet.SvcEvent): the event the
// media layer reads, with marshall/unmarshall in the plain layout of SessEvent.
package com.yyproto.outlet;

import java.nio.ByteBuffer;

public class SvcEvent {

    public static class ETSvcChannelState {
        public int state;

        public byte[] marshall() {
            return ByteBuffer.allocate(4).putInt(state).array();
        }

        public void unmarshall(byte[] bytes) {
            state = ByteBuffer.wrap(bytes).getInt();
        }
    }
}
