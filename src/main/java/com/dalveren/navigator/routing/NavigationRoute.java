/*
 * Parses a URL into a route type, a path and a JSON object of query parameters. http and https
 * links become type 3 with the whole URL as the path. Other URIs take their type from the first
 * path segment and their path from the remaining segments. Query keys may end in a two-character
 * type suffix that decides how the value is stored. Any exception while parsing leaves valid
 * false.
 */
package com.dalveren.navigator.routing;

import android.net.Uri;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;

public final class NavigationRoute {
  public String url;
  public int type;
  public String path;
  public JsonObject params;
  public boolean valid;

  /**
   * Requires both a successful parse and a recognised type prefix. A URI with no known prefix gets
   * valid true but type -1, so this returns false.
   */
  public final boolean isValid() {
    return this.valid && this.type != -1;
  }

  /**
   * The route a link names (its type, path and query params).
   */
  public static NavigationRoute fromUri(Uri uri) {
    return new NavigationRoute(uri.toString());
  }

  public NavigationRoute(String url) {
    this.url = url;

    try {
      Uri uri = Uri.parse(url);

      // Web links skip path and query parsing entirely: params stays empty even when the URL has a
      // query.
      if ("http".equals(uri.getScheme())
          || "https".equals(uri.getScheme())) {
        this.type = 3;
        this.params = new JsonObject();
        this.path = url;
        this.valid = true;
        return;
      }

      // -1 means the first path segment is not a known type prefix
      this.type = -1;

      List<String> parts = uri.getPathSegments();

      // A prefix is considered only when at least two segments exist. For example, "/rn" alone
      // stays type -1 with path "rn".
      if (parts.size() >= 2) {
        String prefix = parts.get(0);

        if ("native".equals(prefix) || "n".equals(prefix)) {
          this.type = 0;
        }

        if ("react-native".equals(prefix) || "rn".equals(prefix)) {
          this.type = 1;
        }

        if ("dynamic-rendering-engine".equals(prefix) || "dre".equals(prefix)) {
          this.type = 4;
        }
      }

      int start = this.type == -1 ? 0 : 1;

      StringBuilder pathBuilder = new StringBuilder();
      for (int i = start; i < parts.size(); i++) {
        String s = parts.get(i);
        pathBuilder.append(s);
        if (i < parts.size() - 1) {
          pathBuilder.append("/");
        }
      }

      this.path = pathBuilder.toString();
      this.params = parseQuery(uri);

      this.valid = true;
    } catch (Exception e) {
      this.valid = false;
    }
  }

  /**
   * Builds a JSON object from the URI's query. Each key is either stored as a string under its
   * full name or, when it ends in a dot plus one character, converted and stored under the key
   * without that suffix.
   */
  public static JsonObject parseQuery(Uri uri) {
    JsonObject query = new JsonObject();

    Set<String> queryParameterNames = uri.getQueryParameterNames();

    if (queryParameterNames != null) {
      for (String key : queryParameterNames) {
        String value = uri.getQueryParameter(key);

        boolean consumed = false;

        // A key must be longer than the two-character suffix, so ".i" alone is stored as-is, while
        // "a.i" maps to "a".
        if (key.length() > 2) {
          String suffix = key.substring(key.length() - 2);
          String actualKey = key.substring(0, key.length() - 2);

          if (suffix.startsWith(".")) {
            try {
              switch (suffix) {
                case ".d":
                  query.addProperty(actualKey, Double.parseDouble(value));
                  consumed = true;
                  break;
                // "n.i=42" stores the int 42. "n.i=9999999999" overflows int and is stored as a
                // long. A non-numeric value also fails in Long.parseLong, which throws to the
                // outer catch.
                case ".i":
                  try {
                    query.addProperty(actualKey, Integer.parseInt(value));
                    consumed = true;
                  } catch (Exception e) {
                    query.addProperty(actualKey, Long.parseLong(value));
                    consumed = true;
                  }
                  break;
                // Boolean.parseBoolean never throws: "true" in any letter case gives true, and any
                // other value gives false.
                case ".b":
                  query.addProperty(actualKey, Boolean.parseBoolean(value));
                  consumed = true;
                  break;
                case ".j":
                case ".s":
                default:
                  query.addProperty(actualKey, value);
                  consumed = true;
              }
            } catch (Exception e) {
              // unparsable value: stored below under the full key as a string
            }
          }
        }

        // Catches both keys without a suffix and values that failed conversion. For example,
        // "x.d=abc" is stored as "x.d": "abc".
        if (!consumed) {
          query.addProperty(key, value);
        }
      }
    }

    return query;
  }
}
