/*
 * Rebuilds PNG bytes from a save record: the lengths read first size the buffer, then the header,
 * optional extra chunk and image data are copied in at computed offsets. writeChunks writes one
 * length-prefixed chunk at byte 33, decodes the bytes with Image.createImage and takes width and
 * height from the result. loadFromBytes redoes that step on another sprite's kept bytes,
 * overwriting them in place, so that sprite must still hold its data.
 */
import javax.microedition.lcdui.Image;

public class PngImage extends Sprite {
  public Image pngImage;

  public void readPng(SaveReader r) {
    int totalLen = r.readInt();
    short paletteColors = r.readShort();
    short extraChunkLen = r.readShort();
    boolean keepData = r.readBool();

    // Starts from a 33-byte prefix, which grows by 3 bytes per palette colour plus 12, and by
    // extraChunkLen + 12 for the extra chunk. For example, 16 colours give paletteLen 60 and size
    // 93.
    int size = 33;
    int paletteLen = paletteColors * 3;

    if (paletteColors > 0) {
      paletteLen += 12;
      size = 33 + paletteLen;
    }

    if (extraChunkLen > 0) {
      size += extraChunkLen + 12;
      // Removes the extra chunk's bytes from totalLen so the final read does not take them twice.
      totalLen -= extraChunkLen + 4;
    }

    // The total works out to size + totalLen - 3 bytes.
    byte[] pngBytes = new byte[size + (4 + totalLen - 21 + 10 + 4)];

    int offset = readInto(r, 17, pngBytes, ByteUtil.putString("", pngBytes, 0)) + paletteLen;

    if (extraChunkLen > 0) {
      pngBytes[offset++] = 0;
      pngBytes[offset++] = 0;
      // Writes the length as four big-endian bytes whose top two are zero. extraChunkLen is a
      // positive short, so it fits.
      pngBytes[offset++] = (byte)(extraChunkLen >>> 8);
      pngBytes[offset++] = (byte)(extraChunkLen & 0xFF);
      offset = readInto(r, extraChunkLen + 4, pngBytes, ByteUtil.putString("", pngBytes, offset));
    }

    ByteUtil.putString("", pngBytes, readInto(r, totalLen - 21, pngBytes, ByteUtil.putString("", pngBytes, readInto(r, 4, pngBytes, offset))));

    writeChunks(pngBytes, ByteArrayUtil.identity(ByteArrayUtil.cast(r.readObject((byte)33, false, false))));

    // When keepData is false the buffer is dropped after decoding, so loadFromBytes cannot use
    // this sprite as a source later.
    if (!keepData) {
      pngBytes = null;
    }

    this.data = pngBytes;
  }

  public final void loadFromBytes(Sprite src, byte[] pngBytes)
  {
    writeChunks(src.data, ByteArrayUtil.identity(pngBytes));
    this.data = null;
  }

  public final void copyDimensions(Sprite src) {
    this.width = src.width;
    this.height = src.height;
  }

  public static int readInto(SaveReader r, int size, byte[] buf, int offset)
  {
    r.read(buf, offset, size);
    return offset + size;
  }

  public final void writeChunks(byte[] bytes, byte[] chunk) {
    // The stored length leaves out the chunk's last 4 bytes, so a 20-byte chunk writes 16 into
    // bytes 35 and 36. The buffer must hold 41 + chunk.length bytes or arraycopy throws.
    int chunkLen = chunk.length - 4;

    bytes[33] = 0;
    bytes[34] = 0;
    bytes[35] = (byte)(chunkLen >>> 8);
    bytes[36] = (byte)(chunkLen & 0xFF);
    ByteUtil.putString("", bytes, 37);

    System.arraycopy(chunk, 0, bytes, 41, chunk.length);

    // Throws IllegalArgumentException when the bytes do not decode as an image.
    Image img = Image.createImage(bytes, 0, bytes.length);
    this.width = ((short)img.getWidth());
    this.height = ((short)img.getHeight());

    this.pngImage = img;
  }

  public final Image getImage()
  {
    return this.pngImage;
  }
}
