/*
 * Mutable encoded value that HttpDNS.init overwrites in test mode.
 */
package com.dalveren.httpdns.dns;

import org.jetbrains.annotations.NotNull;

public final class DnsConstants {
  @NotNull
  public static String encodedValue = "VR88CVxLKh5xVD8fDAcUTh8JfEIXD2FbGxN5WQxgY05KWCgeT1kqM15YPQVBWRAfS14gAkofdV4WBX9cAh8sA0BbJgtxTDoJXEQQBUBJKh5YXCMzXVgsA0BZbVYdDX9ADFs9CV9iIwVDVDtOFAx/QAxOOhxeUj0YcVkgAU9UIR8MBxQxUw==";
}
