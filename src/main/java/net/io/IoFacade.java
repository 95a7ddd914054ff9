package net.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class IoFacade {

    public static final boolean isAndroidGetsocknameError(AssertionError e) {
        return JvmStreams.isAndroidGetsocknameError(e);
    }

    /**
     * Returns a source that reads from {@code in}.
     */
    public static final ByteSource sourceFromStream(InputStream in) {
        return JvmStreams.source(in);
    }

    /**
     * Returns a source that reads from {@code socket}.
     */
    public static final ByteSource sourceFromSocket(Socket socket) throws IOException {
        return JvmStreams.source(socket);
    }

    /**
     * Returns a sink that writes to {@code socket}.
     */
    public static final ByteSink sinkFromSocket(Socket socket) throws IOException {
        return JvmStreams.sink(socket);
    }

    public static final BufferedByteSource bufferSource(ByteSource source) {
        return BufferOps.bufferSource(source);
    }

    public static final BufferedByteSink bufferSink(ByteSink sink) {
        return BufferOps.bufferSink(sink);
    }
}
