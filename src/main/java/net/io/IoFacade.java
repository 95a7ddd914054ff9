package net.io;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class IoFacade {

    public static final boolean isAndroidGetsocknameError(AssertionError e) {
        return Okio.isAndroidGetsocknameError(e);
    }

    /**
     * Returns a source that reads from {@code in}.
     */
    public static final Source sourceFromStream(InputStream in) {
        return Okio.source(in);
    }

    /**
     * Returns a source that reads from {@code socket}.
     */
    public static final Source sourceFromSocket(Socket socket) throws IOException {
        return Okio.source(socket);
    }

    /**
     * Returns a sink that writes to {@code socket}.
     */
    public static final Sink sinkFromSocket(Socket socket) throws IOException {
        return Okio.sink(socket);
    }

    public static final BufferedSource bufferSource(Source source) {
        return Okio.buffer(source);
    }

    public static final BufferedSink bufferSink(Sink sink) {
        return Okio.buffer(sink);
    }
}
