/*
 * Declares an empty class with no members or behaviour.
 */
package gen._base._base_java__rjava_resources.srcjar;

public class BaseResourceStub {
}
