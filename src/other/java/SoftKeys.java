/**
 * Builds rightKey and leftKey Stores from ByteString(1) and ByteString(2), each joined with a
 * prefix made from "a" and both given this object's owner id. GameRunner step 4 later keeps only
 * one of them.
 */
public final class SoftKeys {

    public Store leftKey;
    public Store rightKey;

    public SoftKeys() {
        final ByteString empty = new ByteString();
        final ByteString prefix = new ByteString(RenderUtil.concat(RenderUtil.fromString("a").data, empty));
        this.rightKey = new Store(RenderUtil.concat(new ByteString(1).data, prefix), RenderUtil.ownerId(this), 6);
        this.leftKey = new Store(RenderUtil.concat(new ByteString(2).data, prefix), RenderUtil.ownerId(this), 6);
    }
}
