// Stand-in for the pulse engine's native audio encoder: no codec here, so each frame sent comes back unchanged as one packet; a null frame ends the stream.
package com.lorvinia.pulse.utils.av;

import java.util.ArrayDeque;
import java.util.Arrays;

public class AudioEncoder {
    /** sendFrame after the end of the stream, and the packet that tells the stream is over. */
    public static final int RESULT_EOF = -1;
    /** A packet drained after the end of the stream. */
    public static final int RESULT_DRAINED = -66;

    private final ArrayDeque<byte[]> packets = new ArrayDeque<>();
    private boolean opened;
    private boolean ended;

    public int open(OpenParam param) {
        opened = param != null;
        ended = false;
        packets.clear();
        return opened ? 0 : RESULT_EOF;
    }

    /** Queues the frame as a packet; a null frame ends the stream and gives RESULT_EOF. */
    public int sendFrame(byte[] frame, long pts) {
        if (!opened || ended) return RESULT_EOF;
        if (frame == null) {
            ended = true;
            return RESULT_EOF;
        }
        packets.add(Arrays.copyOf(frame, frame.length));
        return 0;
    }

    /** The next packet, or null while none is ready; once the stream has ended, a packet with RESULT_EOF. */
    public Packet receivePacket() {
        byte[] data = packets.poll();
        if (data != null) return new Packet(ended ? RESULT_DRAINED : 0, data);
        return ended ? new Packet(RESULT_EOF, null) : null;
    }

    public static class OpenParam {
    }

    public static class Packet {
        public final int result;
        public final byte[] data;

        Packet(int result, byte[] data) {
            this.result = result;
            this.data = data;
        }
    }
}
