/*
 * Stand-in for NoHttp's Headers (com.yanzhenjie.nohttp), which no registry serves: the response
 * headers of a request, by name.
 */
package com.yanzhenjie.nohttp;

import java.util.LinkedHashMap;
import java.util.List;

public class Headers extends LinkedHashMap<String, List<String>> {
}
