/**
 * A byte stream over a buffer.
 */
public abstract class StreamBase {
}
