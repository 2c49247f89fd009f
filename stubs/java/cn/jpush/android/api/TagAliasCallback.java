/* Stand-in for the JPush client (cn.jpush.android), a push service that cannot be had here: a plain stand-in, see README. A push reaches the app as the broadcast the push client sends to the app's receiver. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
