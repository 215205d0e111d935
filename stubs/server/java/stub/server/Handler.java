/*
 * Stand-in for the app's backend (see BackendServer): one request code or one raw path.
 */
package stub.server;

/**
 * Does the work of one request code (its return value becomes the envelope's data; null gives {})
 * or of one raw path (its return value is the whole reply: a {@link Reply} as it is, anything else
 * as JSON). Throws {@link Fail} for an error reply.
 */
public interface Handler {
    Object handle(Req req) throws Exception;
}
