/**
 * GameCanvas creates one registry; nothing is registered in it.
 */
public final class ResourceRegistry {

}//ResourceRegistry
