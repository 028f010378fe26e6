/**
 * Holds the four tokens that GameRunner step 7 compares with its trimmed text: NULL, static, wap
 * and wapstatic, each built from a fixed string in the instance initializers.
 */
public final class TokenSet {

    public ByteString wapStaticToken;
    public ByteString staticToken;
    public ByteString nullToken;
    public ByteString wapToken;

    {
        this.staticToken = new ByteString(RenderUtil.fromString("static"));
        this.wapToken = new ByteString(RenderUtil.fromString("wap"));
    }

    {
        this.wapStaticToken = new ByteString(RenderUtil.fromString("wapstatic"));
        new ByteString(RenderUtil.fromString(""));
        this.nullToken = new ByteString(RenderUtil.fromString("NULL"));
    }
}
