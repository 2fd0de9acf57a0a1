/*
 * Declares an empty class with no members or behaviour.
 */
package gen._net._android._net_java__rjava_resources.srcjar;

public class NetResourceStub {
}
