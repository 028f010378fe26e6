/**
 * A final ProxyLayer subclass that adds no state or behaviour.
 */
public final class DefaultProxyLayer
    extends ProxyLayer
{

    public DefaultProxyLayer() {
    }
}
