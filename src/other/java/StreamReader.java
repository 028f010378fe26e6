/*
 * Opens a stream for a data source in one of two ways. The first constructor builds a path in
 * source from the given name and single-byte separators and opens it. If that yields a stream, it
 * reads two header ints to set limit, bufferSize and totalLength, then calls Toolkit.seekStream
 * with 0. The second constructor hands all opening to Toolkit.openResource.
 */
import java.io.InputStream;

public final class StreamReader extends DataSource
{

    public StreamReader(ByteString name, int openMode)
    {
        streamFlags = (byte)openMode;
        header = new byte[4];
        source = new ByteString();
        ByteString path = source;
        ByteString slash = Toolkit.makeBytePair((byte)47);
        ByteString joined = Engine.append(name.bytes, slash);
        Toolkit.appendBytes(Engine.append(Toolkit.makeBytePair((byte)46).bytes, joined), path);
        Engine.openStream(0, this);
        if(stream != null)
        {
            // A temporary limit of 4096 lets the two header ints be read before the real sizes are
            // known.
            totalLength = 4096;
            limit = totalLength;
            int first = Engine.readInt(this);
            int second = Engine.readInt(this);
            // Moves position past the header ints just read.
            position += 8;
            // A first value of 0, or one larger than second, is replaced by second. For example,
            // (0, 5000) gives 5000, and (6000, 5000) also gives 5000.
            if(first == 0 || second < first)
                first = second;
            limit = first;
            totalLength = second;
            bufferSize = first;
            Toolkit.seekStream(0, this);
        }
    }

    public StreamReader(ByteString source, byte type, int size, int flags)
    {
        streamFlags = (byte)flags;
        Toolkit.openResource(source, type, size, true, this);
    }

    public ByteString source;
    public InputStream stream;
    public byte buffer[];
    public byte streamFlags;
    public boolean eof;
    public int totalLength;
    public int readOffset;
    public int limit;
    public int bufferSize;
    public int position;
    public byte header[];
    public byte encoding;
}
